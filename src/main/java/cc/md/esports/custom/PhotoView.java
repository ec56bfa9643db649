/*
 * Displays one image that can be pinch-zoomed between 1x and 3x, dragged while zoomed, and toggled
 * by double tap. baseMatrix fits the image centred in the view, suppMatrix holds the user's zoom
 * and pan, and drawMatrix is their product passed to setImageMatrix. Touches go to an Android tap
 * detector and to ScaleDragDetector, which call back onScale and onDrag. Every change goes through
 * checkBounds so the image never leaves its edges. The view also tells its parent when a pager may
 * take the swipe.
 */
package cc.md.esports.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片: 双指缩放, 放大后拖动, 双击在 1 倍与 midScale 之间切换; 单击交给 OnClickListener
 */
public class PhotoView extends ImageView implements OnGestureListener {

	private static final float MAX_SCALE = 3f;

	/**
	 * onScale clamps to the range 1 to MAX_SCALE, so a double-tap target set above 3 only reaches
	 * 3.
	 */
	private float midScale = 1.75f;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * This GestureDetector is the unqualified type with isScaling and setOnGestureListener, which
	 * is why the tap detector below is written as android.view.GestureDetector.
	 */
	private final GestureDetector scaleDragDetector;
	private final android.view.GestureDetector tapDetector;

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		// Assigned only after super() returns. setImageDrawable tests it for null, so it doubles
		// as the marker that construction has finished.
		scaleDragDetector = new ScaleDragDetector(context);
		scaleDragDetector.setOnGestureListener(this);
		tapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Fires the OnClickListener only for a confirmed single tap, so the first tap of a
				// double tap does not count as a click.
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Below midScale, zooms by midScale / current around the tapped point. For
				// example, at 1.2x the factor is 1.75 / 1.2 ≈ 1.46, which lands on 1.75x. At or
				// above midScale it resets to the fitted view.
				if (getScale() < midScale) {
					onScale(e.getX(), e.getY(), midScale / getScale());
				} else {
					updateView();
				}
				return true;
			}
		});
	}

	/** 双击放大的倍数 */
	public void setMidScale(float midScale) {
		this.midScale = midScale;
	}

	/** 重置: 图片居中完整显示, 取消缩放 */
	public void updateView() {
		Drawable drawable = getDrawable();
		// Both matrices are cleared, so any user zoom and pan is dropped. If the view has no width
		// yet, baseMatrix stays the identity until onSizeChanged calls this again.
		suppMatrix.reset();
		baseMatrix.reset();
		if (drawable != null && getWidth() > 0) {
			// CENTER scales uniformly so the whole image fits, then centres it. For example,
			// 1000x500 in a 500x800 view gets scale 0.5, becomes 500x250, and sits 275 pixels from
			// the top.
			baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (scaleDragDetector != null) { // 父类构造中调用时尚未初始化
			updateView();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Recomputes the fit for the new size, which also resets the user's zoom.
		updateView();
	}

	/**
	 * Reads only suppMatrix, so 1 means fitted size. MSCALE_X is valid as the scale because only
	 * uniform scales and translations are applied, never rotation.
	 */
	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** 图片不小于视图时不留边, 小于时居中; 返回横向是否被边界挡住 */
	private boolean checkBounds() {
		Drawable drawable = getDrawable();
		// With nothing to bound, it reports true so a parent may take the swipe.
		if (drawable == null) {
			return true;
		}
		// Maps the image rectangle through the current product to find where it actually lands on
		// screen.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		float dx = offset(rect.left, rect.right, getWidth());
		float dy = offset(rect.top, rect.bottom, getHeight());
		// The correction goes into suppMatrix, the user's part, so baseMatrix stays the pure fit.
		suppMatrix.postTranslate(dx, dy);
		// True when the correction moved the image horizontally, meaning the drag hit a left or
		// right edge, or when the image is no wider than the view and has no horizontal room to
		// pan.
		return dx != 0 || rect.width() <= getWidth();
	}

	/**
	 * Gives the shift needed along one axis. For size 500: content 0..400 is centred with
	 * (500-400)/2 - 0 = 50; content 20..900 gets -20 to close the leading gap; content -600..300
	 * gets 200 to close the trailing gap.
	 */
	private static float offset(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	private void applyMatrix() {
		// Corrects suppMatrix first, then rebuilds drawMatrix, because the product computed inside
		// checkBounds comes from before the correction.
		checkBounds();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a drawable, falls back to the normal ImageView handling, so clicks still work.
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// 放大时先不让 ViewPager 拦截, 拖到边界时再放开
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
		}
		// Both detectors see every event. Returning true keeps the rest of the gesture coming to
		// this view.
		tapDetector.onTouchEvent(event);
		scaleDragDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onScale(float x, float y, float factor) {
		float scale = getScale();
		// The zoom is clamped before it is applied. For example, at 2.5x a factor of 1.5 would
		// give 3.75; it is clamped to 3, so the applied ratio is 3 / 2.5 = 1.2 around the focus
		// point.
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		suppMatrix.postScale(target / scale, target / scale, x, y);
		applyMatrix();
	}

	@Override
	public void onDrag(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		// Bounds are fixed here to learn whether the drag hit a horizontal edge. The check inside
		// applyMatrix then finds nothing left to correct.
		boolean atEdge = checkBounds();
		applyMatrix();
		// Only a one-finger drag that hits an edge gives the swipe back, so the parent pager can
		// turn the page.
		if (atEdge && !scaleDragDetector.isScaling() && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
	}

	/**
	 * Flings are ignored, so panning stops the moment the finger lifts.
	 */
	@Override
	public void onFling(float x, float y, float velocityX, float velocityY) {
		// 不做惯性滑动
	}

	/** 双指缩放与单指拖动, 报告给 OnGestureListener */
	private static class ScaleDragDetector implements GestureDetector {

		private final ScaleGestureDetector scaleDetector;
		private OnGestureListener listener;
		private float lastX, lastY;
		/**
		 * Marks that the next MOVE should only record its position as a new starting point.
		 */
		private boolean restart = true;

		ScaleDragDetector(Context context) {
			scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					// listener is used without a check, so setOnGestureListener must be called
					// before any touch arrives.
					listener.onScale(detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor());
					return true;
				}
			});
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// The scale detector sees the event first, so isScaling below reflects this event.
			scaleDetector.onTouchEvent(event);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// The first MOVE after a restart only records the starting point, so no jump is
				// reported from a stale position. Moves during a pinch update the point but are
				// not reported as drags.
				if (!restart && !isScaling()) {
					listener.onDrag(event.getX() - lastX, event.getY() - lastY);
				}
				lastX = event.getX();
				lastY = event.getY();
				restart = false;
				break;
			default:
				// 按下或手指数变化后, 下一次移动重新取起点
				restart = true;
				break;
			}
			return true;
		}

		@Override
		public boolean isScaling() {
			return scaleDetector.isInProgress();
		}

		@Override
		public void setOnGestureListener(OnGestureListener listener) {
			this.listener = listener;
		}
	}
}
