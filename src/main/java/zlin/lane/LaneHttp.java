/*
 * Sends HTTP GET and POST requests either through a lazily built Volley queue or through an
 * AsyncTask that calls HttpTool, chosen by the static volleyEnable switch at each call. When
 * autoCache is on, the context is a RootActivity and the EXPIRED parameter is non-zero, it answers
 * from a CacheHelper entry, using a fresh entry in place of the network and an expired one as a
 * fallback on failure. Both paths end the same way: hide the progress dialog, offer a retry dialog
 * when the body starts with "error_", and pass the body to HttpCallback.onDistribute. For a
 * RootActivity, create registers a destroy listener that sets isDestroy, dismisses the dialogs and
 * cancels and stops the queue, after which late results are dropped. Static Gson helpers parse
 * JSON, and runBackThread runs caller work off the UI thread.
 */
package zlin.lane;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zlin.base.DialogCallback;
import zlin.base.RootActivity;
import zlin.http.HttpTool;
import zlin.http.VolleyTool;
import zlin.lane.cb.HttpCallback;
import zlin.tools.CacheHelper;
import zlin.tools.CachesBean;

/**
 * http 请求封装, 需在提示上下文中调用, 例如Activity等, 不能使用ApplicationContext
 * <p>
 * <b>结果缓存到RootActivity中, 仅在该类中有效</b>
 * <br>在onDestroy中会自动关闭关闭使用LaneHttp创建的对话框 与 volley请求
 * 
 */
public class LaneHttp {
    /** 构造提示对话框 */
    public LaneDialog laneDialog;
    /**
     * Used for dialogs, the Volley queue and HttpTool; when it is a RootActivity it also supplies
     * the cache and the destroy hook.
     */
    private Context context;

    /** 普通进度条提示对话框 */
    private Dialog progressDialog;

    /** 让用户是否改变progressDialog状态 */
    private boolean progressAutoHide = true;

    /** http请求失败, 是否重新请求 */
    private Boolean httpResendEnable = true;

    /** 使用自定义重发对话框(外部创建并初始化), 原有失败自动重发对话框讲失效 */
    private Dialog customAlertDialog;

    /** 自定义重发对话框确定按钮 */
    private View custom_view_resend_sure;

    /** 是否缓存http请求 */
    private boolean autoCache = true;

    /** 静态Gson */
    private static Gson gson;

    /**
     * Private so instances are built only through create, which runs init.
     */
    private LaneHttp() {
    }

    /**
     * Static, so it is shared by every instance and is read again by each httpTask call; changing
     * it affects only requests started afterwards.
     */
    private static boolean volleyEnable = true;

    public static boolean isVolleyEnable() {
        return volleyEnable;
    }

    public static void setVolleyEnable(boolean volleyEnable) {
        LaneHttp.volleyEnable = volleyEnable;
    }

    public static LaneHttp create(Context context) {
        return new LaneHttp().init(context);
    }

    /**
     * Set only by the destroy listener and read by volleyResp and the AsyncTask's onPostExecute to
     * drop results that arrive after the activity is destroyed.
     */
    boolean isDestroy = false;

    private LaneHttp init(Context context) {
        this.context = context;
        laneDialog = LaneDialog.create(context);
        // showProgressDialog builds and shows the dialog; hiding it at once keeps one instance
        // ready for the show/hide calls of later requests.
        progressDialog = laneDialog.showProgressDialog();
        progressDialog.hide();
        // Cleanup is automatic only for RootActivity contexts; with any other context, dialogs and
        // the queue stay open until the caller deals with them.
        if (context instanceof RootActivity) {
            ((RootActivity) context).setOnAddDestroyListener(new RootActivity.DestroyListener() {

                @Override
                public void onDestroy() {
                    isDestroy = true;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (customAlertDialog != null) {
                        customAlertDialog.dismiss();
                    }
                    // mQueue stays null until the first non-cached Volley request, so there may be
                    // nothing to cancel.
                    if (isVolleyEnable() && mQueue != null) {
                        // A filter that accepts every request cancels all pending requests of this
                        // queue.
                        mQueue.cancelAll(new RequestQueue.RequestFilter() {

                            @Override
                            public boolean apply(Request<?> request) {
                                return true;
                            }
                        });
                        mQueue.stop(); // 结束分发线程
                    }
                }
            });
        }
        return this;
    }

    /**
     * http post请求
     * 
     * @param params
     * @param httpCallback
     */
    public void httpPost(Map<String, String> params, boolean hasProgress, HttpCallback httpCallback) {
        // Null params return silently: no dialog, no request and no callback.
        if (params == null) {
            return;
        }
        httpTask(params, httpCallback, HttpTool.POST, hasProgress);
    }

    /**
     * http get请求
     * 
     * @param params
     * @param httpCallback
     */
    public void httpGet(Map<String, String> params, boolean hasProgress, HttpCallback httpCallback) {
        if (params == null) {
            return;
        }
        httpTask(params, httpCallback, HttpTool.GET, hasProgress);
    }

    /**
     * Built on the first non-cached Volley request and reused by every later request of this
     * instance.
     */
    RequestQueue mQueue;

    private void httpVolley(final Map<String, String> params, final HttpCallback httpCallback, final int Method,
            final boolean progEnable) {
        if (progEnable) {
            progressDialog.show();
        }
        String response = null;
        CacheHelper cacheHelper = null;
        // Kept per call, so an overlapping request does not change this call's fallback.
        boolean loadedCacheButExpired_voly = false;
        boolean cacheModle = false;
        // Per-call cache flags: a fresh hit sets cacheModle and skips the network; an expired hit
        // keeps the old body in response as a fallback and still sends the request.
        if (autoCache && context instanceof RootActivity) {
            String expired_interval = params.get(CacheHelper.EXPIRED);
            // A missing or empty EXPIRED value counts as "0", which turns caching off; any other
            // value goes to Long.valueOf, so a non-numeric one throws NumberFormatException out of
            // this method.
            if (expired_interval == null || expired_interval.length() == 0) {
                expired_interval = "0";
            }
            if ("0".equals(expired_interval) == false) {// 启用缓存处理
                long interval_time = Long.valueOf(expired_interval);

                RootActivity rootAct = (RootActivity) this.context;
                cacheHelper = CacheHelper.instance(rootAct);
                // The key is the formatted full parameter map, the same string onResponse uses
                // when storing, so a stored body is found again only for the same parameters.
                String request = HttpTool.formatePrintParams(params);
                CachesBean cacheBean = cacheHelper.loadCache(request);
                if (cacheBean != null) {
                    if (CacheHelper.isExpired(cacheBean, interval_time)) {
                        LaneLog.showLog("request_v cache expired -> http request", request);
                        response = cacheBean.getResp();
                        loadedCacheButExpired_voly = true;
                    } else {
                        LaneLog.showLog("request_v cache", request);
                        LaneLog.showLog("resp_v cache", cacheBean.getResp());
                        cacheModle = true;
                        response = cacheBean.getResp();
                    }
                }
            }
        }

        if (!cacheModle) {
            if (mQueue == null) {
                mQueue = Volley.newRequestQueue(context);
            }
            // Null when caching is off, so the success listener then stores nothing.
            final CacheHelper helper = cacheHelper;
            Response.Listener<String> respListener = new Response.Listener<String>() {

                @Override
                public void onResponse(String resp) {
                    LaneLog.showLog("resp_v", resp);
                    // 缓存http结果
                    if (helper != null) {
                        helper.updateCache(HttpTool.formatePrintParams(params), resp);
                    }
                    volleyResp(params, httpCallback, Method, progEnable, resp);
                }
            };
            // Final copies, so the error listener can fall back to the stale body.
            final boolean staleCache = loadedCacheButExpired_voly;
            final String staleResponse = response;
            Response.ErrorListener errorListner = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError e) {
                    LaneLog.showError(e);
                    if (staleCache) {
                        LaneLog.showLog("resp expired cache", staleResponse);
                        volleyResp(params, httpCallback, Method, progEnable, staleResponse);
                    } else {
                        // The "error_volley_" prefix makes volleyResp see a failure; for example,
                        // message "timeout" gives "error_volley_timeout", and a null message gives
                        // "error_volley_null".
                        String response = new StringBuffer("error_volley_").append(e.getMessage()).toString();
                        volleyResp(params, httpCallback, Method, progEnable, response);
                    }
                }
            };
            // A synchronous exception from sendRequest takes the same fallback as the error
            // listener: the stale cached body if one was loaded, otherwise an "error_volley_"
            // string.
            try {
                VolleyTool.sendRequest(context, mQueue, params, Method, respListener, errorListner);
            } catch (Exception e) {
                LaneLog.showError(e);
                if (loadedCacheButExpired_voly) {
                    LaneLog.showLog("resp expired cache", response);
                    volleyResp(params, httpCallback, Method, progEnable, response);
                } else {
                    String resp = new StringBuffer("error_volley_").append(e.getMessage()).toString();
                    volleyResp(params, httpCallback, Method, progEnable, resp);
                }
            }
        } else {
            // A fresh cache hit is delivered on the calling thread before httpVolley returns, with
            // no network call.
            volleyResp(params, httpCallback, Method, progEnable, response);
        }
    }

    /**
     * Common ending for Volley results, cache hits and synchronous failures.
     */
    private void volleyResp(final Map<String, String> params, final HttpCallback httpCallback, final int Method,
            final boolean progEnable, String response) {
        if (isDestroy) {
            return;
        }
        // With progressAutoHide false the dialog stays up and the caller hides it through
        // dismissHttpProgressDialog.
        if (progEnable && progressAutoHide) {
            progressDialog.hide();
        }

        // Retry is offered only for requests that showed progress; the callback below still gets
        // the error body, and the retry reissues the same params and method.
        if (progEnable && response.startsWith("error_") && httpResendEnable) {// 对话框提示重试
            httpResend(params, httpCallback, Method, progEnable);
        }

        if (httpCallback != null) {
            httpCallback.onDistribute(context, progEnable, response);
        }
    }

    /**
     * http请求
     * 
     * @param params
     * @param httpCallback
     */
    private void httpTask(final Map<String, String> params, final HttpCallback httpCallback, final int Method,
            final boolean progEnable) {
        // Read on every call, so a retry from httpResend may take the other path if the switch
        // changed in between.
        if (isVolleyEnable()) {
            httpVolley(params, httpCallback, Method, progEnable);
        } else {
            if (progEnable) {
                progressDialog.show();
            }

            // Fallback path: the blocking HttpTool request and cache access run in doInBackground,
            // and the result is handled on the UI thread in onPostExecute.
            new AsyncTask<Map<String, String>, String, String>() {

                @SuppressWarnings("unchecked")
                @Override
                protected String doInBackground(Map<String, String>... params) {
                    String response = null;
                    CacheHelper cacheHelper = null;
                    boolean loadedCacheButExpired = false;
                    // Same cache rules as the Volley path, but a fresh hit returns from
                    // doInBackground at once, so no request is sent.
                    if (autoCache && context instanceof RootActivity) {
                        String expired_interval = params[0].get(CacheHelper.EXPIRED);
                        if (expired_interval == null || expired_interval.length() == 0) {
                            expired_interval = "0";
                        }
                        if ("0".equals(expired_interval) == false) {// 不为0则处理缓存
                            long interval_time = Long.valueOf(expired_interval);

                            RootActivity rootAct = (RootActivity) context;
                            cacheHelper = CacheHelper.instance(rootAct);
                            String request = HttpTool.formatePrintParams(params[0]);
                            CachesBean cacheBean = cacheHelper.loadCache(request);
                            if (cacheBean != null) {
                                if (CacheHelper.isExpired(cacheBean, interval_time)) {
                                    LaneLog.showLog("request cache expired -> http request", request);
                                    loadedCacheButExpired = true;
                                    response = cacheBean.getResp();
                                } else {
                                    LaneLog.showLog("request cache", request);
                                    LaneLog.showLog("resp cache", cacheBean.getResp());
                                    return cacheBean.getResp();
                                }
                            }
                        }
                    }
                    try {
                        response = HttpTool.sendRequest(context, params[0], Method);
                        // Only a successful response is stored; on failure the cache entry keeps
                        // its old body.
                        if (cacheHelper != null) {// 缓存http结果
                            cacheHelper.updateCache(HttpTool.formatePrintParams(params[0]), response);
                        }
                    } catch (IOException e) {
                        // IOException yields "error_io_" plus the message and any other exception
                        // "error_ex_", unless an expired cache body was loaded, in which case that
                        // body is returned unchanged.
                        LaneLog.showError(e);
                        if (loadedCacheButExpired) {
                            LaneLog.showLog("resp expired cache", response);
                        } else {
                            response = new StringBuffer("error_io_").append(e.getMessage()).toString();
                        }
                    } catch (Exception e) {
                        LaneLog.showError(e);
                        if (loadedCacheButExpired) {
                            LaneLog.showLog("resp expired cache", response);
                        } else {
                            response = new StringBuffer("error_ex_").append(e.getMessage()).toString();
                        }
                    }
                    return response;
                }

                @Override
                protected void onPostExecute(String result) {
                    if (isDestroy) {
                        return;
                    }
                    if (progEnable && progressAutoHide) {
                        progressDialog.hide();
                    }

                    // Same retry rule as volleyResp, keyed on the "error_" prefix shared by
                    // "error_io_" and "error_ex_".
                    if (progEnable && result.startsWith("error_") && httpResendEnable) {// 对话框提示重试
                        httpResend(params, httpCallback, Method, progEnable);
                    }

                    if (httpCallback != null) {
                        httpCallback.onDistribute(context, progEnable, result);
                    }
                }

            }.execute(params);
        }
    }

    /**
     * 请求失败, 是否重新请求
     * 
     * @param params
     * @param httpCallback
     * @param Method
     * @param progEnable
     */
    private void httpResend(final Map<String, String> params, final HttpCallback httpCallback, final int Method,
            final boolean progEnable) {

        // A custom dialog set through configHttpFailedResendDialog takes the place of the built-in
        // alert.
        if (customAlertDialog != null) {
            customAlertDialog.show();
            // The listener is set again on each failure, so the confirm button always retries the
            // most recent failed request.
            custom_view_resend_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customAlertDialog.hide();
                    // Retries go back through httpTask, so the cache and the Volley or AsyncTask
                    // choice are checked again.
                    httpTask(params, httpCallback, Method, progEnable);
                }
            });
        } else {
            // Built-in alert whose callback reissues the request.
            laneDialog.showAlertDialog("网络连接失败, 是否重试 !", "重试", "取消", new DialogCallback() {
                @Override
                public void callback() {
                    httpTask(params, httpCallback, Method, progEnable);
                }
            });
        }
    }

    /**
     * 在后台线程中进行任务操作, 改操作不能访问ui操作
     * 
     * @param threadWork
     *            后台线程操作, 不能进行ui操作
     * @param callback
     *            操作完成后的回调, 可进行UI操作
     * @param progEnable
     *            是否启用进度对话框, 与http不一样, 不进行网络操作
     */
    public void runBackThread(final ThreadWork threadWork, final ThreadCallback callback, final boolean progEnable) {
        // Runs caller work with only the progress dialog shared with HTTP; no cache, retry or
        // "error_" handling applies, and onPostExecute hands the result of run() to the callback
        // on the UI thread.
        if (progEnable) {
            progressDialog.show();
        }
        new AsyncTask<String, String, Object>() {

            @Override
            protected Object doInBackground(String... params) {
                return threadWork.run();
            }

            @Override
            protected void onPostExecute(Object result) {
                if (progEnable && progressAutoHide) {
                    progressDialog.hide();
                }
                if (callback != null) {
                    callback.callback(result);
                }
            }

        }.execute("");
    }

    /**
     * Shares one lazily built static Gson with the list parsers; a parse error is logged and null
     * is returned.
     */
    public static <T> T httpFormat(String jsonString, Class<T> clazz) {
        if (gson == null) {
            gson = new Gson();
        }
        T gsonBean = null;
        try {
            gsonBean = gson.fromJson(jsonString, clazz);
        } catch (Exception e) {
            LaneLog.showError(e);
        }
        return gsonBean;
    }

    /**
     * 以jsonString格式化为List对象, 格式化出错则返回空list对象
     * 
     * @param jsonString
     * @param token
     * @return
     */
    public static <T> List<T> httpFormatList(String jsonString, TypeToken<List<T>> token) {

        if (gson == null) {
            gson = new Gson();
        }
        List<T> list = null;
        try {
            list = gson.fromJson(jsonString, (token.getType()));
        } catch (Exception e) {
            LaneLog.showError(e);
        }
        // Replaces both a parse failure and a null result with an empty ArrayList, so callers
        // never get null.
        if (list == null) {
            list = new ArrayList<T>();
        }
        return list;
    }

    /**
     * 以jsonString格式化为List对象, 格式化出错则返回null对象
     * 
     * @param jsonString
     * @param token
     * @return
     */
    public static <T> List<T> httpFormatListNoCorrect(String jsonString, TypeToken<List<T>> token) {

        // Same parse as httpFormatList, but a failure or null result stays null so callers can
        // tell it apart from an empty list.
        if (gson == null) {
            gson = new Gson();
        }
        List<T> list = null;
        try {
            list = gson.fromJson(jsonString, (token.getType()));
        } catch (Exception e) {
            LaneLog.showError(e);
        }
        return list;
    }

    /**
     * Hides rather than dismisses, so the same dialog can be shown by later requests.
     */
    public void dismissHttpProgressDialog() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    /**
     * 失败重新请求设置, 设置为true, 在请求失败的情况下, 弹出对话框提示重新请求; 设置为false, 无任何提示操作
     * 
     * @param enable
     */
    public void configHttpFailedResendEnable(boolean enable) {
        this.httpResendEnable = enable;
    }

    /**
     * 自定义http进度对话框
     * 
     * @param httpProgDialog
     */
    public void configHttpProgressDialog(Dialog httpProgDialog) {
        // The old dialog is dismissed first; the new one is used by every later show, hide and
        // destroy step.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = httpProgDialog;
    }

    /**
     * 设置http缓存启用
     * 
     * @param autoCache
     * @return
     */
    public LaneHttp configHttpAutoCache(boolean autoCache) {
        // Returns this for chaining; it is read at each request, so it affects only requests
        // started afterwards.
        this.autoCache = autoCache;
        return this;
    }

    /**
     * http请求后是否自动关闭对话框
     * 
     * @param progressAutoHide
     */
    public void configHttpProgressDialogAutoHide(boolean progressAutoHide) {
        this.progressAutoHide = progressAutoHide;
    }

    /**
     * 自定义重发对话框
     * 
     * @param customAlertDialog
     * @param sureId
     * @param cancelId
     */
    public void configHttpFailedResendDialog(Dialog customAlertDialog, int sureId, int cancelId) {
        // Both ids must resolve to views inside the dialog; a missing cancel view makes
        // setOnClickListener throw NullPointerException, and the confirm view's listener is set
        // later in httpResend.
        this.customAlertDialog = customAlertDialog;
        this.custom_view_resend_sure = customAlertDialog.findViewById(sureId);
        View custom_view_resend_cancel = customAlertDialog.findViewById(cancelId);
        custom_view_resend_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customAlertDialog.hide();
            }

        });
    }

    /***********************************************************************************/
    public interface ThreadWork {
        /**
         * Called on the AsyncTask background thread, so it must not touch views.
         */
        Object run();
    }

    public interface ThreadCallback {
        /**
         * Called on the UI thread with the object returned by ThreadWork.run.
         */
        void callback(Object object);
    }
}
