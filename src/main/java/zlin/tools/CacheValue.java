/*
 * Holds process-wide values in one static map, either stored directly under a key or grouped in a
 * nested map under a map key. get reads a value, consume reads and removes it, and the two-level
 * consume drops a nested map once it is empty.
 */
package zlin.tools;

import java.util.HashMap;
import java.util.Map;

public class CacheValue {

	private static final Map<String, Object> cacheValueMap = new HashMap<String, Object>();

	public static void push(String key, Object value) {
		cacheValueMap.put(key, value);
	}

	public static <T> void push(String mapKey, String key, Object value) {
		// If a one-level value that is not a HashMap is already stored under mapKey, this cast
		// throws ClassCastException.
		Map<String, Object> map = (HashMap<String, Object>) cacheValueMap
				.get(mapKey);
		if (map == null) {
			map = new HashMap<String, Object>();
			cacheValueMap.put(mapKey, map);
		}
		map.put(key, value);
	}

	public static <T> T consume(String key) {
		return (T) cacheValueMap.remove(key);
	}

	public static <T> T get(String key) {
		return (T) cacheValueMap.get(key);
	}

	public static <T> T consume(String mapKey, String key) {
		Object o;
		Map<String, Object> map = (HashMap<String, Object>) cacheValueMap
				.get(mapKey);
		if (map == null) {
			o = null;
		} else {
			o = map.remove(key);
			if (map.size() == 0) {
				cacheValueMap.remove(mapKey);
			}
		}
		return (T) o;
	}

	public static <T> T get(String mapKey, String key) {
		Map<String, Object> map = (HashMap<String, Object>) cacheValueMap
				.get(mapKey);
		return map == null ? null : (T) map.get(key);
	}

	public static void clearAll() {
		cacheValueMap.clear();
	}

	public static Object clear(String key) {
		return cacheValueMap.remove(key);
	}

}
