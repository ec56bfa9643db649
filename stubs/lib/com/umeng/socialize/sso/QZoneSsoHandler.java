// Stand-in for the Umeng share SDK (old 4.x API; served by no registry): QZone sign-in handler (see UMSsoHandler); the
// app keys are not used.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}
}
