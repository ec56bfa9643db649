/*
 * Parses the body as a JSON object for success_jsono; any JSONException, from parsing or from that
 * handler, goes to on_parse_failed with its message.
 */
package zlin.lane.cb;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResultJsonObject extends HttpCallback {


    @Override
    protected void parseResponse(String result, boolean progEnable) {
        try {

            JSONObject jsono = new JSONObject(result);
            success_jsono(jsono, progEnable);

        } catch (JSONException e) {
            on_parse_failed(e.getMessage(), "服务器数据格式错误 !");
        }
    }

    public abstract void success_jsono(JSONObject jsono, boolean progEnable);
}
