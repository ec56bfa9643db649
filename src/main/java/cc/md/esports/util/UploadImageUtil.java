/*
 * Sends one local file as a multipart POST through HttpToolMultiTool, then turns the JSON reply
 * into a full image address.
 */
package cc.md.esports.util;

import cc.md.base.SectApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import zlin.http.HttpTool;
import zlin.http.HttpToolMultiTool;

/**
 * 图片上传 (须在后台线程调用)
 */
public class UploadImageUtil {

	/**
	 * 以 multipart POST 把文件传到 url, 服务器答 {"code":1,"shorturl":"..."}
	 *
	 * @return 图片地址 (SectApplication.ImageUrl + shorturl), 失败时为 null
	 */
	public static String upLoadFile(String url, String fileField, String filePath) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(HttpTool.URL, url);
		try {
			JSONObject json = new JSONObject(HttpToolMultiTool.sendRequest(params, new File(filePath), fileField));
			// optInt returns 0 when code is missing, so a reply without a code field counts as a
			// failure.
			if (json.optInt("code") == 1) {
				return SectApplication.ImageUrl + json.optString("shorturl");
			}
		} catch (Exception e) {
			// Any exception from the request or from JSON parsing is only logged, and the method
			// then falls through to return null.
			LogManager.getLogger().e("UploadImageUtil", String.valueOf(e));
		}
		return null;
	}
}
