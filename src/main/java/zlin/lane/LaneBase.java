/*
 * Declares one facade of helper operations for an Android screen, grouped as image loading, HTTP
 * requests with an optional progress dialog, Gson-based JSON parsing, SQLite object persistence,
 * dialogs and messages, screen size conversion, shared preferences, and settings for the HTTP
 * layer. It holds only method signatures, so the behaviour lives in whatever class implements it.
 * Image calls take an `ImageView` plus a url, HTTP calls take a parameter map plus a callback, and
 * database calls mostly take an entity object or its `Class` for reading back. The types
 * `HttpCallback`, `LaneHttp.ThreadWork`, `LaneHttp.ThreadCallback` and `DialogCallback` tie
 * callers to the other parts of the library.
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

public interface LaneBase {


    boolean isSdSupport();



    /**
     * The image overloads differ only in the placeholder argument: none, a resource id, or a
     * `Drawable`.
     */
    void imageLoad(ImageView image_icon, String image_url);
    void imageLoad(ImageView image_icon, String image_url, int default_drawable);
    void imageLoad(ImageView image_icon, String image_url, Drawable default_drawable);
    void imageLoadRound(ImageView iv_icon, String url, int round);

    /**
     * Takes a listener instead of a target view, so the caller receives the loaded image through
     * `ImageLoadingListener`.
     */
    void imageGet(String image_url, ImageLoadingListener listener);



    /**
     * The boolean asks for a progress dialog during the request; the `configHttp*` methods below
     * declare settings for this same HTTP path.
     */
    void httpGet(Map<String, String> param, boolean open_progressdialog, HttpCallback callback);
    void httpPost(Map<String, String> param, boolean open_progressdialog, HttpCallback callback);
    /**
     * Unlike `httpGet` and `httpPost`, the progress flag comes last here, after the work and its
     * callback.
     */
    void httpNoParams(LaneHttp.ThreadWork work, LaneHttp.ThreadCallback callback, boolean open_progressdialog);


    <T> List<T> httpFormatList(String json, TypeToken<List<T>> typeToken);

    <T> List<T> httpFormatListNoCorrect(String json, TypeToken<List<T>> typeToken);

    <T> T httpFormat(String json, Class<T> object);



    SQLiteDatabase dbGet();

    /**
     * The database methods work on plain objects, so the entity class itself stands in for the
     * table.
     */
    void dbSave(Object obj);

    void dbSaveAll(List<?> objs);

    void dbUpdate(Object obj);
    void dbUpdate(Object obj, String where);

    void dbUpdate(List<?> objs);

    void dbDelete(Object obj);

    void dbDelete(List<?> objs);

    /**
     * Delete by primary key needs the class, since an id alone does not say which table it belongs
     * to.
     */
    void dbDeleteById(Class<?> cz, Object id);

    void dbDeletePosition(Class<?> cz, int position);

    /**
     * `offset` and `length` select a span of rows, matching `dbFindRanges` for reading.
     */
    void dbDeleteRanges(Class<?> cz, int offset, int length);

    void dbDeleteAll(Class<?> cz);

    <T> List<T> dbFindAllByWhere(Class<T> cz, String where);

    <T> T dbFindById(Object id, Class<T> cz);

    <T> List<T> dbFindAll(Class<T> cz);
    <T> List<T> dbFindAll(Class<T> cz, String column, boolean ASC);

    <T> List<T> dbFindAllByWhere(Class<T> cz, String where, String column, boolean ASC);

    <T> T dbFindPosition(Class<T> cz, int position);

    <T> List<T> dbFindRanges(Class<T> cz, int offset, int length);

    /**
     * Named as a pair with `dbEndTransaction`, so any calls between the two form one transaction.
     */
    void dbBeginTransaction();

    void dbEndTransaction();

    <T> List<T> dbFindAllBySql(Class<T> cz, String sql);

    <T> long dbCount(Class<T> cz);

    void dbDeleteByWhere(Class<?> cz,String where);


    ProgressDialog showProgressDialog();

    /**
     * Both overloads return the `ProgressDialog`, letting the caller dismiss it later.
     */
    ProgressDialog showProgressDialog(String content);

    void showAlertDialog(String message);


    void showAlertDialog(String message, DialogCallback positiveCallback);

    void showAlertDialog(String message, String positive, String negative,
                         DialogCallback positiveCallback);

    void showAlertDialog(String message, String positive, DialogCallback positiveCallback);

    /**
     * This is the fullest overload; the shorter ones leave out the button texts or the callbacks.
     */
    void showAlertDialog(String message, String positive,
                         String negative, DialogCallback positiveCallback,
                         DialogCallback negativeCallback);

    /**
     * Takes `Object`, so any value can be passed, not only strings.
     */
    void showLog(Object anyRef);

    void showLog(Object tag, Object anyRef);

    void showTextLong(Object anyRef);

    void showText(Object anyRef);
    void viewResetSizeByWidth(View view);

    void viewResetSizeByWidth(View view, int initialWidth,
                                     int intialHeight);

    /**
     * Converts between dp and px; `getDps` goes the other way.
     */
    int getPxs(int dps);
    int getDps(int pxs);
    int getScreenWidth();
    int getScreenHeight();
    void hideSoftKeyboard();


    /**
     * `getEditor` gives the matching editor for writing to these preferences.
     */
    SharedPreferences getPrefs();

    SharedPreferences.Editor getEditor();

    void configHttpAutoCache(boolean autoUseCache);
    void configHttpProgressDialogAutoHide(boolean autoHide);

    void configHttpProgressDialog(Dialog dialog);
    /**
     * `sureId` and `cancelId` identify the confirm and cancel views inside the given resend
     * dialog.
     */
    void configHttpFailedResendDialog(final Dialog dialog, final int sureId, final int cancelId);
    void configHttpFailedResendEnable(boolean enable);

    void dismissHttpProgressDialog();

    void showError(Throwable e);

    Context getContext();
}
