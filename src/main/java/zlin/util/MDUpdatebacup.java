/*
 * Runs the same remote enable switch and throttled update check as MDUpdate, but wires them to a
 * full upgrade flow. doUpdate posts fixed form fields plus the current version through loadUpdate.
 * The reply's <Version> and <Url> values are extracted with matchAll and compared part by part
 * with compareVersion. If the server version is newer, showUpdateDialog runs. A fetch allowed by
 * the throttle also starts enforceEnable, which can finish the activity and exit the process.
 * State shared across calls is the static enabled flag, updateHandler and the "aenable_set"
 * preferences.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

public class MDUpdatebacup {
	/**
	 * Cached enable state; fetchEnable reloads it from preferences and changes it only from a
	 * non-empty server reply.
	 */
	private static boolean enabled = true;

	/**
	 * Returns at once; when the background check yields false, the given activity is finished and
	 * the process ends with System.exit(0).
	 */
	private static void enforceEnable(final Activity context, final String name) {
		new Thread(new Runnable() {
			public void run() {
				boolean b = fetchEnable(context, name);
				if (!b) {
					context.finish();
					System.exit(0);
				}
			}
		}).start();
	}

	private static boolean fetchEnable(Context context, String name) {
		SharedPreferences prefs = context.getSharedPreferences("aenable_set", 0);
		enabled = prefs.getBoolean("aenable", true);
		try {
			String resp = requestEntity("http://service.example/aboutus/enable?appName=" + name, null);
			if (resp != null && resp.length() > 0) {
				// Any non-empty reply except "0" counts as enabled and is saved as true.
				enabled = true;
				if ("1".equals(resp)) {
					enabled = true;
				} else if ("0".equals(resp)) {
					enabled = false;
				}

				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("aenable", enabled);
				editor.commit();
			}
		} catch (Exception e) {
		}

		// An exception or empty reply returns the stored value, true when nothing was ever saved.
		return enabled;
	}

	/**
	 * Same POST helper as in MDUpdate, except it always logs the body, or "null" when the status
	 * was not 200, under tag "mylog".
	 */
	private static String requestEntity(String uri, Map<String, String> params) throws IOException {
		String resp = null;
		HttpEntity entity = null;
		HttpClient client = new DefaultHttpClient();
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
			Log.i("mylog", "a  " + resp);
		} else {
			Log.i("mylog", new StringBuilder("a  ").append((Object) null).toString());
		}

		return resp;
	}

	/**
	 * Single-slot handler: replaced on each loadUpdate call and set to null after its first
	 * delivery.
	 */
	private static Handler updateHandler;

	private interface UpdateListener {
		public void onResult(String resp);
	}

	private static void loadUpdate(final Activity context, int time, final String url, final Map<String, String> params, final UpdateListener callback) {
		// Bound to the looper of the thread calling loadUpdate, so doUpdate must run on the main
		// thread for onResult to build the dialog there.
		updateHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				if (callback != null)
					callback.onResult((String) msg.obj);
				updateHandler = null;
			}
		};

		final SharedPreferences prefs = context.getSharedPreferences("aenable_set", 0);
		long lastTime = prefs.getLong("prefs_update_time", 0);
		long interval = System.currentTimeMillis() - lastTime;

		// A non-positive time falls back to 57600000 ms (16 hours); the timestamp is written only
		// after a non-empty reply.
		if (interval >= (time <= 0 ? 57600000 : time)) {
			new Thread() {
				public void run() {
					try {
						String detail = requestEntity(url, params);
						if (detail == null || detail.length() == 0)
							return;
						SharedPreferences.Editor editor = prefs.edit();
						editor.putLong("prefs_update_time", System.currentTimeMillis());
						editor.commit();

						if (updateHandler != null) {
							updateHandler.obtainMessage(0, detail).sendToTarget();
						}
					} catch (Exception e) {
					}
				}
			}.start();

			// The enable check runs only when the throttle allowed a fetch, and it always passes
			// the fixed name "bs" rather than anything from the caller.
			enforceEnable(context, "bs");
		}

	}

	/**
	 * Collects every match of regex, removes the literal fragments <A HREF=" and "> from each, and
	 * drops any match reduced to exactly "/"; no match gives an empty list.
	 */
	private static List<String> matchAll(String s, String regex) {
		List<String> list = new ArrayList();
		Pattern p = Pattern.compile(regex);
		Matcher matcher = p.matcher(s);
		while (matcher.find()) {
			String context = matcher.group().replaceAll("<A HREF=\"|\">", "");
			if (!"/".equals(context))
				list.add(context);
		}
		return list;
	}

	/**
	 * versionCode is sent as the curver field and later trimmed in the callback, so it must be
	 * non-null.
	 */
	public static void doUpdate(final Activity context, int time, final String url, final String versionCode) {
		Map<String, String> params = new HashMap();
		params.put("sid", "SID_UPDATE_ANDROID");
		params.put("curver", versionCode);
		loadUpdate(context, time, url, params, new UpdateListener() {
			public void onResult(String resp) {

				String version = null, url = null;
				// 获取版本号
				List<String> datas = matchAll(resp, "<Version>.*</Version>");
				if (datas.size() > 0) {
					version = datas.get(0).replace("<Version>", "").replace("</Version>", "");
					if (version != null) {
						version = version.trim();
					}
				}
				// 获取安装包
				datas = matchAll(resp, "<Url>.*</Url>");
				if (datas.size() > 0) {
					url = datas.get(0).replace("<Url>", "").replace("</Url>", "");
					if (url != null) {
						url = url.trim();
					}
				}
				Log.i("mylog", new StringBuilder("a  ").append(version).append("  ").append(versionCode).append("   ").append(url).toString());
				// 进行更新
				if (version != null && version.length() > 0 && url != null && url.length() > 0) {
					// Prompts only when strictly newer, e.g. server "V1.10" against current
					// "V1.9": parts 1 and 1 tie, then 10 > 9 returns 1.
					if (compareVersion(version, versionCode.trim()) > 0) {
						showUpdateDialog(context, version, url);
					}
				}
			}
		});
	}

	/** Compares dotted versions part by part as numbers, so 1.10 is newer than 1.9. */
	private static int compareVersion(String a, String b) {
		// Each part keeps only its digits and gets a leading "0", so an empty part parses as 0 and
		// "V1" as 1; missing trailing parts count as 0, so "1.0" equals "1"; a part with more than
		// 18 digits can throw NumberFormatException.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length ? Long.parseLong("0" + x[i].replaceAll("\\D", "")) : 0;
			long q = i < y.length ? Long.parseLong("0" + y[i].replaceAll("\\D", "")) : 0;
			if (p != q) {
				return p > q ? 1 : -1;
			}
		}
		return 0;
	}

	/**
	 * Confirming opens url with ACTION_VIEW and ignores any failure; cancelling only dismisses the
	 * dialog.
	 */
	private static void showUpdateDialog(final Activity context, String code, final String url) {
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
}
