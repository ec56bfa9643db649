/*
 * Queues asynchronous Volley string requests, so results reach the given listeners instead of
 * being returned. It uses the same convention as HttpTool: the URL is read from the map under the
 * URL key, and EXPIRED is removed. Each request skips Volley's cache and gets a fresh retry
 * policy, and the queue is started after each add.
 */
package zlin.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import zlin.lane.LaneLog;
import zlin.tools.CacheHelper;

public class VolleyTool {

	public static final String URL = "laneUrl";
	public static final int GET = 1;
	public static final int POST = 2;
	/**
	 * Each request gets its own policy, as a policy counts its retries. The first attempt waits
	 * 2000 ms, and the single retry waits 2000 + 2000 × 1.0 = 4000 ms.
	 */
	private static RetryPolicy retryPolicy() {
		return new DefaultRetryPolicy(2000, 1, 1.0F);
	}

	/**
	 * Defaults to POST and always reads the URL from para.
	 */
	public static void sendRequest(Context context, RequestQueue mQueue, Map<String, String> para,
			Listener<String> respListener, ErrorListener errorListner)
			{
		 getEntity(context, mQueue, null, para, POST, respListener,
				errorListner);
	}

	public static void sendRequest(Context context, RequestQueue mQueue, Map<String, String> para, int method,
			Listener<String> respListener, ErrorListener errorListner) {
		getEntity(context, mQueue, null, para, method, respListener, errorListner);
	}

	/**
	 * http get / post
	 * 
	 * @param para
	 *            传递给接口的参数
	 */
	public static void getEntity(Context context, RequestQueue mQueue, String url,
			Map<String, String> para, int method, Listener<String> respListener,
			ErrorListener errorListner) {

		if (url == null) {
			Map<String, String> paramsTmp = new HashMap<String, String>();
			for (Entry<String, String> entry : para.entrySet())
				paramsTmp.put(entry.getKey(), entry.getValue());

			url = paramsTmp.remove(URL);

			para = paramsTmp;
		}

		if (para != null)
			para.remove(CacheHelper.EXPIRED);

		StringRequest stringRequest = null;
		switch (method) {
		case GET:
			StringBuilder sb = new StringBuilder(url);
			if (para != null && !para.isEmpty()) {
				sb.append('?');
				for (Entry<String, String> entry : para.entrySet()) {
					// Unlike HttpTool, GET values are appended without URL-encoding; for example
					// "a b" goes into the URL as is.
					String value = entry.getValue();
					sb.append(entry.getKey()).append('=').append(value)
							.append('&');
				}
				sb.deleteCharAt(sb.length() - 1);
			}
			LaneLog.showLog("request_v get", sb.toString());
			stringRequest = new StringRequest(Method.GET, sb.toString(), respListener,
					errorListner);
			break;
		case POST:

			StringBuffer sblog = new StringBuffer();
			sblog.append(url).append("?");
			// 设置传递给接口的参数
			if (para != null && !para.isEmpty()) {
				for (Entry<String, String> entry : para.entrySet())
					sblog.append(entry.getKey()).append("=")
							.append(entry.getValue()).append("&");
				sblog.deleteCharAt(sblog.length() - 1);
			}

			LaneLog.showLog("request_v post", sblog.toString());

			// The anonymous request needs a final reference. Volley calls getParams when it builds
			// the body, and form-encodes the returned map.
			final Map<String, String> final_params = para;

			stringRequest = new StringRequest(Method.POST, url, respListener,
					errorListner){
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {

							return final_params;
						}
					};
			break;
		}
		
		// Disabling the cache makes Volley fetch from the network every time.
		stringRequest.setShouldCache(false);
		stringRequest.setRetryPolicy(retryPolicy());
		mQueue.add(stringRequest);
		// Calling start after each add makes the request run even if the caller never started the
		// queue.
		mQueue.start();
	}
}
