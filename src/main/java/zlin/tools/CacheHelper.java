/*
 * Keeps request/response text pairs as CachesBean rows through LaneBase. loadCache finds a row by
 * the request's hash code and then by an exact request match. isExpired compares a row's age with
 * an interval, and updateCache edits or inserts the row and writes it on a new thread. One shared
 * instance holds the LaneBase from the latest instance() call and the bean from the latest
 * updateCache. The interval constants are millisecond counts kept as strings.
 */
package zlin.tools;

import java.util.List;

import zlin.lane.LaneBase;
import zlin.lane.LaneLog;

/**
 * 缓存帮助类
 * 
 */
public class CacheHelper {
	/** 过期 */
	public static final String EXPIRED = "EXPIRED_INTERVER";
	/** 默认 */
	public static final String DEFAULT_INTERVER = "0";
	/** 永不失效 */
	public static final String FOREVER_INTERVER = "2147483647";// (2^31 - 1)
	/** 无 */
	public static final String NO_INTERVER = "0";
	/** 两秒 */
	public static final String SECOND_INTERVER = "2000";
	/** 一分钟 */
	public static final String MINUTE_INTERVER = "60000";
	/** 五分钟 */
	public static final String MINUTE_5 = "300000";
	/** 一小时 */
	public static final String HOUR_INTERVER = "3600000";
	/** 一天 */
	public static final String DAY_INTERVER = "86400000";
	/** 一周 */
	public static final String WEEK_INTERVER = "604800000";
	/** 一个月 */
	public static final String MONTH_INTERVER = "2592000000";

	private static final long DAY = 86400000L;

	/** 缓存优先 标记 */
	public static final String CACHE_PRIORITY = "2015521";
	/** 只缓存 标记 */
	public static final String CACHE_ONLY = "2015522";

	private static CacheHelper cacheHelper = null;
	private LaneBase laneBase;
	private CachesBean cacheBean;

	private CacheHelper() {
	}

	/**
	 * Each call replaces laneBase on the shared object, and the background writes read that field
	 * only when they run, so they use whichever LaneBase was set last.
	 */
	public static CacheHelper instance(LaneBase laneBase) {
		if (cacheHelper == null) {
			cacheHelper = new CacheHelper();
		}
		cacheHelper.laneBase = laneBase;
		return cacheHelper;
	}

	public CachesBean loadCache(String req) {
		// Rows are found by the int hash of the request string; the first whose stored request
		// equals it is returned, or null when there is none.
		String where = String.format("hsCode=%s", req.hashCode());
		List<CachesBean> cacheBeans = laneBase.dbFindAllByWhere(
				CachesBean.class, where);
		LaneLog.showLog("loadCache size", cacheBeans.size());
		for (CachesBean bean : cacheBeans) {
			if (req.equals(bean.getReq())) {
				return bean;
			}
		}
		return null;
	}

	/**
	 * A null bean counts as expired. Example: a bean saved 1500 ms ago with an interval of 2000 is
	 * not expired, while with an interval of 0 any bean is expired.
	 */
	public static boolean isExpired(CachesBean cacheBean, long expired_interval) {
		boolean expired = true;
		if (cacheBean != null) {
			long interval = System.currentTimeMillis() - cacheBean.getTimeStamp();
			if (interval < expired_interval) // 间隔未超过 expired_interval，不过期数据
				expired = false;
		}
		return expired;
	}

	/**
	 * The lookup runs on the caller's thread but the write does not, so this returns before the
	 * row is stored and a loadCache right after may still see the old state.
	 */
	public void updateCache(final String req, final String resp) {
		cacheBean = loadCache(req);
		if (cacheBean != null) {// update
			cacheBean.setResp(resp);
			cacheBean.setTimeStamp(System.currentTimeMillis());
			final CachesBean bean = cacheBean;
			new Thread(new Runnable() {
				@Override
				public void run() {
					laneBase.dbUpdate(bean);
				}
			}).start();
		} else {
			cacheBean = new CachesBean();
			cacheBean.setReq(req);
			cacheBean.setResp(resp);
			cacheBean.setHsCode(req.hashCode());
			cacheBean.setTimeStamp(System.currentTimeMillis());
			final CachesBean bean = cacheBean;
			new Thread(new Runnable() {
				@Override
				public void run() {
					laneBase.dbSave(bean);
				}
			}).start();
		}
	}
}
