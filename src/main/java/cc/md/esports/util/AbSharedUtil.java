/*
 * Static helpers that read and write single preference values through the shared LaneCtxFun
 * instance. Each write uses commit(), which writes synchronously before returning.
 */
package cc.md.esports.util;

import android.content.Context;

import zlin.lane.LaneCtxFun;

/**
 * 首选项读写, 用应用共用的首选项文件
 */
public class AbSharedUtil {

	public static void putInt(Context context, String key, int value) {
		LaneCtxFun.instance(context).getEditor().putInt(key, value).commit();
	}

	/** 没有时为 0 */
	public static int getInt(Context context, String key) {
		// A stored 0 and a missing key look the same to callers.
		return LaneCtxFun.instance(context).getPrefs().getInt(key, 0);
	}

	/** value 为 null 时删除该项 */
	public static void putString(Context context, String key, String value) {
		LaneCtxFun.instance(context).getEditor().putString(key, value).commit();
	}

	/** 没有时为 null */
	public static String getString(Context context, String key) {
		return LaneCtxFun.instance(context).getPrefs().getString(key, null);
	}
}
