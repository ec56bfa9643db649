/*
 * Handles an envelope object with code, msg and result fields. A code of 0 counts as failure;
 * otherwise result is parsed into cls and passed to success_bean together with code and msg. A
 * blank result is not treated as an error and yields a null bean, so subclasses must handle null.
 */
package zlin.lane.cb;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import zlin.lane.LaneHttp;

public abstract class ResultMdBean<T> extends HttpCallback {

    Class<T> cls;

    public ResultMdBean(Class<T> cls) {
        this.cls = cls;
    }

    @Override
    protected void parseResponse(String response, boolean progEnable) {
        try {
            JSONObject jsono = new JSONObject(response);
            // optInt gives 0 for a missing or non-numeric code, so such envelopes take the failure
            // branch; for example, {"msg":"x"} calls on_parse_failed("0", "x").
            int code = jsono.optInt("code");
            String msg = jsono.optString("msg");
            if (code == 0) {
                //直接报错
                on_parse_failed("0", msg);
            } else {
                T bean = null;
                // A missing or JSON null result gives "", and a nested object is handed over as its
                // JSON text.
                String result = jsono.isNull("result") ? "" : jsono.optString("result");
                Log.d("ResultMdBean", "result:" + result);
                if (result != null && result.trim().length() > 0) {
                    //服务器result数据不为空,，直接解析
                    bean = LaneHttp.httpFormat(result, cls);
                    if (bean == null) {
                        //解析异常
                        if (msg == null || msg.trim().length() == 0) {
                            // A failed parse reports the server's msg when present, and otherwise
                            // a generic text.
                            msg = "服务器数据异常";
                        }
                        on_parse_failed("解析失败", msg);
                    } else {
                        //解析成功
                        success_bean(code, msg, bean, progEnable);
                    }
                } else {
                    //服务器result数据为空，返回null
                    success_bean(code, msg, bean, progEnable);
                }


            }
        } catch (JSONException e) {
            // Also catches a JSONException thrown from success_bean, because that call sits inside
            // the try.
            on_parse_failed(e.getMessage(), "服务器数据格式错误 !");
        }
    }


    public abstract void success_bean(int code, String msg, T bean, boolean progEnable);
}
