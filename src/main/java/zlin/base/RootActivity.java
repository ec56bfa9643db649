/*
 * RootActivity is an abstract base activity that turns the Android lifecycle into a fixed sequence
 * of subclass hooks. Every setContentView call runs onInit. The first onResume after onCreate runs
 * onListener, then onLoad, then an optional view resize. The first window focus change runs
 * onLoadEnd. Lifecycle events are passed on to registered LifeCallback and DestroyListener lists.
 * Values travel between activities through CacheValue, keyed by the target class name, and
 * broadcasts registered by the activity itself go through one shared receiver and a per-action
 * callback map. Most interface methods forward to the LaneInst built in onCreate.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.prilanix.anotation.OnBack;
import cc.prilanix.anotation.OnRestart;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;

import zlin.http.HttpTool;
import zlin.lane.Config;
import zlin.lane.LaneBase;
import zlin.lane.LaneHttp;
import zlin.lane.LaneInst;
import zlin.lane.LaneLog;
import zlin.lane.cb.HttpCallback;
import zlin.tools.CacheValue;
import zlin.tools.MinTool;
import zlin.util.ConsSys;

/**
 * Activity基类
 */
public abstract class RootActivity extends FinalActivity implements LaneBase {

    /**
     * Stays null until onCreate assigns a LaneInst built on this activity; each forwarding method
     * below dereferences it, so calling one before onCreate throws NullPointerException.
     */
    public LaneBase laneBase;
    /**
     * Alias of this, used as the Context for intents and as the source of the CacheValue key,
     * This.getClass().getName().
     */
    protected RootActivity This = this;
    /**
     * Created lazily by setOnAddDestroyListener, and cleared and set back to null in onDestroy.
     */
    private List<DestroyListener> destroyListeners;
    /**
     * Created lazily by setOnAddContextLifeSyn; each lifecycle override walks it after its own
     * super call, except onRestart.
     */
    private List<LifeCallback> appLifesCallbackList;
    /**
     * One receiver shared by every action registered through sendBroadDefine; onDestroy
     * unregisters it.
     */
    private BroadcastReceiver defaultBroadCast;
    /**
     * Maps a broadcast action to its callback; registering the same action again replaces the
     * earlier callback.
     */
    private final Map<String, BroadCallBack> broadCallBacks = new java.util.HashMap<String, BroadCallBack>();
    /**
     * Set true in onCreate and reset to false by the first onResume, so it marks that the
     * first-load hooks have not run yet.
     */
    private boolean created = false;
    /**
     * Becomes true on the first window focus change and never resets, so onLoadEnd runs once per
     * instance.
     */
    private boolean measured = false;

    public static String getUrlKey() {
        return HttpTool.URL;
    }

    /*** 字符串验证为空 ***/
    public boolean isBlank(String text) {
        // Whitespace-only text also counts as blank: "  " trims to "", length 0, so the result is
        // true.
        return text == null || text.trim().length() <= 0;
    }

    /*** List验证为空 ***/
    public boolean isBlank(List<?> list) {
        return list == null || list.size() <= 0;
    }

    /*** Array验证为空 ***/
    public boolean isBlank(Object[] objs) {
        return objs == null || objs.length <= 0;
    }

    /**
     * 配置尚未初始化时，按资源ID加载配置
     */
    protected void initConfig(int app, int db, int image) {
        // Config is set up once per process; after the first activity has initialised it, later
        // calls return without reading resources.
        if (Config.instance().isInit()) {
            return;
        }
        // Nothing is initialised unless the app id is positive. The db and image names fall back
        // to "" when their ids are 0 or below, e.g. initConfig(appId, 0, imgId) calls
        // init(appName, "", imgName).
        if (app > 0) {
            String app_name = "";
            String db_name = "";
            String image_name = "";
            if (app > 0) {
                app_name = getResources().getString(app);
            }
            if (db > 0) {
                db_name = getResources().getString(db);
            }
            if (image > 0) {
                image_name = getResources().getString(image);
            }
            Config.instance().init(app_name, db_name, image_name);
        }
    }

    /**
     * 获取ContentRoot
     */
    public ViewGroup getViewRoot() {
        // android.R.id.content is the frame that holds whatever setContentView installs.
        ViewGroup group = (ViewGroup) findViewById(android.R.id.content);
        return group;
    }

    /**
     * 获取ContentRoot
     */
    public static ViewGroup getViewRoot(Activity activity) {
        ViewGroup group = (ViewGroup) activity.findViewById(android.R.id.content);
        return group;
    }

    /**
     * 获取ContentView
     */
    public ViewGroup getViewContent() {
        // Child 0 of the content frame is the view passed to setContentView, so this is meaningful
        // only after setContentView.
        return (ViewGroup) getViewRoot().getChildAt(0);
    }

    // //////////////////////
    // 含 Broadcast 的一些操作
    public void sendBroadcast(String action) {
        // The intent carries only the action and no extras, so receivers can match it on the
        // action alone.
        Intent intent = new Intent(action);
        super.sendBroadcast(intent);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        super.sendBroadcast(intent);
    }

    /**
     * Called on the receiver's thread with the received intent for the action it was registered
     * under.
     */
    public static interface BroadCallBack {
        public void callback(Intent intent);
    }

    /**
     * 注册一条广播, 自己接受自己
     */
    public void sendBroadDefine(final BroadCallBack callback, final String action) {
        // The receiver is built only once per activity and runs the callback kept for the
        // received action. Each call registers that same receiver under one more action filter.
        broadCallBacks.put(action, callback);
        if (defaultBroadCast == null) {
            defaultBroadCast = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Dispatch is by action only; an action with no stored callback is ignored.
                    BroadCallBack callback = broadCallBacks.get(intent.getAction());
                    if (callback != null) {
                        callback.callback(intent);
                    }
                }
            };
        }

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(action);
        // Each call adds one more registration of the shared receiver; the single
        // unregisterReceiver in onDestroy removes all of them.
        registerReceiver(defaultBroadCast, myIntentFilter);
    }

    /*** setContentView 后调用 ***/
    public abstract void onInit();

    /*** 首次 onResume 时调用 ***/
    public abstract void onListener();

    /*** 首次 onResume 时在 onListener 之后调用 ***/
    public abstract void onLoad();

    /*** 首次获得窗口焦点时调用 ***/
    public void onLoadEnd() {
    }

    /*** 返回的View会在首个View布局后按宽度调整尺寸 ***/
    public View[] onViewResize() {
        // Null means no resize; onResume checks the result with isBlank before posting any work.
        return null;
    }

    public final boolean isCreated() {
        // True only between onCreate and the first onResume.
        return created;
    }

    public final boolean isMeasured() {
        return measured;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so Config is ready before FinalActivity's setup and before
        // LaneInst is built.
        initConfig(R.string.app_name, R.string.DB_NAME, R.string.IMG_CACHE);
        super.onCreate(savedInstanceState);
        // Built after super.onCreate. Until this line, every method that forwards to laneBase
        // fails.
        laneBase = new LaneInst(This);
        created = true;
        // Only callbacks added before this point, for example by a subclass before it calls
        // super.onCreate, receive onCreate.
        if (appLifesCallbackList != null) {
            for (LifeCallback lifeCallback : appLifesCallbackList) {
                lifeCallback.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (appLifesCallbackList != null) {
            for (LifeCallback lifeCallback : appLifesCallbackList) {
                lifeCallback.onPause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (appLifesCallbackList != null) {
            for (LifeCallback lifeCallback : appLifesCallbackList) {
                lifeCallback.onStop();
            }
        }
    }

    @Override
    protected final void onRestart() {
        /*** 调用带 @OnRestart 注解的方法 ***/
        MinTool.invokeMethodByAnon(This, getClass(), OnRestart.class);
        if (appLifesCallbackList != null) {
            for (LifeCallback lifeCallback : appLifesCallbackList) {
                lifeCallback.onRestart();
            }
        }
        // Reads objects pushed with backObjects under the shared key. They are cleared only when
        // the @OnBack call reports true; otherwise they stay cached for the next restart.
        Object[] objs = (Object[]) CacheValue.get(ConsSys.backObjects);
        if (!isBlank(objs)) {
            if (MinTool.invokeMethodByAnon(This, OnBack.class, objs)) {
                CacheValue.clear(ConsSys.backObjects);
            }
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appLifesCallbackList != null) {
            for (LifeCallback lifeCallback : appLifesCallbackList) {
                lifeCallback.onResume();
            }
        }
        // ////////////////
        // 初始化加载动作
        if (created) {
            onListener();
            onLoad();
            // Reset only after onLoad returns, so an exception in onListener or onLoad leaves the
            // flag set.
            created = false;
            // 修改View 尺寸
            final View[] views = onViewResize();
            if (!isBlank(views)) {
                // Posting to the first view's queue defers the resize until after layout, so
                // widths are known; one runnable resizes every returned view.
                views[0].post(new Runnable() {
                    @Override
                    public void run() {
                        for (View view : views) {
                            viewResetSizeByWidth(view);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (appLifesCallbackList != null) {
            for (LifeCallback lifeCallback : appLifesCallbackList) {
                lifeCallback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * onWindowFocusChanged: 一个Activity的生命周期，如果onWindowFocusChanged(true)，程序获得焦点，
     * onWindowFocusChanged(false) 则程序失去焦点，所以大部妥协布局加载完成后的动作，都放在这里。
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gated on measured alone, so the first change runs onLoadEnd even when hasFocus is false.
        if (!measured) {
            onLoadEnd();
            measured = true;
        }
    }

    /*** 启动一个Activity ***/
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(This, cls);
        startActivity(intent);
    }

    // start Activity 默认字段
    private static final String INTENT_VALUE = "DEFAULT_INTENT_VALUE";

    /*** 启动一个Activity ***/
    public void startActivity(Class<?> cls, Object value) {
        // Stores the value under the default key that the no-argument getIntentValue reads.
        startActivity(cls, INTENT_VALUE, value);
    }

    /*** 启动一个Activity ***/
    public void startActivity(Class<?> cls, String key, Object value) {
        Intent intent = new Intent();
        intent.setClass(This, cls);
        // The value is pushed under the target's class name before the start, and the target reads
        // it back using its own class name.
        pushValue(cls, key, value);
        startActivity(intent);
    }

    /*** Application 级别的传参数 ***/
    public void startActivity(Class<?> cls, Object... value) {
        // Java picks this overload only when no fixed-arity form fits: startActivity(A.class, "k",
        // 5) goes to the keyed form, and startActivity(A.class, x) goes to the single-value form.
        Intent intent = new Intent();
        intent.setClass(This, cls);
        // The whole array is stored under the target class name and read back by position with
        // getIntentValue(int).
        CacheValue.push(cls.getName(), value);
        startActivity(intent);
    }

    /*** Application 级别获取传参, 按 Index 取 ***/
    public <T> T getIntentValue(int index) {
        Object[] objs = (Object[]) CacheValue.get(This.getClass().getName());
        // Bounds check: for a 2-element array, index 1 returns objs[1] and index 2 returns null. A
        // negative index throws, and a wrong T fails with ClassCastException at the caller. The
        // array is left in the cache.
        return (objs != null && objs.length >= index + 1) ? (T) objs[index] : null;
    }

    /*** Application 级别传参数 ***/
    public void pushValue(Class<?> cls, String key, Object value) {
        // Keyed by class name, so two pushes to the same class with the same key share one slot in
        // CacheValue.
        CacheValue.push(cls.getName(), key, value);
    }

    /*** 启动一个Activity (带请求) ***/
    public void startActivityForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(This, cls);
        // Goes through super so the result arrives in onActivityResult, which passes it on to the
        // LifeCallbacks.
        super.startActivityForResult(intent, requestCode);
    }

    /*** Application 级别获取传参, 按默认字段取 ***/
    public <T> T getIntentValue() {
        // Reads the slot written by startActivity(cls, value).
        return getIntentValue(INTENT_VALUE);
    }

    /*** Application 级别获取传参 ***/
    public <T> T getIntentValue(String key) {
        // Uses consume, unlike the index form's get, and reads under this activity's own class
        // name.
        return (T) CacheValue.consume(This.getClass().getName(), key);
    }

    @Override
    protected void onDestroy() {
        if (defaultBroadCast != null) {
            // A single unregister covers every action added through sendBroadDefine.
            unregisterReceiver(defaultBroadCast);
        }
        if (destroyListeners != null) {
            for (DestroyListener destroyListener : destroyListeners) {
                destroyListener.onDestroy();
            }
            // Clearing and nulling means a listener added after this starts a fresh list that
            // nothing will call.
            destroyListeners.clear();
            destroyListeners = null;
        }
        if (appLifesCallbackList != null) {
            for (LifeCallback lifeCallback : appLifesCallbackList) {
                lifeCallback.onDestroy();
            }
            appLifesCallbackList.clear();
            appLifesCallbackList = null;
        }
        // 清除缓存
        CacheValue.clear(This.getClass().getName());
        // super.onDestroy runs last, after receivers and listeners have been released.
        super.onDestroy();
    }

    /**
     * 添加销毁时的监听动作
     */
    public void setOnAddDestroyListener(DestroyListener destroyListener) {
        // The list is created even when the argument is null; a null listener is never added.
        if (destroyListeners == null) {
            destroyListeners = new ArrayList<DestroyListener>();
        }
        if (destroyListener != null) {
            destroyListeners.add(destroyListener);
        }
    }

    /**
     * 添加生命周期同步回调
     */
    public void setOnAddContextLifeSyn(LifeCallback lifeCallback) {
        if (appLifesCallbackList == null) {
            appLifesCallbackList = new ArrayList<LifeCallback>();
        }
        // Null callbacks are skipped; the same callback added twice is called twice per event.
        if (lifeCallback != null) {
            appLifesCallbackList.add(lifeCallback);
        }
    }

    public static interface DestroyListener {
        public void onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // onInit runs after the view tree exists, so findViewById works inside it. Each
        // setContentView call runs it again.
        onInit();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Same ordering as the layout-id overload: the view is installed first, then onInit runs.
        onInit();
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Same ordering as the other overloads, with the given layout params applied.
        onInit();
    }

    @Override
    public void showLog(Object flag, Object text) {
        // Logging goes to LaneLog directly, not through laneBase, so it also works before
        // onCreate.
        LaneLog.showLog(flag, text);
    }

    @Override
    public void showLog(Object text) {
        LaneLog.showLog(text);
    }

    @Override
    public void showError(Throwable e) {
        // From here on, the interface methods pass their arguments to laneBase unchanged and
        // return its result.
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
    public void showAlertDialog(String message, String positive, DialogCallback positiveCallback) {
        laneBase.showAlertDialog(message, positive, positiveCallback);
    }

    @Override
    public void showAlertDialog(String message, String positive, String navigate, DialogCallback positiveCallback) {
        laneBase.showAlertDialog(message, positive, navigate, positiveCallback);
    }

    @Override
    public void showAlertDialog(String message, String positive, String navigate, DialogCallback positiveCallback, DialogCallback nagativeCallback) {
        laneBase.showAlertDialog(message, positive, navigate, positiveCallback, nagativeCallback);
    }

    @Override
    public ProgressDialog showProgressDialog() {
        // The returned dialog comes from laneBase, and the caller can keep it to dismiss it.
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

    @Override
    @Deprecated
    public void imageLoad(ImageView iv_icon, String url, Drawable default_drawable) {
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
    public void httpPost(Map<String, String> params, boolean hasProgress, HttpCallback httpCallback) {
        // Request sending, progress display and the callback are all handled by laneBase.
        laneBase.httpPost(params, hasProgress, httpCallback);
    }

    @Override
    public void httpGet(Map<String, String> params, boolean hasProgress, HttpCallback httpCallback) {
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
    public <T> List<T> httpFormatList(String jsonString, TypeToken<List<T>> token) {
        return laneBase.httpFormatList(jsonString, token);
    }

    @Override
    public <T> List<T> httpFormatListNoCorrect(String jsonString, TypeToken<List<T>> token) {
        return laneBase.httpFormatListNoCorrect(jsonString, token);
    }

    @Override
    public void configHttpFailedResendEnable(boolean enable) {
        // The configHttp settings are stored inside laneBase, so they affect only this activity's
        // LaneInst.
        laneBase.configHttpFailedResendEnable(enable);
    }

    @Override
    public void configHttpProgressDialog(Dialog httpProgDialog) {
        laneBase.configHttpProgressDialog(httpProgDialog);
    }

    @Override
    public void configHttpFailedResendDialog(Dialog customAlertDialog, int sureId, int cancelId) {
        laneBase.configHttpFailedResendDialog(customAlertDialog, sureId, cancelId);
    }

    @Override
    public void configHttpAutoCache(boolean autoCache) {
        laneBase.configHttpAutoCache(autoCache);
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
        // Database calls run on laneBase's handle; dbGet exposes the raw SQLiteDatabase.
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
    public <T> List<T> dbFindAllByWhere(Class<T> clazz, String strWhere, String orderBy, boolean ASC) {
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
        // Begin and end must be paired by the caller; this class keeps no transaction state.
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
        // Unit conversion is done by laneBase on this activity's context.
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
    public android.content.SharedPreferences.Editor getEditor() {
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
        // The single-argument form is the one the onResume resize uses for each view from
        // onViewResize.
        laneBase.viewResetSizeByWidth(view);
    }

    @Override
    public Context getContext() {
        return laneBase.getContext();
    }

    public void backObjects(Object... objects) {
        // Stores the objects under the shared backObjects key. The next RootActivity to pass
        // through onRestart hands them to its @OnBack method.
        CacheValue.push(ConsSys.backObjects, objects);
    }

}
