/*
 * Connects pull-to-refresh on a list view to paged HTTP loading through a BaseAdapter. pullDown
 * installs one listener on the list. A pull-down posts startParams and replaces the adapter's
 * data. A pull-up rewrites the page number inside endParams through reCaclEndParams, then posts
 * the map and appends the result. A response is parsed either by the caller's PullRespFormat or by
 * passing the string under jsonArrayFlag in the JSON reply to the adapter with the TypeToken. The
 * pull-down success path and the delayed completion both stamp the current date and time as the
 * list's last-updated label. endParams is expected to be built by upPageParams.
 */
package zlin.other;

import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zlin.base.BaseAdapter;
import zlin.lane.LaneLog;
import zlin.lane.cb.ResultString;
import zlin.tools.JSONHelper;
import zlin.tools.MinTool;

public class PullHelper {

	/**
	 * These keys store the paging settings inside the request map, so they are sent along with the
	 * real request parameters.
	 */
	private static final String pageNameIndex = "pageNameIndex";
	private static final String pageLenthIndex = "pageLenthIndex";
	private static final String pageFirstIndex = "pageFirstIndex";

	/**
	 * The anonymous listener captures every argument, so the same endParams map is reused and
	 * updated on each pull-up.
	 */
	public static <T> void pullDown(final BaseAdapter<T> adapter,
			final Map<String, String> startParams,
			final Map<String, String> endParams,
			final PullToRefreshListView pull_lv_conn,
			final PullRespFormat<T> pullFormat,final TypeToken<List<T>> token,final String jsonArrayFlag) {
		pull_lv_conn
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With no startParams, the pull-down skips the request and only finishes
						// the refresh.
						if (startParams == null) {
							LaneLog.showLog("down startParams == null return");
							complete_listview(pull_lv_conn);
						} else
							adapter.httpPost(startParams, false,
									new ResultString() {
										@Override
										public void success_back(String resp,boolean progEnable) {
											// The label is refreshed before parsing, so it updates
											// even when the response turns out null or empty. The
											// pull-up success path does not do this.
											updateLable(pull_lv_conn);
											if (resp != null) {
												LaneLog.showLog("down resp != null");
												// A supplied pullFormat takes priority. The JSON
												// branch is reached only when it is null.
												if (pullFormat != null) {
													List<T> list_beans = pullFormat
															.format(resp);
													// A null endParams argument tells
													// clearAndUpdateDatas to replace the items.
													clearAndUpdateDatas(adapter,null, list_beans);
												} else {
													JSONObject jsonResp = JSONHelper
															.formatSimpleObject(resp);
													if (jsonResp != null) {
														// optString gives an empty string for an absent key,
														// which the blank check turns into a no-op.
														String results = jsonResp.optString(jsonArrayFlag);
														if (results != null&& results.trim().length() > 0) {
															List<T> list_beans = adapter.httpFormatList(results, token);
															clearAndUpdateDatas(adapter,null, list_beans);
															LaneLog.showLog("down clearAndUpdateDatas size"+ list_beans.size());
														}
													}
												}
											} else {
												LaneLog.showLog("down resp == null");
											}
											// Success ends the refresh directly. The failure
											// callbacks use the 200 ms delayed complete_listview.
											pull_lv_conn
													.onRefreshComplete();
										}

										@Override
										public void on_web_failed(String code,
												String reason) {
											super.on_web_failed(code, reason);
											complete_listview(pull_lv_conn);
										}

										@Override
										public void on_parse_failed(String reason,
												String describe) {
											super.on_parse_failed(reason, describe);
											complete_listview(pull_lv_conn);
										}
									});
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Without endParams there is nothing to page, so the pull-up just finishes
						// the refresh.
						if (endParams == null) {
							LaneLog.showLog("up endParams == null return");
							complete_listview(pull_lv_conn);
						}

						else
							adapter.httpPost(
									reCaclEndParams(adapter, endParams),
									false, new ResultString() {
										@Override
										public void success_back(String resp,boolean progEnable) {
											if (resp != null) {
												LaneLog.showLog("up resp != null");
												if (pullFormat != null) {
													List<T> list_beans = pullFormat
															.format(resp);
													// Passing the non-null endParams selects append, so
													// the new page is added after the existing items.
													clearAndUpdateDatas(adapter,endParams, list_beans);

												} else {
													JSONObject jsonResp = JSONHelper
															.formatSimpleObject(resp);
													if (jsonResp != null) {
														String results = jsonResp.optString(jsonArrayFlag);
														if (results != null&& results.trim().length() > 0) {
															List<T> list_beans = adapter.httpFormatList(results, token);
															clearAndUpdateDatas(adapter,endParams, list_beans);
															LaneLog.showLog("up clearAndUpdateDatas size"
																		+ list_beans.size());
														}
													}
												}
											} else {
												LaneLog.showLog("up resp == null");
											}
											pull_lv_conn
													.onRefreshComplete();
										}

										@Override
										public void on_web_failed(String code,
												String reason) {
											super.on_web_failed(code, reason);
											complete_listview(pull_lv_conn);
										}

										@Override
										public void on_parse_failed(String reason,
												String describe) {
											super.on_parse_failed(reason, describe);
											complete_listview(pull_lv_conn);
										}
									});
					}
				});

	}
	
	public static <T> void pullDown(final BaseAdapter<T> adapter,
			final Map<String, String> startParams,
			final Map<String, String> endParams,
			final PullToRefreshListView pull_lv_conn,
			final PullRespFormat<T> pullFormat) {
		
		// This is the convenience overload: no TypeToken, with "result" as the JSON key.
		pullDown(adapter, startParams, endParams, pull_lv_conn, pullFormat, null,"result");
	}
	
	

	/**
	 * Computes the next page and writes it into endParams under the page key stored there,
	 * mutating and returning the same map. A missing or non-numeric index value throws
	 * NumberFormatException, and a page length of 0 throws ArithmeticException.
	 */
	static Map<String, String> reCaclEndParams(BaseAdapter<?> adapter,Map<String, String> endParams) {
		String pageName = endParams.get(pageNameIndex);
		int pagefirst = Integer.valueOf(endParams.get(pageFirstIndex));
		int pageLenth = Integer.valueOf(endParams.get(pageLenthIndex));
		List<?> datas = adapter.getDatas();
		// This is ceiling division after subtracting adapter.getRemovePage() from the item count.
		// With 23 items, 3 from getRemovePage and length 10, (23-3+9)/10 = 2, so with first page 1
		// the request asks for page 3.
		int page_add = (datas.size() - adapter.getRemovePage() + pageLenth - 1) / pageLenth;
		endParams.put(pageName, String.valueOf(page_add+ pagefirst));
		return endParams;
	}

	static <T> void clearAndUpdateDatas(BaseAdapter<T> adapter,Map<String, String> endParams,
			List<T> list_beans) {
		// A null or empty list is ignored, so an empty reply never clears what is shown.
		if (list_beans != null && list_beans.size() > 0) {
			if (endParams == null) {
				adapter.clearAndUpdateDatas(list_beans);
			} else {
				adapter.addDatas(list_beans);
			}
		}
	}

	/**
	 * Builds the endParams map for pullDown. It takes the map from MinTool.mapClone and adds the
	 * page key name, page length and first page number as strings.
	 */
	public static Map<String, String> upPageParams(
			Map<String, String> endParams, String _name, int _lenth, int _first) {
		Map<String, String> map = MinTool.mapClone(endParams);
		map.put(pageNameIndex, _name);
		map.put(pageLenthIndex, String.valueOf(_lenth));
		map.put(pageFirstIndex, String.valueOf(_first));
		return map;
	}

	/**
	 * Formats the current time with date, time and abbreviated fields, using the view's context,
	 * and shows it as the last-updated text.
	 */
	public static void updateLable(final PullToRefreshListView mPullRefreshListView) {
		String label = DateUtils.formatDateTime(
				mPullRefreshListView.getContext(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		
		mPullRefreshListView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);
	}

	
	/**
	 * Sets the label, then ends the refresh about 200 ms later. The sleep runs on the AsyncTask's
	 * background thread, and onRefreshComplete runs on the UI thread in onPostExecute. An
	 * interrupted sleep is only printed.
	 */
	public static void complete_listview(final PullToRefreshListView mPullRefreshListView) {
		updateLable(mPullRefreshListView);
		new AsyncTask<Void, Void, Void>() {

			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(Void result) {
				mPullRefreshListView.onRefreshComplete();
				super.onPostExecute(result);
			}
		}.execute();
	}
	
	/**
	 * Turns the raw response into the item list. When it is given, the JSON and TypeToken path is
	 * skipped.
	 */
	public interface PullRespFormat<T> {
		List<T> format(String resp);
	}
}
