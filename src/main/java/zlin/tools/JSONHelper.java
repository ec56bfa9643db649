/*
 * Parses text into a JSONArray or JSONObject, returning null instead of throwing when the text is
 * null, empty or not valid JSON of that kind, so callers must check for null.
 */
package zlin.tools;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONHelper {
	public static JSONArray formatSimpleArray(String response) {
		JSONArray array;
		try {
			array = (response == null || response.length() == 0) ? null
					: new JSONArray(response);
		} catch (Exception e) {
			array = null;
		}
		return array;
	}

	public static JSONObject formatSimpleObject(String response) {
		JSONObject object;
		try {
			object = (response == null || response.length() == 0) ? null
					: new JSONObject(response);
		} catch (Exception e) {
			object = null;
		}
		return object;
	}
}
