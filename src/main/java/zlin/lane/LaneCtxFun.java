/*
 * Builds a new helper around a Context on each call to instance(). Size, screen and keyboard
 * helpers read that Context's resources and window. Preference access goes through static state
 * shared by every helper. viewResetSizeByWidth needs a view that has already been laid out,
 * because it reads the view's current width.
 */
package zlin.lane;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import zlin.tools.FileTool;
import zlin.util.ConsSys;

/**
 * 上下文相关的常用功能: 尺寸换算, 屏幕大小, 首选项, 键盘
 * <p>
 * 首选项是整个应用共用的一个文件 (ConsSys.PREFS_DEFAULT), 与传入的 context 无关;
 * getEditor() 每次返回同一个 Editor, 所以 getEditor().putX(); getEditor().commit(); 能写入
 */
public class LaneCtxFun {

	/**
	 * These three fields are shared by all instances and guarded by the lock on LaneCtxFun.class.
	 */
	private static Context appContext;
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;

	private Context context;

	private LaneCtxFun(Context context) {
		this.context = context;
	}

	public static LaneCtxFun instance(Context context) {
		return new LaneCtxFun(context);
	}

	/** dp 转 px */
	public int getPxs(int dps) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.0, so the result is 5.
		return (int) (dps * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** px 转 dp */
	public int getDps(int pxs) {
		// Same rounding: 5 px at density 1.5 gives 3.33 + 0.5 = 3.83, so the result is 3.
		return (int) (pxs / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public SharedPreferences getPrefs() {
		synchronized (LaneCtxFun.class) {
			Context app = context.getApplicationContext();
			// 应用换了(例如进程内重新创建 Application)时重新打开
			if (prefs == null || app != appContext) {
				appContext = app;
				prefs = app.getSharedPreferences(ConsSys.PREFS_DEFAULT, Context.MODE_PRIVATE);
				editor = prefs.edit();
			}
			return prefs;
		}
	}

	public SharedPreferences.Editor getEditor() {
		// Called only to make sure prefs and editor exist.
		getPrefs();
		return editor;
	}

	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public boolean isSdSupport() {
		return FileTool.isSdcardMounted();
	}

	/** 隐藏软键盘, context 须为 Activity */
	public void hideSoftKeyboard() {
		// With a non-Activity context, or when no view has focus, nothing happens.
		if (context instanceof Activity) {
			View focus = ((Activity) context).getCurrentFocus();
			if (focus != null) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		}
	}

	/** 按图片(ImageView 的图, 否则背景)的宽高比, 依当前宽度调整高度 */
	public void viewResetSizeByWidth(View view) {
		Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
		if (drawable == null) {
			drawable = view.getBackground();
		}
		if (drawable != null) {
			viewResetSizeByWidth(view, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
	}

	/** 按初始宽高比, 依当前宽度调整高度 */
	public void viewResetSizeByWidth(View view, int initialWidth, int initialHeight) {
		// Drawables without an intrinsic size report -1 and stop here, and this check also
		// prevents a division by zero.
		if (initialWidth <= 0 || initialHeight <= 0) {
			return;
		}
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Integer math: a 300x200 image in a 720 px wide view gives 720*200/300 = 480. Before
		// layout, getWidth is 0, so the height becomes 0.
		params.height = view.getWidth() * initialHeight / initialWidth;
		view.setLayoutParams(params);
	}
}
