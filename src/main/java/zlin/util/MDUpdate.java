/*
 * Checks a remote on/off switch and an update feed over HTTP, then offers the user a new version.
 * enable runs donable on a background thread. donable reads the cached flag from the "aenable_set"
 * preferences, overwrites it from the server's reply, saves it, and finishes the activity and
 * exits the process when the flag is false. onLoadUpdate throttles fetches by a timestamp in the
 * same preferences, fetches through getEntity on a worker thread and hands the body to a Handler
 * for UpdateCallback. performUpdate shows a dialog whose confirm button opens the download link.
 */
package zlin.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 
 * @description 升级插件
 */
public class MDUpdate {

	/**
	 * Last known enable state, shared by all calls; donable reloads it from preferences before
	 * each network check, so a failed request returns the cached value.
	 */
	private static boolean aenable = true;
	/**
	 * Controls only the response logging inside getEntity.
	 */
	private static boolean logEnable = false;

	/**
	 * 是否打印日志信息
	 * @param logEnable
	 */
	public static void enableLog(boolean logEnable) {
		MDUpdate.logEnable = logEnable;
	}

	/**
	 * Returns at once; the check runs on a new thread, and a false result finishes this activity
	 * and ends the whole process with System.exit(0).
	 */
	public static void enable(final Activity context, final String name) {
		new Thread(new Runnable() {
			public void run() {
				boolean b = donable(context, name);
				if (!b) {
					context.finish();
					System.exit(0);
				}
			}
		}).start();
	}

	private static boolean donable(Context context, String name) {
		// Mode 0 is private mode; this same preferences file also holds the update timestamp used
		// by onLoadUpdate.
		SharedPreferences prefs = context.getSharedPreferences("aenable_set", 0);
		aenable = prefs.getBoolean("aenable", true);
		try {
			String resp = getEntity("http://service.example/aboutus/enable?appName=" + name, null);
			if (resp != null && resp.length() > 0) {
				// Any non-empty reply other than "0" leaves the app enabled and is persisted as
				// true, e.g. "1" or an unexpected body both give true.
				aenable = true;
				if ("1".equals(resp)) {
					aenable = true;
				} else if ("0".equals(resp)) {
					aenable = false;
				}

				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("aenable", aenable);
				editor.commit();
			}
		} catch (Exception e) {
		}

		// On an exception or an empty reply, the value read from preferences is returned, which is
		// true on first run.
		return aenable;
	}

	/**
	 * POSTs to uri, form-encoding params as UTF-8 when any are given, and returns the body decoded
	 * as UTF-8 only for status 200; any other status gives null, and I/O errors propagate to the
	 * caller.
	 */
	private static String getEntity(String uri, Map<String, String> params) throws IOException {
		String resp = null;
		HttpEntity entity = null;
		HttpClient client = new DefaultHttpClient();
		// Timeouts are in milliseconds: 16 s to connect, 8 s waiting for data.
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 16000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 8000);
		HttpUriRequest request = new HttpPost(uri);
		StringBuffer sblog = new StringBuffer().append(uri).append("?");
		if (params != null && !params.isEmpty()) {
			List<NameValuePair> p = new ArrayList();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				NameValuePair pair = new BasicNameValuePair(entry.getKey(), entry.getValue());
				p.add(pair);
				sblog.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
			}
			sblog.deleteCharAt(sblog.length() - 1);
			((HttpPost) request).setEntity(new UrlEncodedFormEntity(p, HTTP.UTF_8));
		}
		HttpResponse response = client.execute(request);
		if (response.getStatusLine().getStatusCode() == 200) {
			entity = response.getEntity();
		} else {
			response.getStatusLine().getStatusCode();
			response.getStatusLine().getReasonPhrase();
		}
		if (entity != null) {
			resp = EntityUtils.toString(entity, "utf-8");
			if (logEnable)
				Log.i("mylog", new StringBuilder(uri).append(" -> ")
						.append(resp).toString());
		} else {
			if (logEnable)
				Log.i("mylog", new StringBuilder(uri).append(" -> ")
						.append((Object)null).toString());
		}
		return resp;
	}

	/**
	 * Holds only one pending request: each onLoadUpdate call replaces it, and it is cleared after
	 * delivering one message, so a worker finishing later drops its result.
	 */
	private static Handler handler;

	public static void onLoadUpdate(final Activity context, int time, final String url, final Map<String, String> params, final UpdateCallback callback) {
		// The no-argument constructor binds to the calling thread's looper, so onLoadUpdate must
		// be called on the main thread for onUpdate to run there as its contract states.
		handler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				if (callback != null)
					callback.onUpdate((String) msg.obj);
				handler = null;
			}
		};

		final SharedPreferences prefs = context.getSharedPreferences("aenable_set", 0);
		long lastTime = prefs.getLong("prefs_update_time", 0);
		long interval = System.currentTimeMillis() - lastTime;

		// A non-positive time selects 57600000 ms, i.e. 16 hours; e.g. time 0 with the last
		// success 10 hours ago gives interval 36000000, below the limit, so nothing is fetched.
		if (interval >= (time <= 0 ? 57600000 : time)) {
			new Thread() {
				public void run() {
					try {
						String detail = getEntity(url, params);
						// A null or empty body leaves the timestamp unchanged, so the next call
						// fetches again instead of waiting out the interval.
						if (detail == null || detail.length() == 0)
							return;
						SharedPreferences.Editor editor = prefs.edit();
						editor.putLong("prefs_update_time", System.currentTimeMillis());
						editor.commit();

						if (handler != null) {
							handler.obtainMessage(0, detail).sendToTarget();
						}
					} catch (Exception e) {
					}
				}
			}.start();
		}
	}

	/**
	 * 更新版本<br>
	 * 要保证UpdateCallback里面的onUpdate方法在主线程运行
	 * @param context
	 * @param code 版本号：如"V1.0.0"
	 * @param url 下载APK的链接
	 */
	public static void performUpdate(final Activity context, final String code, final String url) {
		// The dialog only offers the choice; confirming hands the URL to whichever app handles
		// ACTION_VIEW for it, and a parse or launch failure is silently ignored.
		new AlertDialog.Builder(context).setTitle("新版本提醒").setMessage("发现新版本 " + code + "\n是否升级到新版本 ?").setPositiveButton("升级", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				try {
					Uri uri = Uri.parse(url);
					intent.setData(uri);
					context.startActivity(intent);
				} catch (Exception e) {

				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();

	}

	public interface UpdateCallback {
		/**
		 * 在主线程运行
		 * @param resp
		 */
		public void onUpdate(String resp);
	}

}
