/*
 * Uploads string parameters and at most one file as a multipart POST. The URL is taken from the
 * parameter map under HttpTool.URL. sendRequest returns the body as a string, or "" when the
 * status is not 200.
 */
package zlin.http;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpToolMultiTool {

	/**
	 * @param keyName
	 *            // 当有多个图片时，每个图片的name值可能不一样。这里后台也要解析
	 */
	public static String sendRequest(Map<String, String> para, File file,
			String... keyName) throws IOException {

		// Stays "" when getEntity returns null for a status other than 200.
		String strResult = "";
		HttpEntity httpEntity = getEntity(null, para, file, keyName);

		if (httpEntity != null) {
			strResult = EntityUtils.toString(httpEntity, "utf-8");
			// The Latin-1 to GBK re-decoding affects only the log text; the returned string is
			// unchanged.
			Log.i("mylog", "resp: " + new String(strResult.getBytes("iso8859-1"), "gbk"));
		}

		return strResult;
	}

	// 当有多个图片时，每个图片的name值可能不一样。这里后台也要解析。
	// 目前只能单张图片上传
	private static HttpEntity getEntity(String url, Map<String, String> para, File file,
			String... keyName) throws IOException {
		
		// sendRequest always passes a null url, so para must be non-null and hold the URL key.
		// EXPIRED is not removed here, so if present it is sent as a form part.
		if (url == null) {
			Map<String, String> paramsTmp = new HashMap<String, String>();
			for (Entry<String, String> entry : para.entrySet())
				paramsTmp.put(entry.getKey(), entry.getValue());

			url = paramsTmp.remove(HttpTool.URL);

			para = paramsTmp;
		}
		
		HttpClient httpClient = new DefaultHttpClient();
		HttpProtocolParams.setUserAgent(httpClient.getParams(), "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.2)");
		
		// Only the read timeout (16000 ms) is set; the connect timeout keeps the client default.
		int timeoutSocket = 16000;
		httpClient.getParams().setIntParameter(
				CoreConnectionPNames.SO_TIMEOUT, timeoutSocket);

		HttpPost httpPost = new HttpPost(url);
		StringBuffer sblog = new StringBuffer();
		sblog.append(url).append("?");
		
		MultipartEntity multipartEntity = new MultipartEntity();
		// 设置传递给接口的参数
		if (para != null && !para.isEmpty()) {

			for (Entry<String, String> entry : para.entrySet()) {
				sblog.append(entry.getKey()).append("=")
						.append(entry.getValue()).append("&");
				
				StringBody stringBody = new StringBody(entry.getValue(),
				Charset.forName("UTF-8"));
				
				multipartEntity.addPart(entry.getKey(), stringBody);
			}
		}
		
		// A missing file is left out without error. The part is named "pic" unless a key name is
		// given, and only the first key name is used.
		if(file!=null&&file.exists())
		{
			Log.i("mylog", "file != null && file.exists()");
			String key = "pic";
			if(keyName!=null&&keyName.length>0)
			{
				key = keyName[0];
			}
						
			FileBody body = new FileBody(file);
			multipartEntity.addPart(key, body);
		}
		
		
		httpPost.setEntity(multipartEntity);
		HttpEntity httpEntity = null;

		HttpResponse response=httpClient.execute(httpPost);
		// Any other status yields null, which sendRequest maps to "".
		if(response.getStatusLine().getStatusCode()==200){
			httpEntity = response.getEntity();
		}

		return httpEntity;
	}
}
