/*
 * A String-to-String map in which storing a null or empty value deletes the key instead, plus
 * chainable methods that each set the CacheHelper.EXPIRED entry to one CacheHelper constant and
 * return the same map.
 */
package zlin.custom;

import zlin.tools.CacheHelper;

public class HashMap extends java.util.HashMap<String, String> {

	private static final long serialVersionUID = 1L;

	public String put(String key, String value) {

		// For example, put("a", "") removes "a" and returns its old value, so a stored entry is
		// never empty.
		if (value == null || value.length() == 0)
			return super.remove(key);
		else
			return super.put(key, value);

	}

	/**
	 * The int is turned into its decimal text, which is never empty, so it is always stored; the
	 * result is always "" rather than the old value.
	 */
	public String put(String key, int value) {

		put(key, value + "");

		return "";
	}

	/**
	 * Every cache method writes the same key, so in a chain such as noCache().day() the last call
	 * wins.
	 */
	public HashMap noCache() {
		put(CacheHelper.EXPIRED, CacheHelper.NO_INTERVER);
		return this;
	}

	public HashMap forever() {
		put(CacheHelper.EXPIRED, CacheHelper.FOREVER_INTERVER);
		return this;
	}

	public HashMap second() {
		put(CacheHelper.EXPIRED, CacheHelper.SECOND_INTERVER);
		return this;
	}

	public HashMap minute5() {
		put(CacheHelper.EXPIRED, CacheHelper.MINUTE_5);
		return this;
	}

	public HashMap minute() {
		put(CacheHelper.EXPIRED, CacheHelper.MINUTE_INTERVER);
		return this;
	}

	public HashMap hour() {
		put(CacheHelper.EXPIRED, CacheHelper.HOUR_INTERVER);
		return this;
	}

	public HashMap day() {
		put(CacheHelper.EXPIRED, CacheHelper.DAY_INTERVER);
		return this;
	}

	public HashMap week() {
		put(CacheHelper.EXPIRED, CacheHelper.WEEK_INTERVER);
		return this;
	}

	public HashMap cache() {
		put(CacheHelper.EXPIRED, CacheHelper.CACHE_ONLY);
		return this;
	}

	public HashMap cachePriority() {
		put(CacheHelper.EXPIRED, CacheHelper.CACHE_PRIORITY);
		return this;
	}
}
