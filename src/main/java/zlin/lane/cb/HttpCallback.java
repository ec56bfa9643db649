/*
 * Base of the response handlers. onDistribute is the single entry point: it records the Context
 * and routes the body either to on_web_failed or to the subclass's parseResponse. Subclasses
 * report bad data through on_parse_failed, which by default shows a toast through doErrorRemind,
 * so context must be set before any reminder is shown.
 */
package zlin.lane.cb;

import android.content.Context;
import android.widget.Toast;

import zlin.lane.LaneDialog;

public abstract class HttpCallback {

    /**
     * Null until onDistribute runs; doErrorRemind reads it to show the dialog or toast.
     */
    public Context context;

    public enum RemindType {
        ALERT, TOAST
    }

    /**
     * 进行服务器内部异常的回调处理
     **/
    public void on_web_failed(String errorCode, String errorReason) {
    }

    /**
     * 默认将解析错误 toast提示
     **/
    public void on_parse_failed(String exception, String debugDesc) {
        if (debugDesc != null && debugDesc.trim().length() > 0) {
            doErrorRemind(debugDesc, RemindType.TOAST);
        } else {
            doErrorRemind("未知数据错误", RemindType.TOAST);
        }
    }

    public final void onDistribute(Context context, boolean progEnable, String result) {
        this.context = context;
        // Error bodies take the form error_<code>_<reason>; for example, error_500_timeout calls
        // on_web_failed("500", "timeout").
        if (result.startsWith("error_")) {
            String[] split = result.split("_");
            on_web_failed(split[1], split[2]);
        } else {
            parseResponse(result, progEnable);
        }
    }

    /**
     * 统一处理解析格式异常
     *
     * @param e
     * @param type
     */
    public final void doErrorRemind(String e, RemindType type) {
        if (type == RemindType.ALERT) {
            LaneDialog.create(context).showAlertDialog(e);

        } else if (type == RemindType.TOAST) {
            Toast.makeText(context, e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 进行解析
     *
     * @param result
     * @param progEnable
     */
    protected abstract void parseResponse(String result, boolean progEnable);


}
