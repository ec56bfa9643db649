/*
 * Base list adapter with several row types, where subclasses decide each row's type and build its
 * view. The constructor attaches the adapter to the given list view, and datas stays empty until
 * setDatas supplies a list. The inner scroll listener OSListener asks for more rows when scrolling
 * stops at the last item.
 */
package zlin.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class TypeAdapter<T> extends BaseAdapter {

	protected final static int TYPE0 = 0;
	protected final static int TYPEi = 1;
	protected final static int TYPEii = 2;
	protected final static int TYPEiii = 3;
	protected final static int TYPEiv = 4;
	public final static Object deamon = new Object();

	protected TypeAdapter<T> This = this;
	protected RootActivity context;
	protected AbsListView lv_list;
	protected LayoutInflater inflater;
	public List<T> datas = new ArrayList<T>();
	private boolean init = false;
	boolean canInto = true;
	/**
	 * View type count passed to the constructor; getType must return a value from 0 up to COUNT
	 * minus one.
	 */
	private int COUNT;
	
	public boolean isInit() {
		return init;
	}
	
	public TypeAdapter(RootActivity context, AbsListView lv_list, int TypeCount) {
		this.COUNT = TypeCount;
		this.context = context;
		this.lv_list = lv_list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lv_list.setAdapter(this);
	}
	
	public void setDatas(List<T> datas) {
		if (datas != null) {
			// The list is kept by reference, and a null argument leaves the current one in place.
			this.datas = datas;
		}
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		return COUNT;
	}

	@Override
	public final int getItemViewType(int position) {
		return getType(position);
	}
	
	public abstract int getType(int position);

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	public class OSListener implements AbsListView.OnScrollListener {

		ListFooterCallBack listFooterCallBack;

		public OSListener(ListFooterCallBack listFooterCallBack) {
			this.listFooterCallBack = listFooterCallBack;
		}

		public void onScrollStateChanged(final AbsListView view, final int scrollState) {
			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 滑动到底部时加载更多，1秒内不重复触发
					if (canInto && view.getLastVisiblePosition() == view.getCount() - 1) {
						canInto = false;
						// callBack runs off the main thread, so it must post any view changes back
						// to it; the one-second pause starts only after callBack returns, so if
						// callBack takes 300 ms the next load can fire about 1300 ms after the
						// scroll stops.
						new Thread() {
							@Override
							public void run() {
								listFooterCallBack.callBack();
								final Timer timer = new Timer();
								timer.schedule(new TimerTask() {
									public void run() {
										canInto = true;
										timer.cancel(); // 结束计时线程
									}
								}, 1000);
							}
						}.start();
					}
					break;
			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	}
}
