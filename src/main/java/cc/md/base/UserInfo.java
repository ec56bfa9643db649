/*
 * Holds the preference key names used for the user session and exposes one lazily created
 * PrefsContext instance; the first instance() call creates it and later calls return the same
 * object.
 */
package cc.md.base;

import zlin.other.PrefsContext;

public class UserInfo extends PrefsContext {
	public static final String age = "age";
	public static final String email = "email";
	public static final String isIntoNews = "isIntoNews";
	public static final String islogin = "islogin";
	public static final String shopname = "shopname";
	public static final String shopuuid = "shopuuid";
	public static final String sid = "SID";
	public static final String token = "token";
	public static final String password = "password";

	private static UserInfo appContext = null;// 全局共享

	/** 获得实例 */
	public static UserInfo instance() {
		if (appContext == null) {
			appContext = new UserInfo();
		}
		return appContext;
	}

}
