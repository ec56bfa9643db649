/*
 * Base fragment that ties itself to a RootActivity host: onAttach stores the host, onCreate copies
 * the host's LaneBase helper, and onActivityCreated runs the subclass hooks in a fixed order
 * before optionally resizing views after layout. Nearly every LaneBase method is forwarded to that
 * shared helper, so network, database, dialog, image and preference calls behave as the host's do.
 * Values for the next screen travel through CacheValue, keyed by the target class name, rather
 * than through Intent extras. A broadcast receiver created on demand is registered on the host and
 * removed in onDestroyView, together with this class's cached values.
 */
package zlin.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Map;

import zlin.http.HttpTool;
import zlin.lane.LaneBase;
import zlin.lane.LaneHttp;
import zlin.lane.LaneLog;
import zlin.lane.cb.HttpCallback;
import zlin.tools.CacheValue;

public abstract class RootFragment extends Fragment implements LaneBase {

	/**
	 * The host activity, set in onAttach; the cast throws ClassCastException if the fragment is
	 * attached to any other activity type, and every method that uses This needs onAttach to have
	 * run.
	 */
	public RootActivity This;
	/**
	 * The host's helper, copied in onCreate(Bundle); all forwarded LaneBase calls below
	 * dereference it, so they must not run before that point.
	 */
	private LaneBase laneBase;
	
	/**
	 * 运行一次的附加方法
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		This = (RootActivity) activity;
	}
	
	/**
	 * 全项目通用
	 * 
	 * @return url key
	 */
	public static String getUrlKey() {
		// Shared URL constant from HttpTool, so every fragment reports the same key.
		return HttpTool.URL;
	}
	
	public boolean isBlank(String text) {
		// Whitespace counts as blank: "  " trims to length 0 and returns true, as does null.
		return text == null||text.trim().length() <= 0;
	}

	public boolean isBlank(List<?> list) {
		return list == null||list.size() <= 0;
	}
	
	public boolean isBlank(Object[] objs) {
		// Used by onActivityCreated, where a null or zero-length array from onViewResize means no
		// resizing is done.
		return objs == null||objs.length <= 0;
	}

	/**
	 * 获取activity的跟布局
	 * @return
	 */
	public ViewGroup getViewRoot() {
		// android.R.id.content is the frame that holds the host's setContentView layout.
		ViewGroup group = (ViewGroup) This.findViewById(android.R.id.content);
		return group;
	}

	/**
	 * 获取指定activity的跟布局
	 * @return
	 */
	public static ViewGroup getViewRoot(Activity activity) {
		ViewGroup group = (ViewGroup) activity.findViewById(android.R.id.content);
		return group;
	}

	/**
	 * 获取跟布局下的第一个子布局
	 * @return
	 */
	public ViewGroup getViewContent() {
		// Returns the first child of that frame; getChildAt returns null when the frame has no
		// children.
		return (ViewGroup) getViewRoot().getChildAt(0);
	}
	
	/**
	 * 发送广播
	 * 
	 * @param action
	 */
	public void sendBroadcast(String action) {
		Intent intent = new Intent(action);
		This.sendBroadcast(intent);
	}
	
	public void sendBroadcast(Intent intent) {
		This.sendBroadcast(intent);
	}
	
	/**
	 * 默认监听一条自定义广播
	 * 
	 * @param callback
	 * @param action
	 */
	private BroadcastReceiver defaultBroadCast;
	private final Map<String, RootActivity.BroadCallBack> broadCallBacks = new java.util.HashMap<String, RootActivity.BroadCallBack>();
	/**
	 * The receiver is built only on the first call and runs the callback kept for the received
	 * action. Each call registers that same receiver with the new action's filter.
	 */
	public void sendBroadDefine(final RootActivity.BroadCallBack callback, final String action) {
		// A later call with the same action replaces the earlier callback, since the map keeps one
		// entry per action.
		broadCallBacks.put(action, callback);
		if (defaultBroadCast == null) {
			defaultBroadCast = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The lookup uses the delivered action, so this one receiver serves every
					// action registered through this method.
					RootActivity.BroadCallBack callback = broadCallBacks.get(intent.getAction());
					if (callback != null) {
						callback.callback(intent);
					}
				}
			};
		}
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(action);
		// Registered on the host, not the fragment, and unregistered in onDestroyView.
		This.registerReceiver(defaultBroadCast, myIntentFilter);
	}

	/**
	 * Subclasses return views to be resized by width once layout is done; the default null skips
	 * that step.
	 */
	public View[] onViewResize() {
		return null;
	}
	
		/**
		 * Supplies the fragment's root view; the container and saved state are not passed on.
		 */
		public abstract View onInflaterView(LayoutInflater inflater);
	
		public abstract void onInit();
		
		public abstract void onViews();

		public abstract void onListener();

		public abstract void onLoad();

		/**
		 * Distinct from onCreate(Bundle): this hook runs third in onActivityCreated, after onInit
		 * and onViews.
		 */
		public abstract void onCreate();

	private boolean created = false;
	public final boolean isCreated() {
		return created;
	}
	
		@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taking the helper here, after onAttach has set This, is what makes the forwarding
		// methods usable.
		laneBase = This.laneBase;
		created = true;
	}
	
		@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onInflaterView(inflater);
	}
	
	/**
	 * 必须在布局完成后 才允许创建控件
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// created is set in onCreate(Bundle), which the fragment lifecycle runs before this
		// method, so the hooks run once the host activity exists.
		if (created) {
			// The hooks run as onInit, onViews, onCreate, onListener, onLoad, so views are found
			// before listeners are attached and data is loaded last.
			onInit();
			onViews();
			onCreate();
			onListener();
			onLoad();
			created = true;
			final View[] views = onViewResize();
			if (!isBlank(views)) {
				// Posting to the first view defers the resizing until after the next layout pass,
				// when widths are known; every returned view is resized in the same runnable, so
				// none may be null.
				views[0].post(new Runnable() {
					@Override
					public void run() {
						for (View view : views)
							viewResetSizeByWidth(view);
					}
				});
			}
		}
	}
	
		@SuppressWarnings("unused")
	public void startActivity(Class<?> cls) {
		// Builds an explicit intent with the host activity as context.
		Intent intent = new Intent();
		intent.setClass(This, cls);
		startActivity(intent);
	}
	
	public void startActivity(Class<?> cls, Object value) {
		// Stores the value under the shared default key, which the target reads back with the
		// no-argument getIntentValue.
		startActivity(cls, INTENT_VALUE, value);
	}
	
	@SuppressWarnings("unused")
	public void startActivity(Class<?> cls, String key, Object value) {
		Intent intent = new Intent();
		intent.setClass(This, cls);
		// The value is pushed before the activity starts, so it is already in CacheValue when the
		// target reads it.
		pushValue(cls, key, value);
		startActivity(intent);
	}
	
	public void pushValue(Class<?> cls, String key, Object value) {
		// Keyed by the target class's full name; the receiving screen must look it up under its
		// own class name, as getIntentValue does.
		CacheValue.push(cls.getName(), key, value);
	}
	
	public void startActivityForResult(Class<?> cls, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(This, cls);
		// Calling super routes the result back to this fragment's onActivityResult.
		super.startActivityForResult(intent, requestCode);
	}
	
	
	public <T> T getIntentValue() {
		return getIntentValue(INTENT_VALUE);
	}
	
		private static final String INTENT_VALUE = "DEFAULT_INTENT_VALUE";
	public <T> T getIntentValue(String key) {
		// Reads under this fragment's runtime class name, so it finds values pushed with this
		// fragment's own class as the target.
		return CacheValue.consume(getClass().getName(), key);
	}

		@Override
	public void onDestroyView() {
		if (defaultBroadCast != null) {
			// The receiver was registered on the host, so it must be removed there too.
			This.unregisterReceiver(defaultBroadCast);
		}
		// Drops any values still cached under this class name.
		CacheValue.clear(getClass().getName());
		super.onDestroyView();
	}

	public void setOnAddDestroyListener(RootActivity.DestroyListener destroyListener) {
		This.setOnAddDestroyListener(destroyListener);
	}

	@Override
	public void showLog(Object flag, Object text) {
		// Logging goes straight to LaneLog, so unlike the methods below it works before onCreate.
		LaneLog.showLog(flag, text);
	}

	@Override
	public void showLog(Object text) {
		LaneLog.showLog(text);
	}

	@Override
	public void showError(Throwable e) {
		// From here on each LaneBase method forwards its arguments unchanged to the host's helper
		// and returns its result.
		laneBase.showError(e);
	}

	@Override
	public void showText(Object text) {
		laneBase.showText(text);
	}

	@Override
	public void showTextLong(Object text) {
		laneBase.showTextLong(text);
	}

	@Override
	public void showAlertDialog(String message) {
		laneBase.showAlertDialog(message);
	}

	@Override
	public void showAlertDialog(String message, DialogCallback positiveCallback) {
		laneBase.showAlertDialog(message, positiveCallback);
	}

	@Override
	public void showAlertDialog(String message, String positive,
			DialogCallback positiveCallback) {
		laneBase.showAlertDialog(message, positive, positiveCallback);
	}

	@Override
	public void showAlertDialog(String message, String positive,
			String navigate, DialogCallback positiveCallback) {
		laneBase.showAlertDialog(message, positive, navigate, positiveCallback);
	}

	@Override
	public void showAlertDialog(String message, String positive,
			String navigate, DialogCallback positiveCallback,
			DialogCallback nagativeCallback) {
		laneBase.showAlertDialog(message, positive, navigate, positiveCallback, nagativeCallback);
	}

	@Override
	public ProgressDialog showProgressDialog() {
		return laneBase.showProgressDialog();
	}

	@Override
	public ProgressDialog showProgressDialog(String message) {
		return laneBase.showProgressDialog(message);
	}

	@Override
	public void imageLoad(ImageView iv_icon, String url, int default_drawable) {
		laneBase.imageLoad(iv_icon, url, default_drawable);
	}

	@Deprecated
	@Override
	public void imageLoad(ImageView iv_icon, String url,
			Drawable default_drawable) {
		laneBase.imageLoad(iv_icon, url, default_drawable);
	}

	@Override
	public void imageLoad(ImageView iv_icon, String url) {
		laneBase.imageLoad(iv_icon, url);
	}

	@Override
	public void imageLoadRound(ImageView iv_icon, String url, int round) {
		laneBase.imageLoadRound(iv_icon, url, round);
	}

	@Override
	public void imageGet(String path, ImageLoadingListener listener) {
		laneBase.imageGet(path, listener);
	}

	@Override
	public void httpPost(Map<String, String> params, boolean hasProgress,
			HttpCallback httpCallback) {
		laneBase.httpPost(params, hasProgress, httpCallback);
	}

	@Override
	public void httpGet(Map<String, String> params, boolean hasProgress,
			HttpCallback httpCallback) {
		laneBase.httpGet(params, hasProgress, httpCallback);
	}

	@Override
	public void httpNoParams(LaneHttp.ThreadWork threadWork, LaneHttp.ThreadCallback callback, boolean progEnable) {
		laneBase.httpNoParams(threadWork, callback, progEnable);
	}

	@Override
	public <T> T httpFormat(String jsonString, Class<T> clazz) {
		return laneBase.httpFormat(jsonString, clazz);
	}

	@Override
	public <T> List<T> httpFormatList(String jsonString,
			TypeToken<List<T>> token) {
		return laneBase.httpFormatList(jsonString, token);
	}

	@Override
	public <T> List<T> httpFormatListNoCorrect(String jsonString,
			TypeToken<List<T>> token) {
		return laneBase.httpFormatListNoCorrect(jsonString, token);
	}

	@Override
	public void configHttpFailedResendEnable(boolean enable) {
		laneBase.configHttpFailedResendEnable(enable);
	}

	@Override
	public void configHttpAutoCache(boolean autoCache) {
		laneBase.configHttpAutoCache(autoCache);
	}

	@Override
	public void configHttpProgressDialog(Dialog httpProgDialog) {
		laneBase.configHttpProgressDialog(httpProgDialog);
	}

	@Override
	public void configHttpFailedResendDialog(Dialog customAlertDialog,
			int sureId, int cancelId) {
		laneBase.configHttpFailedResendDialog(customAlertDialog, sureId, cancelId);
	}

	@Override
	public void configHttpProgressDialogAutoHide(boolean progressAutoHide) {
		laneBase.configHttpProgressDialogAutoHide(progressAutoHide);
	}

	@Override
	public void dismissHttpProgressDialog() {
		laneBase.dismissHttpProgressDialog();
	}

	@Override
	public void dbSave(Object entity) {
		laneBase.dbSave(entity);
	}

	@Override
	public void dbSaveAll(List<?> entitys) {
		laneBase.dbSaveAll(entitys);
	}

	@Override
	public void dbDelete(Object entity) {
		laneBase.dbDelete(entity);
	}

	@Override
	public void dbDelete(List<?> entitys) {
		laneBase.dbDelete(entitys);
	}

	@Override
	public void dbDeleteById(Class<?> clazz, Object id) {
		laneBase.dbDeleteById(clazz, id);
	}

	@Override
	public void dbDeletePosition(Class<?> clazz, int position) {
		laneBase.dbDeletePosition(clazz, position);
	}

	@Override
	public void dbDeleteRanges(Class<?> clazz, int offset, int length) {
		laneBase.dbDeleteRanges(clazz, offset, length);
	}

	@Override
	public void dbDeleteAll(Class<?> clazz) {
		laneBase.dbDeleteAll(clazz);
	}

	@Override
	public void dbDeleteByWhere(Class<?> clazz, String strWhere) {
		laneBase.dbDeleteByWhere(clazz, strWhere);
	}

	@Override
	public <T> T dbFindById(Object id, Class<T> clazz) {
		return laneBase.dbFindById(id, clazz);
	}

	@Override
	public <T> List<T> dbFindAll(Class<T> clazz) {
		return laneBase.dbFindAll(clazz);
	}

	@Override
	public <T> List<T> dbFindAll(Class<T> clazz, String orderBy, boolean ASC) {
		return laneBase.dbFindAll(clazz, orderBy, ASC);
	}

	@Override
	public <T> List<T> dbFindRanges(Class<T> clazz, int offset, int length) {
		return laneBase.dbFindRanges(clazz, offset, length);
	}

	@Override
	public <T> T dbFindPosition(Class<T> clazz, int position) {
		return laneBase.dbFindPosition(clazz, position);
	}

	@Override
	public <T> List<T> dbFindAllByWhere(Class<T> clazz, String strWhere) {
		return laneBase.dbFindAllByWhere(clazz, strWhere);
	}

	@Override
	public <T> List<T> dbFindAllByWhere(Class<T> clazz, String strWhere,
			String orderBy, boolean ASC) {
		return laneBase.dbFindAllByWhere(clazz, strWhere, orderBy, ASC);
	}

	@Override
	public <T> List<T> dbFindAllBySql(Class<T> clazz, String strSQL) {
		return laneBase.dbFindAllBySql(clazz, strSQL);
	}

	@Override
	public void dbUpdate(Object entity) {
		laneBase.dbUpdate(entity);
	}

	@Override
	public void dbUpdate(List<?> entitys) {
		laneBase.dbUpdate(entitys);
	}

	@Override
	public void dbUpdate(Object entity, String strWhere) {
		laneBase.dbUpdate(entity, strWhere);
	}

	@Override
	public <T> long dbCount(Class<T> clazz) {
		return laneBase.dbCount(clazz);
	}

	@Override
	public void dbBeginTransaction() {
		laneBase.dbBeginTransaction();
	}

	@Override
	public void dbEndTransaction() {
		laneBase.dbEndTransaction();
	}

	@Override
	public SQLiteDatabase dbGet() {
		return laneBase.dbGet();
	}

	@Override
	public int getPxs(int dps) {
		return laneBase.getPxs(dps);
	}

	@Override
	public int getDps(int pxs) {
		return laneBase.getDps(pxs);
	}

	@Override
	public SharedPreferences getPrefs() {
		return laneBase.getPrefs();
	}

	@Override
	public SharedPreferences.Editor getEditor() {
		return laneBase.getEditor();
	}

	@Override
	public int getScreenWidth() {
		return laneBase.getScreenWidth();
	}

	@Override
	public int getScreenHeight() {
		return laneBase.getScreenHeight();
	}

	@Override
	public boolean isSdSupport() {
		return laneBase.isSdSupport();
	}

	@Override
	public void hideSoftKeyboard() {
		laneBase.hideSoftKeyboard();
	}

	@Override
	public void viewResetSizeByWidth(View view, int width, int height) {
		laneBase.viewResetSizeByWidth(view, width, height);
	}

	@Override
	public void viewResetSizeByWidth(View view) {
		laneBase.viewResetSizeByWidth(view);
	}

	@Override
	public Context getContext() {
		// The context comes from the host's helper, so this too needs onCreate(Bundle) to have
		// run.
		return laneBase.getContext();
	}
}
