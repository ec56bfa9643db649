/*
 * Builds layout params for several Android container types from a width and a height. Each getter
 * first maps the shorthand values through initialWH, which stores the converted sizes in static
 * fields, and then reads them back straight away.
 */
package zlin.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ParamsHelper {
	/**
	 * Only meaningful between an initialWH call and the constructor call that follows it; they
	 * hold whatever the last call left.
	 */
	private static int w = 0;
	private static int h = 0;

	public static ViewGroup.LayoutParams getLayoutParams(Context context,
			int w, int h) {
		initialWH(w, h);
		return new ViewGroup.LayoutParams(ParamsHelper.w, ParamsHelper.h);
	}

	public static LinearLayout.LayoutParams getLinearParams(Context context,
			int w, int h) {
		initialWH(w, h);
		return new LinearLayout.LayoutParams(ParamsHelper.w, ParamsHelper.h);
	}

	public static RelativeLayout.LayoutParams getRelativeParams(
			Context context, int w, int h) {
		initialWH(w, h);
		return new RelativeLayout.LayoutParams(ParamsHelper.w, ParamsHelper.h);
	}

	public static AbsListView.LayoutParams getListViewParams(Context context,
			int w, int h) {
		initialWH(w, h);
		return new AbsListView.LayoutParams(ParamsHelper.w, ParamsHelper.h);
	}

	/**
	 * Same as getListViewParams, since grid views also use AbsListView params.
	 */
	public static AbsListView.LayoutParams getGridViewParams(Context context,
			int w, int h) {
		initialWH(w, h);
		return new AbsListView.LayoutParams(ParamsHelper.w, ParamsHelper.h);
	}

	public static Gallery.LayoutParams getGalleryParams(Context context, int w,
			int h) {
		initialWH(w, h);
		return new Gallery.LayoutParams(ParamsHelper.w, ParamsHelper.h);
	}

	public static FrameLayout.LayoutParams getFrameParams(Context context,
			int w, int h) {
		initialWH(w, h);
		return new FrameLayout.LayoutParams(ParamsHelper.w, ParamsHelper.h);
	}

	/**
	 * 1 becomes MATCH_PARENT and 0 becomes WRAP_CONTENT. Any other
	 * value is kept as a pixel size, so a size of exactly 1 px cannot be requested. The results go
	 * into static fields that the getters read right after.
	 */
	public static void initialWH(int w, int h) {
		// Example: (1, 200) becomes (MATCH_PARENT, 200). MATCH_PARENT and WRAP_CONTENT are
		// negative, so passing those constants directly falls through unchanged.
		if (w == 1)
			w = ViewGroup.LayoutParams.MATCH_PARENT;
		if (w == 0)
			w = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (h == 1)
			h = ViewGroup.LayoutParams.MATCH_PARENT;
		if (h == 0)
			h = ViewGroup.LayoutParams.WRAP_CONTENT;
		ParamsHelper.w = w;
		ParamsHelper.h = h;
	}

	public static LinearLayout.LayoutParams linearParams(View view) {
		// Throws ClassCastException when the view holds params of another type.
		return (LinearLayout.LayoutParams) view.getLayoutParams();
	}

	public static RelativeLayout.LayoutParams relaParams(View view) {
		return (RelativeLayout.LayoutParams) view.getLayoutParams();
	}
}
