/*
 * Implements LaneBase by building one dialog, bitmap, HTTP, database and context helper for the
 * given Context and forwarding each interface call to the matching helper, while log calls go to
 * the static LaneLog. All helpers are created in the constructor from the same context, so its
 * kind matters: LaneHttp registers its destroy cleanup and enables caching only when that context
 * is a RootActivity. Apart from returning values and the void configHttpAutoCache wrapper, each
 * method passes its arguments through unchanged.
 */
package zlin.lane;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Map;

import zlin.base.DialogCallback;
import zlin.lane.cb.HttpCallback;

/**
 * 实例
 *
 */
public class LaneInst implements LaneBase {

    Context context;

    /**
     * LaneHttp gets its progress and retry dialogs from its own LaneDialog.create call, not from
     * this field.
     */
    LaneDialog laneDialog;

    LaneBitmap laneBitmap;

    /**
     * Public so callers can use LaneHttp methods that LaneBase does not expose, such as the
     * chaining form of configHttpAutoCache.
     */
    public LaneHttp laneHttp;

    LaneDB laneDb;

    LaneCtxFun laneCtxFun;

    public LaneInst(Context context) {
        this.context = context;
        laneDialog = LaneDialog.create(context);
        laneBitmap = LaneBitmap.create(context);
        laneHttp = LaneHttp.create(context);
        laneDb = LaneDB.create(context);

        // Obtained through instance rather than create, unlike the other helpers.
        laneCtxFun = LaneCtxFun.instance(context);
    }

    @Override
    public void showLog(Object flag, Object text) {
        LaneLog.showLog(flag, text);
    }

    @Override
    public void showLog(Object text) {
        LaneLog.showLog(text);
    }

    @Override
    public void showError(Throwable e) {
        LaneLog.showError(e);
    }

    @Override
    public void showText(Object text) {
        laneDialog.showText(text);
    }

    @Override
    public void showTextLong(Object text) {
        laneDialog.showTextLong(text);
    }

    @Override
    public void showAlertDialog(String message) {
        laneDialog.showAlertDialog(message);
    }

    @Override
    public void showAlertDialog(String message, DialogCallback positiveCallback) {
        laneDialog.showAlertDialog(message, positiveCallback);
    }

    @Override
    public void showAlertDialog(String message, String positive, DialogCallback positiveCallback) {
        laneDialog.showAlertDialog(message, positive, positiveCallback);
    }

    @Override
    public void showAlertDialog(String message, String positive, String navigate, DialogCallback positiveCallback) {
        laneDialog.showAlertDialog(message, positive, navigate, positiveCallback);
    }

    @Override
    public void showAlertDialog(String message, String positive, String navigate, DialogCallback positiveCallback, DialogCallback nagativeCallback) {
        laneDialog.showAlertDialog(message, positive, navigate, positiveCallback, nagativeCallback);
    }

    /**
     * Returns the dialog so the caller can hide or dismiss it later.
     */
    @Override
    public ProgressDialog showProgressDialog() {
        return laneDialog.showProgressDialog();
    }

    @Override
    public ProgressDialog showProgressDialog(String message) {
        return laneDialog.showProgressDialog(message);
    }

    @Override
    public void imageLoad(ImageView iv_icon, String url, int default_drawable) {
        laneBitmap.imageLoad(iv_icon, url, default_drawable);
    }

    @Deprecated
    @Override
    public void imageLoad(ImageView iv_icon, String url, Drawable default_drawable) {
        laneBitmap.imageLoad(iv_icon, url, default_drawable);
    }

    @Override
    public void imageLoad(ImageView iv_icon, String url) {
        laneBitmap.imageLoad(iv_icon, url);
    }

    @Override
    public void imageLoadRound(ImageView iv_icon, String url, int round) {
        laneBitmap.imageLoadRound(iv_icon, url, round);
    }

    @Override
    public void imageGet(String path, ImageLoadingListener listener) {
        laneBitmap.imageGet(path, listener);
    }

    @Override
    public void httpPost(Map<String, String> params, boolean hasProgress, HttpCallback httpCallback) {
        laneHttp.httpPost(params, hasProgress, httpCallback);
    }

    @Override
    public void httpGet(Map<String, String> params, boolean hasProgress, HttpCallback httpCallback) {
        laneHttp.httpGet(params, hasProgress, httpCallback);
    }

    /**
     * No HTTP request is made: this runs the work through runBackThread, so no params, cache or
     * retry dialog are involved.
     */
    @Override
    public void httpNoParams(LaneHttp.ThreadWork threadWork, LaneHttp.ThreadCallback callback, boolean progEnable) {
        laneHttp.runBackThread(threadWork, callback, progEnable);
    }

    @Override
    public <T> T httpFormat(String jsonString, Class<T> clazz) {
        return LaneHttp.httpFormat(jsonString, clazz);
    }

    @Override
    public <T> List<T> httpFormatList(String jsonString, TypeToken<List<T>> token) {
        return LaneHttp.httpFormatList(jsonString, token);
    }

    @Override
    public <T> List<T> httpFormatListNoCorrect(String jsonString, TypeToken<List<T>> token) {
        return LaneHttp.httpFormatListNoCorrect(jsonString, token);
    }

    @Override
    public void configHttpFailedResendEnable(boolean enable) {
        laneHttp.configHttpFailedResendEnable(enable);
    }

    @Override
    public void configHttpAutoCache(boolean autoCache) {
        // The LaneHttp returned for chaining is dropped because the interface method returns void.
        laneHttp.configHttpAutoCache(autoCache);
    }

    @Override
    public void configHttpProgressDialog(Dialog httpProgDialog) {
        // The replacement also dismisses LaneHttp's current progress dialog.
        laneHttp.configHttpProgressDialog(httpProgDialog);
    }

    @Override
    public void configHttpFailedResendDialog(Dialog customAlertDialog, int sureId, int cancelId) {
        laneHttp.configHttpFailedResendDialog(customAlertDialog, sureId, cancelId);
    }

    @Override
    public void configHttpProgressDialogAutoHide(boolean progressAutoHide) {
        laneHttp.configHttpProgressDialogAutoHide(progressAutoHide);
    }

    @Override
    public void dismissHttpProgressDialog() {
        laneHttp.dismissHttpProgressDialog();
    }

    @Override
    public void dbSave(Object entity) {
        laneDb.dbSave(entity);
    }

    @Override
    public void dbSaveAll(List<?> entitys) {
        laneDb.dbSaveAll(entitys);
    }

    @Override
    public void dbDelete(Object entity) {
        laneDb.dbDelete(entity);
    }

    @Override
    public void dbDelete(List<?> entitys) {
        laneDb.dbDelete(entitys);
    }

    @Override
    public void dbDeleteById(Class<?> clazz, Object id) {
        laneDb.dbDeleteById(clazz, id);
    }

    @Override
    public void dbDeletePosition(Class<?> clazz, int position) {
        laneDb.dbDeletePosition(clazz, position);
    }

    @Override
    public void dbDeleteRanges(Class<?> clazz, int offset, int length) {
        laneDb.dbDeleteRanges(clazz, offset, length);
    }

    @Override
    public void dbDeleteAll(Class<?> clazz) {
        laneDb.dbDeleteAll(clazz);
    }

    @Override
    public void dbDeleteByWhere(Class<?> clazz, String strWhere) {
        laneDb.dbDeleteByWhere(clazz, strWhere);
    }

    @Override
    public <T> T dbFindById(Object id, Class<T> clazz) {
        return laneDb.dbFindById(id, clazz);
    }

    @Override
    public <T> List<T> dbFindAll(Class<T> clazz) {
        return laneDb.dbFindAll(clazz);
    }

    @Override
    public <T> List<T> dbFindAll(Class<T> clazz, String orderBy, boolean ASC) {
        return laneDb.dbFindAll(clazz, orderBy, ASC);
    }

    @Override
    public <T> List<T> dbFindRanges(Class<T> clazz, int offset, int length) {
        return laneDb.dbFindRanges(clazz, offset, length);
    }

    @Override
    public <T> T dbFindPosition(Class<T> clazz, int position) {
        return laneDb.dbFindPosition(clazz, position);
    }

    @Override
    public <T> List<T> dbFindAllByWhere(Class<T> clazz, String strWhere) {
        return laneDb.dbFindAllByWhere(clazz, strWhere);
    }

    @Override
    public <T> List<T> dbFindAllByWhere(Class<T> clazz, String strWhere, String orderBy, boolean ASC) {
        return laneDb.dbFindAllByWhere(clazz, strWhere, orderBy, ASC);
    }

    @Override
    public <T> List<T> dbFindAllBySql(Class<T> clazz, String strSQL) {
        return laneDb.dbFindAllBySql(clazz, strSQL);
    }

    @Override
    public void dbUpdate(Object entity) {
        laneDb.dbUpdate(entity);
    }

    @Override
    public void dbUpdate(List<?> entitys) {
        laneDb.dbUpdate(entitys);
    }

    @Override
    public void dbUpdate(Object entity, String strWhere) {
        laneDb.dbUpdate(entity, strWhere);
    }

    @Override
    public <T> long dbCount(Class<T> clazz) {
        return laneDb.dbCount(clazz);
    }

    @Override
    public void dbBeginTransaction() {
        // Meant to be paired with dbEndTransaction on the same LaneDB instance that this object
        // holds.
        laneDb.dbBeginTransaction();
    }

    @Override
    public void dbEndTransaction() {
        laneDb.dbEndTransaction();
    }

    @Override
    public SQLiteDatabase dbGet() {
        return laneDb.dbGet();
    }

    @Override
    public int getPxs(int dps) {
        return laneCtxFun.getPxs(dps);
    }

    @Override
    public int getDps(int pxs) {
        return laneCtxFun.getDps(pxs);
    }

    @Override
    public SharedPreferences getPrefs() {
        return laneCtxFun.getPrefs();
    }

    @Override
    public SharedPreferences.Editor getEditor() {
        return laneCtxFun.getEditor();
    }

    @Override
    public int getScreenWidth() {
        return laneCtxFun.getScreenWidth();
    }

    @Override
    public int getScreenHeight() {
        return laneCtxFun.getScreenHeight();
    }

    @Override
    public boolean isSdSupport() {
        // Calls LaneCtxFun.instance again instead of using the laneCtxFun field.
        return LaneCtxFun.instance(context).isSdSupport();
    }

    @Override
    public void hideSoftKeyboard() {
        laneCtxFun.hideSoftKeyboard();
    }

    @Override
    public void viewResetSizeByWidth(View view, int width, int height) {
        laneCtxFun.viewResetSizeByWidth(view, width, height);
    }

    @Override
    public void viewResetSizeByWidth(View view) {
        laneCtxFun.viewResetSizeByWidth(view);
    }

    @Override
    public Context getContext() {
        // The same context every helper was built with.
        return context;
    }

}
