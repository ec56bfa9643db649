// Stand-in for the Umeng share SDK (old 4.x API; served by no registry): a platform sign-in handler. A share reaches no
// platform, so handlers sign in nowhere: adding one to the SDK changes nothing.
package com.umeng.socialize.sso;

public class UMSsoHandler {
	public void addToSocialSDK() {
	}
}
