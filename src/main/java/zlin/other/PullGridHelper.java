/*
 * Connects pull-to-refresh on a grid to paged HTTP loading through a BaseAdapter. pullDown
 * installs one listener on the grid. A pull-down posts startParams and replaces the adapter's
 * data. A pull-up first rewrites the page number inside endParams through reCaclEndParams, then
 * posts the map and appends the result. A response becomes a list either through the caller's
 * PullRespFormat or by handing the string under jsonArrayFlag in the JSON reply to the adapter
 * with the TypeToken. endParams should come from upPageParams, which stores the paging settings
 * that reCaclEndParams reads back.
 */
package zlin.other;

import android.os.AsyncTask;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zlin.base.BaseAdapter;
import zlin.lane.LaneLog;
import zlin.lane.cb.ResultString;
import zlin.tools.JSONHelper;
import zlin.tools.MinTool;

public class PullGridHelper {

	/**
	 * These keys hold the paging settings inside the request map itself, so they are posted along
	 * with the real parameters.
	 */
	private static final String pageNameIndex = "pageNameIndex";
	private static final String pageLenthIndex = "pageLenthIndex";
	private static final String pageFirstIndex = "pageFirstIndex";

	/**
	 * The listener captures every argument, so each pull-up reuses the same endParams map,
	 * carrying the page number written by the previous pull-up.
	 */
	public static <T> void pullDown(final BaseAdapter<T> adapter,
			final Map<String, String> startParams,
			final Map<String, String> endParams,
			final PullToRefreshGridView pull_grid_conn,
			final PullRespFormat<T> pullFormat,final TypeToken<List<T>> token,final String jsonArrayFlag) {
		pull_grid_conn
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// With no startParams, the pull-down sends no request and only ends the
						// refresh.
						if (startParams == null) {
							LaneLog.showLog("down startParams == null return");
							complete_GridView(pull_grid_conn);
						} else
							adapter.httpPost(startParams, false,
									new ResultString() {
										@Override
										public void success_back(String resp,boolean progEnable) {
											if (resp != null) {
												LaneLog.showLog("down resp != null");
												// A caller-supplied parser takes priority. The JSON
												// branch runs only when pullFormat is null.
												if (pullFormat != null) {
													List<T> list_beans = pullFormat
															.format(resp);
													// A null endParams argument makes
													// clearAndUpdateDatas replace the data instead of
													// appending it.
													clearAndUpdateDatas(adapter,null, list_beans);
												} else {
													JSONObject jsonResp = JSONHelper
															.formatSimpleObject(resp);
													if (jsonResp != null) {
														// optString returns an empty string for a missing
														// key. The blank check therefore leaves the data
														// untouched in that case.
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
											// Success ends the refresh at once. The failure
											// callbacks below go through the delayed
											// complete_GridView instead.
											pull_grid_conn
													.onRefreshComplete();
										}

										@Override
										public void on_web_failed(String code,
												String reason) {
											super.on_web_failed(code, reason);
											complete_GridView(pull_grid_conn);
										}

										@Override
										public void on_parse_failed(String reason,
												String describe) {
											super.on_parse_failed(reason, describe);
											complete_GridView(pull_grid_conn);
										}
									});
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Without endParams there is no page to request, so the pull-up only ends
						// the refresh.
						if (endParams == null) {
							LaneLog.showLog("up endParams == null return");
							complete_GridView(pull_grid_conn);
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
													// Passing the non-null endParams makes
													// clearAndUpdateDatas append this page to the
													// existing items.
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
											pull_grid_conn
													.onRefreshComplete();
										}

										@Override
										public void on_web_failed(String code,
												String reason) {
											super.on_web_failed(code, reason);
											complete_GridView(pull_grid_conn);
										}

										@Override
										public void on_parse_failed(String reason,
												String describe) {
											super.on_parse_failed(reason, describe);
											complete_GridView(pull_grid_conn);
										}
									});
					}
				});

	}
	
	public static <T> void pullDown(final BaseAdapter<T> adapter,
			final Map<String, String> startParams,
			final Map<String, String> endParams,
			final PullToRefreshGridView pull_grid_conn,
			final PullRespFormat<T> pullFormat) {
		
		// This is the convenience overload: no TypeToken, with "result" as the JSON key.
		pullDown(adapter, startParams, endParams, pull_grid_conn, pullFormat, null,"result");
	}
	
	

	/**
	 * Derives the next page from how many items the adapter already holds and stores it under the
	 * caller's page key, mutating and returning the same map. A missing or non-numeric index value
	 * throws NumberFormatException, and a page length of 0 throws ArithmeticException.
	 */
	static Map<String, String> reCaclEndParams(BaseAdapter<?> adapter,Map<String, String> endParams) {
		String pageName = endParams.get(pageNameIndex);
		int pagefirst = Integer.valueOf(endParams.get(pageFirstIndex));
		int pageLenth = Integer.valueOf(endParams.get(pageLenthIndex));
		List<?> datas = adapter.getDatas();
		// This is ceiling division. With 20 items and length 10, (20+9)/10 = 2 pages are loaded,
		// so with first page 1 the request asks for page 3. An empty adapter asks for the first
		// page.
		int page_add = (datas.size() + pageLenth - 1) / pageLenth;
		endParams.put(pageName, String.valueOf(page_add+ pagefirst));
		return endParams;
	}

	/**
	 * A null or empty list changes nothing, so a blank page never wipes the visible data.
	 */
	static <T> void clearAndUpdateDatas(BaseAdapter<T> adapter,Map<String, String> endParams,
			List<T> list_beans) {
		if (list_beans != null && list_beans.size() > 0) {
			if (endParams == null) {
				adapter.clearAndUpdateDatas(list_beans);
			} else {
				adapter.addDatas(list_beans);
			}
		}
	}

	/**
	 * Builds the endParams map for pullDown. It takes the map returned by MinTool.mapClone and
	 * adds the page key name, page length and first page number as strings.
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
	 * The method has no body here, so the call from complete_GridView has no effect.
	 */
	public static void updateLable(final PullToRefreshGridView mPullRefreshGridView) {
	}

	
	/**
	 * Ends the refresh after about 200 ms. The sleep runs on the AsyncTask's background thread,
	 * and onRefreshComplete runs in onPostExecute on the UI thread. An interrupted sleep is only
	 * printed, and completion still happens.
	 */
	public static void complete_GridView(final PullToRefreshGridView mPullRefreshGridView) {
		updateLable(mPullRefreshGridView);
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
				mPullRefreshGridView.onRefreshComplete();
				super.onPostExecute(result);
			}
		}.execute();
	}
	
	/**
	 * Converts the raw response into the item list. When supplied, it replaces the JSON and
	 * TypeToken path.
	 */
	public interface PullRespFormat<T> {
		List<T> format(String resp);
	}
}
