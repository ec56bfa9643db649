/*
 * A GridView whose visible cells can be long-pressed and dragged to a new slot, with the adapter's
 * list reordered to match on release. onScroll records the visible range. The wrapped long-click
 * listener uses it to snapshot each visible child, its bounds and its adapter position, and lifts
 * the pressed cell. onTouchEvent then moves that cell with the finger, and switchViewPosition
 * shifts the other cells into the freed slots. On UP or CANCEL the cell drops into the last free
 * slot, the items are written back in the new order, the adapter is notified and
 * CellChangerListener.change runs.
 */
package cc.md.esports.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import zlin.base.R;
import zlin.base.RootAdapter;
import zlin.lane.LaneCtxFun;

public class FlyGridView<T> extends GridView implements AbsListView.OnScrollListener {

	/**
	 * Resource id used only as the key under which each snapshotted cell stores its adapter
	 * position through setTag.
	 */
	private static final int TAG_KEY = R.drawable.ic_launcher;

	private static String LOG_FLAG = "mylog";

	/**
	 * Slot indices into views and rects, -1 outside a drag: blankPosition is where the lifted cell
	 * lands on release, movePosition the slot its center last entered.
	 */
	int movePosition = -1, blankPosition = -1;

	/**
	 * Bounds of each visible slot as laid out at long press; they stay fixed while cells move
	 * between them.
	 */
	Rect[] rects;

	/**
	 * Cell currently assigned to each slot; its final order becomes the new item order.
	 */
	View[] views;

	View touchView;

	int act_down_x, act_down_y;

	/**
	 * Measured from the first long-pressed cell only and reused for every later drag.
	 */
	private int VIEW_WIDTH, VIEW_HEIGHT;
	/**
	 * Top-left of the lifted cell; ACTION_MOVE adds the finger offset to it.
	 */
	private int VIEW_PRESS_LEFT, VIEW_PRESS_TOP;

	boolean isInLongTouch = false;

	RootAdapter<T> adapter;

	int firstVisibleItem, visibleItemCount;

	private final int TOUCH_EAGE = 4;

	Context context;

	/**
	 * Empty body, so every log call in this class prints nothing.
	 */
	public static void showLog(Object flag, Object o) {
	}

	public static void showLog(Object o) {
		showLog("default", o);
	}

	public FlyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = (RootAdapter<T>) adapter;
	}

	public FlyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FlyGridView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {

		this.context = context;

		setOnScrollListener(this);

	}

	/**
	 * Dragging starts only inside this wrapper, so this must be called, even with null, for the
	 * grid to support dragging.
	 */
	@Override
	public void setOnItemLongClickListener(
			final OnItemLongClickListener listener) {
		super.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				isInLongTouch = true;
				// Sized to the visible count so slot i matches getChildAt(i).
				views = new View[visibleItemCount];
				rects = new Rect[visibleItemCount];
				for (int i = 0; i < visibleItemCount; i++) {
					views[i] = getChildAt(i);
					rects[i] = new Rect(views[i].getLeft(), views[i].getTop(),
							views[i].getRight(), views[i].getBottom());

					// Until it moves, the pressed cell's own slot is both its origin and its
					// landing slot.
					if (views[i] == view) {
						movePosition = i;
						blankPosition = i;
					}

					showLog("setTag", firstVisibleItem + i);
					views[i].setTag(TAG_KEY, firstVisibleItem + i);

				}

				showLog("blankPosition", blankPosition);
				showLog("touchPosition", movePosition);

				touchView = view;
				if (VIEW_WIDTH == 0) {
					VIEW_WIDTH = view.getWidth();
					VIEW_HEIGHT = view.getHeight();
				}

				// Drawn last so the lifted cell stays above its neighbours while dragged.
				bringChildToFront(view);

				VIEW_PRESS_LEFT = touchView.getLeft()
						- LaneCtxFun.instance(context).getPxs(6);
				VIEW_PRESS_TOP = touchView.getTop()
						- LaneCtxFun.instance(context).getPxs(6);

				view.layout(VIEW_PRESS_LEFT, VIEW_PRESS_TOP, VIEW_PRESS_LEFT
						+ VIEW_WIDTH, VIEW_PRESS_TOP + VIEW_HEIGHT);

				if (listener != null) {
					listener.onItemLongClick(parent, view, position, id);
				}

				// Always true, whatever the wrapped listener returns.
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int x, y;
		x = (int) ev.getX();
		y = (int) ev.getY();
		int calc_left, calc_top;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			act_down_x = x;
			act_down_y = y;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:

			if (isInLongTouch) {

				// Snap the lifted cell into the last free slot.
				touchView.layout(rects[blankPosition].left,
						rects[blankPosition].top, rects[blankPosition].right,
						rects[blankPosition].bottom);

				List<T> datas = adapter.getDatas();

				List<T> orderDatas = new ArrayList<T>();

				// Collect the visible items in their new on-screen order
				for (int i = 0; i < views.length; i++) {

					views[i].clearAnimation();

					// Tags hold the positions from long press, so reading them in views order
					// gives old positions in the new order: first visible 3 and tags 3, 5, 4 yield
					// d3, d5, d4.
					int position = (Integer) views[i].getTag(TAG_KEY);
					showLog("getTag", position);
					orderDatas.add(datas.get(position));
				}

				// orderDatas is complete before this loop, so overwriting datas cannot change what
				// is read; remove then add at i keeps the size, and positions 3, 4, 5 become d3,
				// d5, d4.
				for (int i = firstVisibleItem; i < firstVisibleItem
						+ orderDatas.size(); i++) {
					datas.remove(i);
					datas.add(i, orderDatas.get(i - firstVisibleItem));
				}

				adapter.notifyDataSetChanged();

				// Cleared before the return below, so the UP that ends a drag also reaches
				// GridView.
				isInLongTouch = false;

				if (cellChangerListener != null)
					cellChangerListener.change();
			}

			movePosition = -1;
			blankPosition = -1;
			break;
		case MotionEvent.ACTION_MOVE:

			calc_left = x - act_down_x;
			calc_top = y - act_down_y;

			calc_left += VIEW_PRESS_LEFT;
			calc_top += VIEW_PRESS_TOP;

			if (isInLongTouch) {
				touchView.layout(calc_left, calc_top, calc_left
						+ touchView.getWidth(), calc_top
						+ touchView.getHeight());
				switchViewPosition(touchView);
			}

			break;
		}

		// While dragging, events are consumed so GridView neither scrolls nor selects.
		return isInLongTouch ? true : super.onTouchEvent(ev);
	}

	private CellChangerListener cellChangerListener;

	public void setOnCellChangerListener(CellChangerListener listener) {
		this.cellChangerListener = listener;
	}

	public interface CellChangerListener {
		public void change();
	}

	/**
	 * Finds the slot holding the dragged cell's center and, when it changed, shifts each cell
	 * between it and the blank slot one place toward the blank. Example: blank 4, center enters
	 * slot 1, so cells in slots 1 to 3 move to 2 to 4, views becomes v, old1, old2, old3 at 1 to
	 * 4, and blank becomes 1.
	 */
	public void switchViewPosition(View v) {

		int center_x, center_y;

		center_x = v.getLeft() + v.getWidth() / 2;
		center_y = v.getTop() + v.getHeight() / 2;

		boolean flag = false;
		for (int i = 0; i < rects.length; i++) {

			if (rects[i].contains(center_x, center_y))
				if (movePosition != i) {
					flag = true;
					movePosition = i;
					break;
				}

		}

		// Nothing changes while the center stays in the same slot or lies outside every slot.
		if (!flag)
			return;

		if (movePosition < blankPosition) {
			showLog("doAnimation", movePosition + " - > " + blankPosition);
			for (int i = movePosition; i < blankPosition; i++) {

				views[i].layout(rects[i + 1].left, rects[i + 1].top,
						rects[i + 1].right, rects[i + 1].bottom);

				int lx = rects[i + 1].left - rects[i].left;
				int ly = rects[i + 1].top - rects[i].top;

				Animation3.doAnimation(context, -lx, 0, -ly, 0, views[i], 1);

			}
			// Runs downward so each entry is copied before it is overwritten.
			for (int i = blankPosition; i > movePosition; i--) {
				showLog("viewTo", i + " = " + (i - 1));
				views[i] = views[i - 1];
			}

			views[movePosition] = v;

			blankPosition = movePosition;
		} else if (movePosition > blankPosition) {
			showLog("doAnimation", movePosition + " - > " + blankPosition);
			// Example: blank 1, center enters 4, so cells in slots 2 to 4 move to 1 to 3.
			for (int i = blankPosition; i < movePosition; i++) {

				views[i + 1].layout(rects[i].left, rects[i].top, rects[i].right,
						rects[i].bottom);

				int lx = rects[i].left - rects[i + 1].left;
				int ly = rects[i].top - rects[i + 1].top;

				Animation3.doAnimation(context, -lx, 0, -ly, 0, views[i + 1], 1);

			}

			// Runs upward so views[i + 1] is read before the next step overwrites it.
			for (int i = blankPosition; i < movePosition; i++) {
				showLog("viewTo", i + " = " + (i + 1));
				views[i] = views[i + 1];
			}

			views[movePosition] = v;

			blankPosition = movePosition;

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Kept for the next snapshot; a drag in progress still uses its own arrays.
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
	}
}
