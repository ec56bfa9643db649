/*
 * Sends blocking HTTP GET or POST requests with Apache HttpClient and returns the response body as
 * a string. The target URL is either passed in or carried inside the parameter map under the URL
 * key. The EXPIRED key is removed before sending, so cache settings are not sent to the server.
 * The timeouts are static and shared, so configTimeout affects every request made after it. Any
 * status other than 200 is turned into a string, not an exception.
 */
package zlin.http;

import android.content.Context;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import zlin.lane.LaneLog;
import zlin.tools.CacheHelper;

public class HttpTool {

	/**
	 * Parameter-map key that holds the request URL; it is stripped before the remaining entries
	 * are sent.
	 */
	public static final String URL = "laneUrl";
	public static final int GET = 1;
	public static final int POST = 2;

	/**
	 * Connect and read timeouts in milliseconds, read fresh by each getEntity call.
	 */
	private static int CONNECTION_TIMEOUT = 32000;
	private static int SO_TIMEOUT = 32000;

	public static void configTimeout(int connectTime, int soTime) {
		CONNECTION_TIMEOUT = connectTime;
		SO_TIMEOUT = soTime;
	}

	public static String formatePrintParams(Map<String, String> para) {
		Map<String, String> paramsTmp = new TreeMap<String, String>();
		for (Entry<String, String> entry : para.entrySet())
			paramsTmp.put(entry.getKey(), entry.getValue());

		String uri = paramsTmp.remove(URL);
		Map<String, String> map = paramsTmp;

		map.remove(CacheHelper.EXPIRED);

		StringBuilder sb = new StringBuilder(uri);

		if (map != null && !map.isEmpty()) {
			sb.append('?');
			for (Entry<String, String> entry : map.entrySet()) {
				sb.append(entry.getKey()).append('=')
						.append(entry.getValue()).append('&');
			}
			// Drops the trailing '&' left by the loop.
			sb.deleteCharAt(sb.length() - 1);
		}

		return sb.toString();
	}

	public static String sendRequest(Context context, String url,
			Map<String, String> para, int method) throws IOException {
		return getEntity(context, url, para, method);
	}

	/**
	 * The overloads default to POST, and a null url means the URL is read from para.
	 */
	public static String sendRequest(Context context, String url,
			Map<String, String> para) throws IOException {
		return sendRequest(context, url, para, POST);
	}

	public static String sendRequest(Context context, Map<String, String> para)
			throws IOException {
		return sendRequest(context, null, para, POST);
	}

	public static String sendRequest(Context context, Map<String, String> para,
			int method) throws IOException {
		return sendRequest(context, null, para, method);
	}

	/**
	 * http get / post
	 * 
	 * @param para
	 *            传递给接口的参数
	 */
	private static String getEntity(Context context, String url,
			Map<String, String> para, int method) throws IOException {

		// The copy leaves the caller's map untouched here; when url is given, EXPIRED is instead
		// removed straight from the caller's map.
		if (url == null) {
			Map<String, String> paramsTmp = new HashMap<String, String>();
			for (Entry<String, String> entry : para.entrySet())
				paramsTmp.put(entry.getKey(), entry.getValue());

			url = paramsTmp.remove(URL);

			para = paramsTmp;
		}

		if (para != null)
			para.remove(CacheHelper.EXPIRED);

		// Each call builds its own client and shuts it down at the end, so nothing is shared
		// between requests.
		HttpClient client = new DefaultHttpClient();

		// 设置Http连接超时
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT);// 设置连接servre的超时时间
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);// 设置读数据的超时时间

		HttpUriRequest uriRequest = null;
		// Only GET (1) and POST (2) build a request.
		switch (method) {
		case GET:
			StringBuilder sb = new StringBuilder(url);
			if (para != null && !para.isEmpty()) {
				sb.append('?');
				for (Entry<String, String> entry : para.entrySet()) {
					// GET values are URL-encoded as UTF-8 but keys are not; for example "a b" is
					// sent as "a+b".
					String utf8data = URLEncoder.encode(entry.getValue(),
							"utf-8");
					sb.append(entry.getKey()).append('=').append(utf8data)
							.append('&');
				}
				sb.deleteCharAt(sb.length() - 1);
			}
			LaneLog.showLog("request get", sb.toString());
			uriRequest = new HttpGet(sb.toString());
			break;
		case POST:
			uriRequest = new HttpPost(url);

			// The log line shows raw values, while the body itself is form-encoded as UTF-8. With
			// no parameters the POST has no body, and the log ends in "?".
			StringBuffer sblog = new StringBuffer();
			sblog.append(url).append("?");
			// 设置传递给接口的参数
			if (para != null && !para.isEmpty()) {
				List<NameValuePair> p = new ArrayList<NameValuePair>();
				for (Entry<String, String> entry : para.entrySet()) {
					p.add(new BasicNameValuePair(entry.getKey(), entry
							.getValue()));
					sblog.append(entry.getKey()).append("=")
							.append(entry.getValue()).append("&");
				}
				sblog.deleteCharAt(sblog.length() - 1);
				((HttpPost) uriRequest).setEntity(new UrlEncodedFormEntity(p,
						HTTP.UTF_8));
			}

			LaneLog.showLog("request post", sblog.toString());
			break;
		}

		HttpResponse httpResponse = client.execute(uriRequest);
		String entity = "";
		/**
		 * 读取结果
		 */
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			HttpEntity httpEntity = httpResponse.getEntity();
			entity = EntityUtils.toString(httpEntity, "utf-8");
			LaneLog.showLog("resp", entity);
		} else
		// error status
		{
			// A 404 reply becomes, for example, "error_404_Not Found". Network failures escape as
			// IOException instead.
			int code = httpResponse.getStatusLine().getStatusCode();
			String reason = httpResponse.getStatusLine().getReasonPhrase();
			entity = new StringBuffer("error_").append(code).append("_")
					.append(reason).toString();
			LaneLog.showLog("resp error", entity);
		}
		client.getConnectionManager().shutdown();

		return entity;
	}
}
