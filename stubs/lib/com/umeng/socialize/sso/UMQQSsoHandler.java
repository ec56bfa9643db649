// Stand-in for the Umeng share SDK (old 4.x API; served by no registry): QQ sign-in handler (see UMSsoHandler); the app
// keys are not used.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void setTargetUrl(String targetUrl) {
	}
}
