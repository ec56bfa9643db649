// Stand-in for the Umeng share SDK (old 4.x API; served by no registry): Sina Weibo sign-in handler (see UMSsoHandler).
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
