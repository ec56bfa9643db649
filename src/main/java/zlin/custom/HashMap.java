package zlin.custom;

public class HashMap extends java.util.HashMap<String, String> {

	private static final long serialVersionUID = 1L;

	/**
	 * A null or empty value removes the key instead of storing it, so the map never holds an empty
	 * value. Returns the previous value.
	 */
	public String put(String key, String value) {

		if (value == null || value.length() == 0)
			return super.remove(key);
		else
			return super.put(key, value);

	}

	public String put(String key, int value) {

		// The int becomes non-empty text, so it is always stored. Returns "" rather than the
		// previous value.
		put(key, value + "");

		return "";
	}

	/**
	 * All presets write the same key, so the last one called wins. For example, hour() stores
	 * 3600000 (60 × 60 × 1000).
	 */
	public HashMap noCache() {
		put("EXPIRED_INTERVER", "0");
		return this;
	}

	public HashMap forever() {
		// This is Integer.MAX_VALUE, the largest text an int parse accepts.
		put("EXPIRED_INTERVER", "2147483647");
		return this;
	}

	public HashMap second() {
		put("EXPIRED_INTERVER", "2000");
		return this;
	}

	public HashMap minute5() {
		put("EXPIRED_INTERVER", "300000");
		return this;
	}

	public HashMap minute() {
		put("EXPIRED_INTERVER", "60000");
		return this;
	}

	public HashMap hour() {
		put("EXPIRED_INTERVER", "3600000");
		return this;
	}

	public HashMap day() {
		put("EXPIRED_INTERVER", "86400000");
		return this;
	}

	public HashMap week() {
		put("EXPIRED_INTERVER", "604800000");
		return this;
	}

	public HashMap cache() {
		put("EXPIRED_INTERVER", "2015522");
		return this;
	}

	public HashMap cachePriority() {
		put("EXPIRED_INTERVER", "2015521");
		return this;
	}
}
