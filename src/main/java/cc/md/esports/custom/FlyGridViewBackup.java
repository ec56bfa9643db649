/*
 * A GridView whose visible cells can be dragged to new slots, with the drag starting once the
 * finger has moved rather than on long press. startFlyListener posts initViews, which snapshots
 * the visible children, their bounds and adapter positions. ACTION_DOWN picks the cell under the
 * finger through hintTouchView, and ACTION_MOVE starts the drag past a small threshold, then moves
 * the cell and lets switchViewPosition shift the others. On release the data list is rewritten in
 * the new order, the adapter is notified and the snapshot is taken again.
 */
package cc.md.esports.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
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

public class FlyGridViewBackup<T> extends GridView implements AbsListView.OnScrollListener {

	private static final int TAG_KEY = R.drawable.ic_launcher;

	private static String LOG_FLAG = "mylog";

	/**
	 * Slot indices into views and rects, -1 outside a touch: blankPosition is where the dragged
	 * cell lands, movePosition the slot its center last entered.
	 */
	int movePosition = -1, blankPosition = -1;

	Rect[] rects;

	View[] views;

	View touchView;

	int act_down_x, act_down_y;

	private int VIEW_PRESS_LEFT, VIEW_PRESS_TOP;

	/**
	 * True once the pressed cell has passed the threshold; while true, touch events are consumed
	 * and moves drag the cell.
	 */
	boolean isBeginFly = false;

	int firstVisibleItem, visibleItemCount;

	/** firstVisibleItem when initViews took the snapshot. */
	int snapshotFirst;

	Context context;

	/**
	 * Logs null and the empty string in a visible form.
	 */
	public static void showLog(Object flag, Object o) {
		if (o == null)
			o = "null";
		if ("".equals(o))
			o = "\"\"";
		Log.i(LOG_FLAG, flag + ": " + o);
	}

	public static void showLog(Object o) {
		showLog("default", o);
	}

	public FlyGridViewBackup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = (RootAdapter<T>) adapter;
	}

	public FlyGridViewBackup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FlyGridViewBackup(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		this.context = context;
		setOnScrollListener(this);

	}

	/**
	 * Posting defers the snapshot until the queued Runnable runs, after the current layout; it
	 * must be called before any drag can start and runs again after each drop.
	 */
	public void startFlyListener() {
		post(new Runnable() {
			@Override
			public void run() {
				initViews();
			}
		});
		// Long presses are only logged and marked handled; dragging does not depend on them.
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				showLog("mylog",
						"onItemLongClick   views:"
								+ view.getTag(TAG_KEY)
								+ "  left:" + view.getLeft());

				return true;
			}
		});
	}

	/**
	 * Reads children as currently laid out and records slots, cells and adapter positions for the
	 * visible range.
	 */
	public void initViews() {
		views = new View[visibleItemCount];
		rects = new Rect[visibleItemCount];
		snapshotFirst = firstVisibleItem;
		for (int i = 0; i < visibleItemCount; i++) {
			views[i] = getChildAt(i);
			rects[i] = new Rect(views[i].getLeft(), views[i].getTop(),
					views[i].getRight(), views[i].getBottom());
			views[i].setTag(TAG_KEY, firstVisibleItem + i);
		}

		showLog("visibleItemCount", visibleItemCount);
	}

	/**
	 * Returns the cell whose slot holds the point and makes that slot both the blank and the move
	 * slot; null means ACTION_MOVE will not start a drag.
	 */
	public View hintTouchView(int touch_x, int touch_y) {

		// The snapshot's own length bounds the loop; before the snapshot nothing is hit.
		for (int i = 0; rects != null && i < rects.length; i++) {
			if (!rects[i].contains(touch_x, touch_y))
				continue;

			movePosition = i;
			blankPosition = i;

			showLog("mylog", "hintTouchView  i:" + i + "  views:"
					+ views[i].getTag(TAG_KEY) + "  left:"
					+ views[i].getLeft());

			// Drag offsets are added to this slot's origin.
			VIEW_PRESS_LEFT = views[i].getLeft();
			VIEW_PRESS_TOP = views[i].getTop();

			return views[i];

		}

		return null;
	}

	/**
	 * Needs touchView set; ACTION_MOVE calls it only after that check.
	 */
	public void startFly() {
		bringChildToFront(touchView);
		isBeginFly = true;
	}

	public void closeFly() {
		isBeginFly = false;
		touchView = null;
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
			touchView = hintTouchView(x, y);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:

			if (isBeginFly) {

				touchView.layout(rects[blankPosition].left,
						rects[blankPosition].top, rects[blankPosition].right,
						rects[blankPosition].bottom);

				List<T> datas = adapter.getDatas();

				List<T> orderDatas = new ArrayList<T>();

				for (int i = 0; i < views.length; i++) {

					views[i].clearAnimation();

					// Tags were set by initViews, so this gives old positions in the new on-screen
					// order.
					int position = (Integer) views[i].getTag(TAG_KEY);
					orderDatas.add(datas.get(position));
				}

				// Rewrites only the snapshot's range in place. Remove-then-add keeps the list size.
				for (int i = snapshotFirst; i < snapshotFirst
						+ orderDatas.size(); i++) {
					datas.remove(i);
					datas.add(i, orderDatas.get(i - snapshotFirst));
				}

				adapter.notifyDataSetChanged();

				// closeFly clears touchView and the flag before the new snapshot is posted.
				closeFly();
				// The cells now show the new order, so positions and slots are taken again.
				startFlyListener();
			}

			movePosition = -1;
			blankPosition = -1;
			break;
		case MotionEvent.ACTION_MOVE:

			calc_left = x - act_down_x;
			calc_top = y - act_down_y;

			// Start dragging once the finger has moved far enough
			if (touchView != null && !isBeginFly) {
				// Sum of distances, not Euclidean: dx 6 and dy -5 give 11 and start the drag; 5
				// and 5 give 10 and do not.
				if (Math.abs(calc_left) + Math.abs(calc_top) > 10)
					startFly();
			}

			calc_left += VIEW_PRESS_LEFT;
			calc_top += VIEW_PRESS_TOP;

			if (isBeginFly) {
				touchView.layout(calc_left, calc_top, calc_left
						+ touchView.getWidth(), calc_top
						+ touchView.getHeight());
				switchViewPosition(touchView);
			}

			break;
		}

		// Events are consumed only while dragging.
		return isBeginFly ? true : super.onTouchEvent(ev);
	}

	private RootAdapter<T> adapter;

	/**
	 * Moves each cell between the blank slot and the slot holding the dragged cell's center one
	 * place toward the blank, then makes that slot blank: blank 4, center in slot 1 shifts cells 1
	 * to 3 into 2 to 4.
	 */
	public void switchViewPosition(View v) {

		int center_x, center_y;

		center_x = v.getLeft() + v.getWidth() / 2;
		center_y = v.getTop() + v.getHeight() / 2;

		boolean flag = false;
		for (int i = 0; i < rects.length; i++) {
			if (rects[i].contains(center_x, center_y)) {
				if (movePosition != i) {
					flag = true;
					movePosition = i;
					break;
				}
			}

		}

		if (!flag)
			return;

		if (movePosition < blankPosition) {
			for (int i = movePosition; i < blankPosition; i++) {

				views[i].layout(rects[i + 1].left, rects[i + 1].top,
						rects[i + 1].right, rects[i + 1].bottom);

				int lx = rects[i + 1].left - rects[i].left;
				int ly = rects[i + 1].top - rects[i].top;

				Animation3.doAnimation(context, -lx, 0, -ly, 0, views[i], 1);

			}
			// Runs downward so each entry is copied before it is overwritten.
			for (int i = blankPosition; i > movePosition; i--) {
				views[i] = views[i - 1];
			}

			views[movePosition] = v;

			blankPosition = movePosition;
		} else if (movePosition > blankPosition) {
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

		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
	}
}
