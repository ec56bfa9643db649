/*
 * Parses the body as a JSON array for success_jsona; any JSONException, from parsing or from that
 * handler inside the try, goes to on_parse_failed.
 */
package zlin.lane.cb;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class ResultJsonArray extends HttpCallback {

    @Override
    protected void parseResponse(String result, boolean progEnable) {

        try {
            JSONArray jsona = new JSONArray(result);
            success_jsona(jsona, progEnable);
        } catch (JSONException e) {
            on_parse_failed(e.getMessage(), "服务器数据格式错误 !");
        }
    }

    public abstract void success_jsona(JSONArray jsona, boolean progEnable);

}
