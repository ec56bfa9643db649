/*
 * Wraps android.util.Log in one shared instance, so debug and error messages are written only when
 * BuildConfig.DEBUG is true.
 */
package cc.md.esports.util;

import android.util.Log;

import cc.md.esports.main.BuildConfig;

/**
 * 日志, 只在调试版输出
 */
public class LogManager {

	private static final LogManager logger = new LogManager();

	public static LogManager getLogger() {
		return logger;
	}

	public void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}
}
