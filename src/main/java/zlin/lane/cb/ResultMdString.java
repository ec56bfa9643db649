package zlin.lane.cb;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResultMdString extends HttpCallback {


    @Override
    protected void parseResponse(String response, boolean progEnable) {
        try {
            JSONObject jsono = new JSONObject(response);
            // A missing or non-numeric code reads as 0 and is treated as a failure.
            int code = jsono.optInt("code");
            String msg = jsono.optString("msg");
            if (code == 0) {
                //直接报错
                on_parse_failed("0", msg);
            } else {
                // A missing or JSON null result gives "". An object or array result arrives as its
                // JSON text for the subclass to parse.
                String result = jsono.optString("result");
                if (jsono.isNull("result")) {
                    result = "";
                }
                success_string(code, msg, result, progEnable);
            }
        } catch (JSONException e) {
            on_parse_failed(e.getMessage(), "服务器数据格式错误 !");
        }

    }

    public abstract void success_string(int code, String msg, String json, boolean progEnable);
}
