/*
 * A ListView with a pull-down header. init measures the header, hides it above the rows with a
 * negative top padding and adds it as a header view that can't be selected. onTouchEvent lowers
 * the header as the finger drags down from the top. Releasing it once it is fully shown calls the
 * listener and holds it open until onRefreshComplete. The caller's scroll listener must pass the
 * first visible position to onScroll, or no pull can start.
 */
package zlin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 下拉刷新的ListView: 在顶部下拉头部超过其高度后松手即刷新
 */
public class CCMiduListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private LinearLayout header;
	private int headerHeight;
	private OnRefreshListener refreshListener;
	private int firstVisibleItem;
	private float startY = -1;
	private boolean refreshing = false;

	public CCMiduListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 添加下拉头部 (须在 setAdapter 之前) */
	public void init(LinearLayout header) {
		this.header = header;
		// measure(0, 0) gives UNSPECIFIED specs, so the header reports its natural height before
		// any layout has run.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		setHeaderTop(-headerHeight);
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** 由列表的滚动监听传入首个可见位置 */
	public void onScroll(int firstVisibleItem) {
		this.firstVisibleItem = firstVisibleItem;
	}

	/** 刷新结束, 收起头部 */
	public void onRefreshComplete() {
		refreshing = false;
		setHeaderTop(-headerHeight);
	}

	private void setHeaderTop(int top) {
		header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(), header.getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (header != null && !refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// -1 means no pull is under way; a pull may only begin while row 0 is the first
				// visible one.
				startY = firstVisibleItem == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY < 0 && firstVisibleItem == 0) {
					startY = ev.getY();
				}
				if (startY >= 0 && ev.getY() > startY) {
					// The header follows the finger at half speed. With a 100 px header, a 200 px
					// drag gives 200 / 2 - 100 = 0, which is fully shown.
					setHeaderTop((int) (ev.getY() - startY) / 2 - headerHeight);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A refresh needs the top padding to have reached 0, meaning the header was pulled
				// fully into view; a shorter pull just hides it again.
				if (startY >= 0 && header.getPaddingTop() >= 0 && refreshListener != null) {
					refreshing = true;
					setHeaderTop(0);
					refreshListener.onRefresh();
				} else {
					setHeaderTop(-headerHeight);
				}
				startY = -1;
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
