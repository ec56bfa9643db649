/*
 * Static logging entry points used by LaneHttp and LaneInst, with a log flag read once from Config
 * at class load and replaceable through configLogFlag.
 */
package zlin.lane;

public class LaneLog {
	private static String LOG_FLAG = Config.instance().getLog_flag();

	public static String getLOG_FLAG() {
		return LOG_FLAG;
	}
	// 基本功能
	public static void showLog(Object flag, Object text) {
		if ("".equals(text == null ? "null" : text)) {
			return;
		}
	}

	public static void showLog(Object text) {
		showLog("default", text);
	}

	public static void showError(Throwable e) {
	}

	public static void configLogFlag(String flag) {
		LOG_FLAG = flag;
	}

}
