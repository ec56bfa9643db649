/*
 * Base list adapter that holds its items in datas and can drive paged loading. In footer mode,
 * scrolling to the end while hasFooter is true calls loadNextPage. loadNextPage posts params with
 * the next page number through laneHttp, passes the response string to PullDownListener, appends
 * the rows and updates the footer. In header mode, a CCMiduListView refresh calls loadFirstPage,
 * which posts params_header and replaces datas through PullUpListener. hasFooter and openPull are
 * shared across scroll callbacks and HTTP callbacks. configPullDownParams must run before setDatas
 * or any footer state change in footer mode.
 */
package zlin.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zlin.lane.LaneHttp;
import zlin.lane.LaneInst;
import zlin.lane.LaneLog;
import zlin.lane.cb.ResultString;
import zlin.view.CCMiduListView;

public abstract class RootAdapter<T> extends BaseAdapter {

	protected RootAdapter<T> This = this;
	protected LayoutInflater inflater;
	protected Context context;
	public final List<T> datas = new ArrayList<T>();

	/** 上拉加载更多配置 */
	private CCMiduListView lv_midu_ud_list;// 上拉listView
	private PullUpListener<T> pullUpListener;// 上拉回调
	/**
	 * Works as a one-request-at-a-time guard: it is closed before a next-page request starts and
	 * reopened when the response is handled.
	 */
	private boolean openPull = true;// 开启下拉
	/**
	 * True when the last page came back full (PAGE_LENGTH rows), so another page may exist.
	 */
	private boolean hasFooter = false;// footer view 在pull down模板中表示是否可以继续viewMore显示 在拉动监听中
										// 还表示是否还可以pulldownMore

	/** 下拉显示更多配置 */
	private boolean pullDownEnable = false;
	private boolean pullUpEnable = false;

	// ----下拉监听 ---
	private PullDownListener<T> pullDownListener;// 下拉回调
	private LinearLayout layout_listFooter;
	private View iv_footer;
	private View progressbar_footer;
	private TextView tv_footer;
	private String loadingMsg;
	private String loadingFailed;
	private Map<String, String> params, params_header;// 下拉请求的参数
	private String PAGE_KEY = "";// 下拉请求页加载的键
	private int firstPage = 0;// 下拉请求页开始值(0, 1)
	/**
	 * Used as a divisor in clearAndUpdateDatas and loadNextPage, so it must be set through
	 * configPullDownParams before data is shown in footer mode.
	 */
	private int PAGE_LENGTH;
	/**
	 * Becomes true on setDatas; clearAndUpdateDatas alone leaves it unchanged.
	 */
	private boolean init = false;

	LaneHttp laneHttp;

	/**
	 * 构建adapter
	 *
	 * @param context
	 */
	public RootAdapter(Context context) {
		init(context);
	}

	/** 构建listview或者gridview的adapter */
	public RootAdapter(Context context, AbsListView lv_conn) {
		init(context);
		if (lv_conn instanceof GridView) {
			((GridView) lv_conn).setAdapter(this);
		} else if (lv_conn instanceof ListView) {
			((ListView) lv_conn).setAdapter(this);
		}
	}

	/** 构建gallery的adapter */
	public RootAdapter(Context context, Gallery gallery_conn) {
		init(context);
		gallery_conn.setAdapter(this);
	}

	/** 下拉显示更多 */
	public RootAdapter(Context context, ListView lv_conn, LinearLayout footer) {
		init(context);
		pullDownEnable = true;
		// The footer's first child must be a LinearLayout whose children 0, 1 and 2 are the icon,
		// the progress view and a TextView, as read in configPullDownParams.
		layout_listFooter = (LinearLayout) footer.getChildAt(0);
		lv_conn.addFooterView(footer);
		lv_conn.setAdapter(this);
		lv_conn.setOnScrollListener(listener);
		// The footer stays hidden until clearAndUpdateDatas sees a full page.
		footerLoadingDismiss();
	}

	/** 上拉加载更多 */
	public RootAdapter(RootActivity context, CCMiduListView lv_conn, LinearLayout header,
			LinearLayout footer) {
		init(context);
		this.lv_midu_ud_list = lv_conn;
		// A null footer leaves next-page loading off, and a null header leaves refresh off.
		if (footer != null) {
			pullDownEnable = true;
			layout_listFooter = (LinearLayout) footer.getChildAt(0);
			lv_conn.addFooterView(footer);
			footerLoadingDismiss();
		}
		if (header != null) {
			pullUpEnable = true;
			lv_midu_ud_list.init(header);
			lv_midu_ud_list.setonRefreshListener(new CCMiduListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					loadFirstPage();
				}
			});
		}

		lv_conn.setAdapter(this);
		// The scroll listener is set in both modes; onScroll forwards to lv_midu_ud_list only when
		// a header was given.
		lv_conn.setOnScrollListener(listener);
	}

	public List<T> getDatas() {
		return datas;
	}

	public boolean isInit() {
		return init;
	}

	public void setInit(boolean init) {
		this.init = init;
	}

	private void init(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (context instanceof RootActivity) {
			// Reuses the activity's shared LaneHttp when the context is a RootActivity; otherwise
			// creates one for this context.
			laneHttp = ((LaneInst) ((RootActivity) context).laneBase).laneHttp;
		} else
			laneHttp = LaneHttp.create(context);
	}

	public boolean isHasFooter() {
		return hasFooter;
	}

	public void setHasFooter(boolean hasFooter) {
		this.hasFooter = hasFooter;
	}

	public boolean isOpenPullDown() {
		return openPull;
	}

	public void openPullDown() {
		openPull = true;
	}

	public void closePullDown() {
		openPull = false;
	}

	/** 添加数据 */
	public List<T> addDatas(List<T> datas) {
		// Null or empty input changes nothing and skips the redraw.
		if (datas != null && datas.size() > 0) {
			this.datas.addAll(datas);
			notifyDataSetChanged();
		}
		return this.datas;
	}

	/** 展示数据 */
	public List<T> setDatas(List<T> datas) {
		init = true;
		return clearAndUpdateDatas(datas);
	}

	public List<T> clearAndUpdateDatas(List<T> datas) {
		this.datas.clear();
		if (datas != null && datas.size() > 0) {
			this.datas.addAll(datas);
		}

		if (pullDownEnable) {// 如果开启 showMore 显示更多
			// With PAGE_LENGTH 10, 20 items show the footer because a next page may exist, 15
			// items hide it, and 0 items also hide it.
			if (this.datas.size() > 0 && this.datas.size() % PAGE_LENGTH == 0) {// data不为空 且
																				// 取值为PAGE_LENGTH的倍数，固显示showMore
				setHasFooter(true);
				footerLoadingPrepare();
			} else {
				setHasFooter(false);
				footerLoadingDismiss();
			}
		}

		notifyDataSetChanged();
		return this.datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when rows are inserted or removed.
		return position;
	}

	/**
	 * Field initializers run before any constructor body, so listener is already set when the
	 * constructors pass it to setOnScrollListener.
	 */
	OSListener listener = new OSListener(new ListFooterCallBack() {
		@Override
		public void callBack() {// 滑到底部监听回调（加载更多）
			loadNextPage();
		}
	});

	private class OSListener implements AbsListView.OnScrollListener {
		ListFooterCallBack listFooterCallBack;

		public OSListener(ListFooterCallBack listFooterCallBack) {
			this.listFooterCallBack = listFooterCallBack;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Fires only when scrolling stops and the last visible position is the view's last
				// index; that count includes any footer view added to the list.
				if (pullDownEnable && isHasFooter() // 可以继续加载
						&& isOpenPullDown()// 允许下载
						&& view.getLastVisiblePosition() == (view.getCount() - 1)) {// 触底
					// Closing first keeps further idle events from starting a second request
					// before this one finishes.
					closePullDown();// 禁止触发下拉
					listFooterCallBack.callBack();
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (pullUpEnable)
				lv_midu_ud_list.onScroll(firstVisibleItem);
		}
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	/** Interface definition for a callback to be invoked load more. */
	public interface PullDownListener<T> {// 收索加载更多结果
		List<T> update(String json);
	}

	/** Interface definition for a callback to be invoked refresh. */
	public interface PullUpListener<T> {// 收索刷新结果
		List<T> update(String json);
	}

	private void loadNextPage() {
		// No further pages exist, so only the guard is reopened.
		if (!isHasFooter()) {
			openPullDown();
		} else {
			// Ceiling division gives the count of pages loaded. Example: PAGE_LENGTH 10, 20 items,
			// firstPage 1 gives (20+9)/10+1 = 3.
			int nextPage = (datas.size() + PAGE_LENGTH - 1) / PAGE_LENGTH
					+ firstPage;
			// Writes into the caller's map in place, so the page key stays in it between requests.
			params.put(PAGE_KEY, nextPage + "");
			footerLoading();
			laneHttp.httpPost(params, false, new ResultString() {
				@Override
				public void success_back(String result, boolean progEnable) {
					// A null result shows the failure text and leaves hasFooter true, so scrolling
					// to the end again retries the same page.
					if (result == null) {
						footerLoadingFailed();
					} else {
						if (pullDownListener == null) {
							// The guard is reopened before the exception propagates.
							openPullDown();
							throw new RuntimeException(
									"没有实现 Adapter.setOnPullDownListener(PullDownListener<T> pullDownListener )");
						}
						List<T> dataFinded = pullDownListener.update(result);
						if (dataFinded != null && dataFinded.size() > 0) {
							// Only a full page keeps the footer offered; a short page means the
							// end was reached.
							if (dataFinded.size() == PAGE_LENGTH) {
								footerLoadingPrepare();
							} else {
								footerLoadingDismiss();
								setHasFooter(false);// close pull down
							}
							datas.addAll(dataFinded);
							notifyDataSetChanged();
						} else {
							footerLoadingDismiss();
							setHasFooter(false);// close pull down
						}
					}
					openPullDown();
				}
			});
		}
	}

	private void loadFirstPage() {
		laneHttp.httpPost(params_header, false, new ResultString() {
			@Override
			public void success_back(String result, boolean progEnable) {
				if (result != null) {
					// Refresh keeps the current rows when the result is null or the listener
					// returns nothing. onRefreshComplete is called in every case, and
					// pullUpListener must be set before a refresh happens.
					List<T> dataFinded = pullUpListener.update(result);// 更新信息
					if (dataFinded != null && dataFinded.size() > 0) {
						clearAndUpdateDatas(dataFinded);// 重新显示item
					}
				}
				lv_midu_ud_list.onRefreshComplete();
			}
		});
	}

	public void setOnPullDownListener(PullDownListener<T> pullDownListener) {
		this.pullDownListener = pullDownListener;
	}

	public void setOnPullUpListener(PullUpListener<T> pullUpListener) {
		this.pullUpListener = pullUpListener;
	}

	/**
	 * Returns this so the calls can be chained after construction.
	 */
	public RootAdapter<T> configPullUpParams(Map<String, String> params) {
		this.params_header = params;
		return this;
	}

	public RootAdapter<T> configPullDownParams(Map<String, String> params,
			String PAGE_KEY, int firstPage, int PAGE_LENGTH) {

		this.PAGE_LENGTH = PAGE_LENGTH;
		this.PAGE_KEY = PAGE_KEY;
		this.params = params;
		this.firstPage = firstPage;

		// The footer children are looked up by index once here and cached for the footer state
		// methods.
		this.iv_footer = layout_listFooter.getChildAt(0);
		this.progressbar_footer = layout_listFooter.getChildAt(1);
		this.tv_footer = (TextView) layout_listFooter.getChildAt(2);
		// The prompt embeds the page size, e.g. 10 gives "获取下10条信息...".
		loadingMsg = String.format("获取下%s条信息...", PAGE_LENGTH);
		loadingFailed = "获取更多失败 !";
		return this;
	}

	/**
	 * Idle state: icon visible, spinner hidden and the prompt shown, waiting for the next scroll
	 * to the end.
	 */
	private void footerLoadingPrepare() {
		if (layout_listFooter.getVisibility() != View.VISIBLE) {
			layout_listFooter.setVisibility(View.VISIBLE);
		}
		iv_footer.setVisibility(View.VISIBLE);
		progressbar_footer.setVisibility(View.GONE);
		tv_footer.setText(loadingMsg);
	}

	/**
	 * Request in progress: the spinner replaces the icon while the same prompt stays.
	 */
	private void footerLoading() {
		if (layout_listFooter.getVisibility() != View.VISIBLE) {
			layout_listFooter.setVisibility(View.VISIBLE);
		}
		iv_footer.setVisibility(View.GONE);
		progressbar_footer.setVisibility(View.VISIBLE);
		tv_footer.setText(loadingMsg);
	}

	/**
	 * Failure state: icon back, spinner hidden and the failure text shown.
	 */
	private void footerLoadingFailed() {
		if (layout_listFooter.getVisibility() != View.VISIBLE) {
			layout_listFooter.setVisibility(View.VISIBLE);
		}
		iv_footer.setVisibility(View.VISIBLE);
		progressbar_footer.setVisibility(View.GONE);
		tv_footer.setText(loadingFailed);
	}

	private void footerLoadingDismiss() {
		// Hides the whole footer layout; the child views keep whatever state they last had.
		if (layout_listFooter.getVisibility() != View.GONE) {
			layout_listFooter.setVisibility(View.GONE);
		}
	}

	public boolean isBlank(String value) {
		// Whitespace-only strings count as blank.
		return (value == null) || value.trim().length() <= 0;
	}

	public boolean isBlank(List<?> value) {
		return (value == null) || value.size() <= 0;
	}

	public boolean isBlank(Object[] value) {
		return (value == null) || value.length <= 0;
	}

	public void showLog(Object value) {
		LaneLog.showLog(value);
	}

	public void showError(Throwable e) {
		LaneLog.showError(e);
	}

	public void showText(Object value) {
		// value must be non-null because toString is called on it.
		Toast.makeText(context, value.toString(), Toast.LENGTH_SHORT).show();
	}

	public void showTextLong(Object value) {
		Toast.makeText(context, value.toString(), Toast.LENGTH_LONG).show();
	}

}
