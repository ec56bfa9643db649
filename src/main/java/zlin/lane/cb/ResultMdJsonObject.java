/*
 * Checks the envelope's code: 0, or a missing code, sends msg to on_parse_failed. Otherwise the
 * entire parsed object, not only its result field, goes to success_jsono together with code and
 * msg.
 */
package zlin.lane.cb;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResultMdJsonObject extends HttpCallback {


    @Override
    protected void parseResponse(String result, boolean progEnable) {
        try {
            JSONObject jsono = new JSONObject(result);
            int code = jsono.optInt("code");
            String msg = jsono.optString("msg");
            if (code == 0) {
                //错误返回
                on_parse_failed("0", msg);
            } else {
                success_jsono(code,msg, jsono, progEnable);
            }
        } catch (JSONException e) {
            on_parse_failed(e.getMessage(), "服务器数据异常 !");
        }

    }

    public abstract void success_jsono(int code,String msg, JSONObject jsono, boolean progEnable);
}
