// Stand-in for the Umeng share SDK (old 4.x API; served by no registry): the activity WeChat calls back after a share.
// No share reaches WeChat, so there is never a reply to handle: it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
