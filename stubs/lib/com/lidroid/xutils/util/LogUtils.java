// Stand-in for xUtils' LogUtils (xUtils is served by no registry): error lines to the Android log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	public static void e(String msg) {
		Log.e("LogUtils", msg);
	}
}
