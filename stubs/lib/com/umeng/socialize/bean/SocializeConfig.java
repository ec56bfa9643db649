// Stand-in for the Umeng share SDK (old 4.x API; served by no registry): the service's settings. A share reaches no
// platform, so no sign-in handler is ever used and setting one changes nothing.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	public void setSsoHandler(UMSsoHandler handler) {
	}
}
