package zlin.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Map;

import zlin.lane.LaneBase;
import zlin.lane.LaneHttp;
import zlin.lane.LaneLog;
import zlin.lane.cb.HttpCallback;

/**
 * 基础适配器 主体内容为泛型T
 * 
 */
public abstract class BaseAdapter<T> extends RootAdapter<T> {
	/**
	 * Holds the page number recorded after items are removed from the data set; it defaults to 0.
	 */
	int removePage = 0;
	protected BaseActivity context;
	public LaneBase laneBase;

	/**
	 * The context must be a BaseActivity, or the cast below throws ClassCastException.
	 */
	public BaseAdapter(Context context, AbsListView lv_conn) {
		super(context, lv_conn);
		this.context = (BaseActivity) context;
		// laneBase starts as the same activity. setLaneBase redirects every helper below that uses
		// laneBase, while navigation and intent calls keep going through context.
		this.laneBase = this.context;
	}

	// ---------------------- 工作状态开始 ----------------------

	/**
	 * 获取移除集合的数据后页码
	 * 
	 * @return
	 */
	public int getRemovePage() {
		return removePage;
	}

	/**
	 * 设置移除集合的数据后页码
	 * 
	 * @param removePage
	 */
	public void setRemovePage(int removePage) {
		this.removePage = removePage;
	}

	public LaneBase getLaneBase() {
		return laneBase;
	}

	public void setLaneBase(LaneBase laneBase) {
		this.laneBase = laneBase;
	}

	// ---------------------- 工作状态结束 ----------------------

	/**
	 * 获取BaseActivity类型的context
	 * 
	 * @return
	 */
	public BaseActivity getContext() {
		return context;
	}

	public void setContext(BaseActivity context) {
		this.context = context;
	}

	// ---------------------- 界面开始 ----------------------

	/**
	 * 启动新的Activity
	 * 
	 * @param cls
	 */
	public void startActivity(Class<?> cls) {
		// Navigation goes through context rather than laneBase, so replacing laneBase does not
		// change which activity starts the screen.
		context.startActivity(cls);
	}

	/**
	 * 启动新的Activity,传递参数
	 * 
	 * @param cls
	 * @param value
	 */
	public void startActivity(Class<?> cls, Object value) {
		context.startActivity(cls, value);
	}

	/**
	 * 启动新的Activity,传递参数名key
	 * 
	 * @param cls
	 * @param key
	 * @param value
	 */
	public void startActivity(Class<?> cls, String key, Object value) {
		context.startActivity(cls, key, value);
	}

	/**
	 * 传递数据
	 * 
	 * @param cls
	 * @param key
	 * @param value
	 */
	public void pushValue(Class<?> cls, String key, Object value) {
		context.pushValue(cls, key, value);
	}

	/**
	 * 启动新的Activity 带回调
	 * 
	 * @param cls
	 * @param requestCode
	 */
	public void startActivityForResult(Class<?> cls, int requestCode) {
		context.startActivityForResult(cls, requestCode);
	}

	/**
	 * 获取当前activity,接收intent的值
	 */
	public <T> T getIntentValue() {
		// This method's own T hides the class's T, so the result type is whatever the caller
		// assigns it to. A mismatch fails with ClassCastException at the call site.
		return context.getIntentValue();
	}

	/**
	 * 获取当前activity,接收intent的值
	 */
	public <T> T getIntentValue(String key) {
		return context.getIntentValue(key);
	}

	// ---------------------- 界面结束 ----------------------

	// ---------------------- local开始 ----------------------

	/**
	 * 日志
	 * 
	 * @param flag
	 * @param text
	 */
	public void showLog(Object flag, Object text) {
		// Logging calls LaneLog directly and does not depend on laneBase.
		LaneLog.showLog(flag, text);
	}

	/**
	 * 日志
	 * 
	 * @param text
	 */
	@Override
	public void showLog(Object text) {
		LaneLog.showLog(text);
	}

	/**
	 * 显示错误异常
	 */
	@Override
	public void showError(Throwable e) {
		// The error is shown by the current laneBase, which may differ from context after
		// setLaneBase.
		laneBase.showError(e);
	}

	/**
	 * 吐司
	 * 
	 * @param text
	 */
	@Override
	public void showText(Object text) {
		laneBase.showText(text);
	}

	/**
	 * 吐司 长时间显示
	 * 
	 * @param text
	 */
	@Override
	public void showTextLong(Object text) {
		laneBase.showTextLong(text);
	}

	// ---------------------- local结束 ----------------------

	// ---------------------- 弹窗开始 ----------------------

	public void showAlertDialog(String message) {
		laneBase.showAlertDialog(message);
	}

	public void showAlertDialog(String message, DialogCallback positiveCallback) {
		laneBase.showAlertDialog(message, positiveCallback);
	}

	public void showAlertDialog(String message, String positive,
			DialogCallback positiveCallback) {
		laneBase.showAlertDialog(message, positive, positiveCallback);
	}

	public void showAlertDialog(String message, String positive,
			String navigate, DialogCallback positiveCallback) {
		laneBase.showAlertDialog(message, positive, navigate, positiveCallback);
	}

	public void showAlertDialog(String message, String positive,
			String navigate, DialogCallback positiveCallback,
			DialogCallback nagativeCallback) {
		laneBase.showAlertDialog(message, positive, navigate, positiveCallback,
				nagativeCallback);
	}


	// ---------------------- 弹窗结束 ----------------------

	// ---------------------- 图片开始 ----------------------

	/**
	 * 图片加载
	 * 
	 * @param iv_icon
	 * @param url
	 * @param default_drawable
	 *            容错图片
	 */
	public void imageLoad(ImageView iv_icon, String url, int default_drawable) {
		// default_drawable is a resource id shown when loading fails; the Drawable overload below
		// is deprecated in its favour.
		laneBase.imageLoad(iv_icon, url, default_drawable);
	}

	/**
	 * 图片加载
	 * 
	 * @param iv_icon
	 * @param url
	 * @param default_drawable
	 *            容错图片
	 */
	@Deprecated
	public void imageLoad(ImageView iv_icon, String url, Drawable default_drawable) {
		laneBase.imageLoad(iv_icon, url, default_drawable);
	}

	/**
	 * 图片加载
	 * 
	 * @param iv_icon
	 * @param url
	 */
	public void imageLoad(ImageView iv_icon, String url) {
		laneBase.imageLoad(iv_icon, url);
	}

	/**
	 * 图片加载,带圆角处理
	 * 
	 * @param iv_icon
	 * @param url
	 * @param round
	 */
	public void imageLoadRound(ImageView iv_icon, String url, int round) {
		// round is passed through unchanged; its unit is decided by laneBase.
		laneBase.imageLoadRound(iv_icon, url, round);
	}

	/**
	 * 图片获取
	 * 
	 * @param path
	 * @param listener
	 */
	public void imageGet(String path, ImageLoadingListener listener) {
		laneBase.imageGet(path, listener);
	}

	// ---------------------- 图片结束 ----------------------

	// ---------------------- 网络开始 ----------------------

	/**
	 * @param params
	 *            请求参数集合
	 * @param hasProgress
	 *            进度条
	 * @param httpCallback
	 *            请求回调
	 */
	public void httpPost(Map<String, String> params, boolean hasProgress,
			HttpCallback httpCallback) {
		// hasProgress only decides whether a progress indicator is shown; the request and its
		// callback are handled by laneBase.
		laneBase.httpPost(params, hasProgress, httpCallback);
	}

	/**
	 * @param params
	 *            请求参数集合
	 * @param hasProgress
	 *            进度条
	 * @param httpCallback
	 *            请求回调
	 */
	public void httpGet(Map<String, String> params, boolean hasProgress,
			HttpCallback httpCallback) {
		laneBase.httpGet(params, hasProgress, httpCallback);
	}

	/**
	 * 无网络参数请求
	 * 
	 * @param threadWork
	 * @param callback
	 * @param progEnable
	 */
	public void httpNoParams(LaneHttp.ThreadWork threadWork, LaneHttp.ThreadCallback callback,
			boolean progEnable) {
		laneBase.httpNoParams(threadWork, callback, progEnable);
	}

	/**
	 * 网络格式化
	 * 
	 * @param jsonString
	 * @param clazz
	 * @return
	 */
	public <T> T httpFormat(String jsonString, Class<T> clazz) {
		// The method's T hides the class's T; clazz alone decides the parsed type.
		return laneBase.httpFormat(jsonString, clazz);
	}

	/**
	 * 网络格式化
	 * 
	 * @param jsonString
	 * @param typeToken
	 * @return
	 */
	public <T> List<T> httpFormatList(String jsonString, TypeToken<List<T>> typeToken) {
		// A TypeToken is needed because List<T> loses its element type at runtime.
		return laneBase.httpFormatList(jsonString, typeToken);
	}

	// ---------------------- 网络结束 ----------------------

	// ---------------------- 系统开始 ----------------------

	/**
	 * 将dp转换为px
	 * 
	 * @param dps
	 * @return
	 */
	public int getPxs(int dps) {
		return laneBase.getPxs(dps);
	}

	/**
	 * 将px转换为dp
	 * 
	 * @param pxs
	 * @return
	 */
	public int getDps(int pxs) {
		return laneBase.getDps(pxs);
	}

	/**
	 * 获取偏好设置
	 * 
	 * @return
	 */
	public SharedPreferences getPrefs() {
		return laneBase.getPrefs();
	}

	/**
	 * 获取偏好编辑器
	 * 
	 * @return
	 */
	public SharedPreferences.Editor getEditor() {
		return laneBase.getEditor();
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @return
	 */
	public int getScreenWidth() {
		return laneBase.getScreenWidth();
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @return
	 */
	public int getScreenHeight() {
		return laneBase.getScreenHeight();
	}

	/**
	 * 按照宽度/高度设置比例尺寸
	 * 
	 * @param view
	 * @param width
	 * @param height
	 */
	public void viewResetSizeByWidth(View view, int width, int height) {
		laneBase.viewResetSizeByWidth(view, width, height);
	}

	/**
	 * 按照宽度设置尺寸
	 * 
	 * @param view
	 */
	public void viewResetSizeByWidth(View view) {
		laneBase.viewResetSizeByWidth(view);
	}

	// ---------------------- 系统结束 ----------------------

	// ---------------------- 数据开始 ----------------------

	/**
	 * 增加一条数据
	 * 
	 * @param entity
	 */
	public void dbSave(Object entity) {
		laneBase.dbSave(entity);
	}

	/**
	 * 增加多条数据
	 * 
	 * @param entitys
	 */
	public void dbSaveAll(List<?> entitys) {
		laneBase.dbSaveAll(entitys);
	}

	/**
	 * 删除单个对象相同数据
	 * 
	 * @param entity
	 */
	public void dbDelete(Object entity) {
		laneBase.dbDelete(entity);
	}

	/**
	 * 删除相同的多个对象数据
	 * 
	 * @param entitys
	 */
	public void dbDelete(List<?> entitys) {
		laneBase.dbDelete(entitys);
	}

	/**
	 * 删除指定id数据
	 * 
	 * @param clazz
	 * @param id
	 */
	public void dbDeleteById(Class<?> clazz, Object id) {
		laneBase.dbDeleteById(clazz, id);
	}

	/**
	 * 删除数据库单个指定位置数据
	 * 
	 * @param clazz
	 * @param position
	 */
	public void dbDeletePosition(Class<?> clazz, int position) {
		// position, offset and length are passed through as given, with no range check here.
		laneBase.dbDeletePosition(clazz, position);
	}

	/**
	 * 删除数据库批量指定数据
	 * 
	 * @param clazz
	 * @param offset
	 * @param length
	 */
	public void dbDeleteRanges(Class<?> clazz, int offset, int length) {
		laneBase.dbDeleteRanges(clazz, offset, length);
	}

	/**
	 * 删除所有数据
	 * 
	 * @param clazz
	 */
	public void dbDeleteAll(Class<?> clazz) {
		laneBase.dbDeleteAll(clazz);
	}

	/**
	 * 删除所有指定数据
	 * 
	 * @param clazz
	 * @param strWhere
	 */
	public void dbDeleteByWhere(Class<?> clazz, String strWhere) {
		laneBase.dbDeleteByWhere(clazz, strWhere);
	}

	/**
	 * 通过id 查询数据
	 * 
	 * @param id
	 * @param clazz
	 * @return
	 */
	public <T> T dbFindById(Object id, Class<T> clazz) {
		return laneBase.dbFindById(id, clazz);
	}

	/**
	 * 查询表中所有数据
	 * 
	 * @param clazz
	 * @return
	 */
	public <T> List<T> dbFindAll(Class<T> clazz) {
		return laneBase.dbFindAll(clazz);
	}

	/**
	 * 查询表中所有数据排序
	 * 
	 * @param clazz
	 * @param orderBy
	 * @param ASC
	 * @return
	 */
	public <T> List<T> dbFindAll(Class<T> clazz, String orderBy, boolean ASC) {
		return laneBase.dbFindAll(clazz, orderBy, ASC);
	}

	/**
	 * 查询表中指定范围数据
	 * 
	 * @param clazz
	 * @param offset
	 * @param length
	 * @return
	 */
	public <T> List<T> dbFindRanges(Class<T> clazz, int offset, int length) {
		return laneBase.dbFindRanges(clazz, offset, length);
	}

	/**
	 * 查询分页数据一条
	 * 
	 * @param clazz
	 * @param position
	 * @return
	 */
	public <T> T dbFindPosition(Class<T> clazz, int position) {
		return laneBase.dbFindPosition(clazz, position);
	}

	/**
	 * 通过条件查询所有数据
	 * 
	 * @param clazz
	 * @param strWhere
	 * @return
	 */
	public <T> List<T> dbFindAllByWhere(Class<T> clazz, String strWhere) {
		return laneBase.dbFindAllByWhere(clazz, strWhere);
	}

	/**
	 * 更新数据
	 * 
	 * @param entity
	 */
	public void dbUpdate(Object entity) {
		laneBase.dbUpdate(entity);
	}

	/**
	 * 更新多条数据
	 * 
	 * @param entitys
	 */
	public void dbUpdate(List<?> entitys) {
		laneBase.dbUpdate(entitys);
	}

	/**
	 * 更新单条指定数据
	 * 
	 * @param entity
	 * @param strWhere
	 */
	public void dbUpdate(Object entity, String strWhere) {
		laneBase.dbUpdate(entity, strWhere);
	}

	/**
	 * 查询总数
	 * 
	 * @param clazz
	 * @return
	 */
	public <T> long dbCount(Class<T> clazz) {
		// The count is a long, so large tables are not truncated to int.
		return laneBase.dbCount(clazz);
	}

	// ---------------------- 数据结束 ----------------------
}
