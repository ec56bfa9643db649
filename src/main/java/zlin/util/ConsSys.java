package zlin.util;

import android.os.Handler;
import android.os.Looper;

public class ConsSys {

	// intent address flag 意图地址标志
	/** 从.... */
	public static final String INTENT_FROM = "INTENT_FROM";
	/** 到.... */
	public static final String INTENT_TO = "INTENT_TO";

	public static final String INTENT_DEFAULT = "INTENT_DEFAULT";

	// default prefrences flag 默认首选项标志
	public static final String PREFS_DEFAULT = "PREFS_DEFAULT";

	// bundle flag 传参标志
	/** 链接s */
	public static final String INTENT_URLS = "INTENT_URLS";
	/** 标题 */
	public static final String INTENT_TITLE = "INTENT_TITLE";
	/** 位置 */
	public static final String INTENT_POSITION = "INTENT_POSITION";
	public static final String INTENT_BEANS = "INTENT_BEANS";
	public static final String INTENT_BEAN = "INTENT_BEAN";
	public static final String INTENT_ID = "INTENT_ID";
	public static final String INTENT_STRING = "INTENT_STRING";

	// back activity keep object flag 返回数据传送标志
	public static final String backObjects = "RETURN_OBJECTS";
	// broadcast data keep object flag 广播数据传送标志
	public static final String broadcastObjects = "BROADCAST_KEEP_OBJECT";
	public static final String broadcastNumber = "BROADCAST_NUMBER_COUNT";

	// Bound to the main looper whichever thread loads the class.
	public static final Handler handler = new Handler(Looper.getMainLooper());

	public static final void post(final Runnable r) {
		handler.post(r);
	}

}
