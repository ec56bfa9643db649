// Stand-in for the Umeng share SDK (old 4.x API; served by no registry): the switch for its log lines.
package com.umeng.socialize.utils;

public class Log {
	/** true: UMSocialService.postShare logs each share */
	public static boolean LOG = false;
}
