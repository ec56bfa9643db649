/*
 * Handles an envelope whose result holds a list. A code of 0, or a missing code, goes to
 * on_parse_failed with msg. Otherwise result is parsed with the TypeToken and passed to
 * success_beans together with code and msg. A blank result skips parsing and passes a null list
 * rather than an empty one, so subclasses must check for null.
 */
package zlin.lane.cb;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import zlin.lane.LaneHttp;

public abstract class ResultMdBeans<T> extends HttpCallback {

    TypeToken<List<T>> token;

    public ResultMdBeans(TypeToken<List<T>> token) {
        this.token = token;
    }

    @Override
    protected void parseResponse(String response, boolean progEnable) {
        try {
            JSONObject jsono = new JSONObject(response);
            int code = jsono.optInt("code");
            String msg = jsono.optString("msg");
            if (code == 0) {
                //直接报错
                on_parse_failed("0", msg);
            } else {
                List<T> beans = null;
                // A missing or JSON null result gives "". A nested array is handed over as its JSON
                // text.
                String result = jsono.isNull("result") ? "" : jsono.optString("result");
                if (result != null && result.trim().length() > 0) {
                    //服务器result数据不为空,，直接解析
                    beans = LaneHttp.httpFormatListNoCorrect(result, token);
                    // A null from httpFormatListNoCorrect counts as a parse failure and is
                    // reported with the server's msg or, when that is blank, a generic text.
                    if (beans == null) {
                        //解析异常
                        if (msg == null || msg.trim().length() == 0) {
                            msg = "服务器数据异常";
                        }
                        on_parse_failed("解析失败", msg);
                    } else {
                        //解析成功
                        success_beans(code, msg, beans, progEnable);
                    }

                } else {
                    //服务器result数据为空，返回null
                    success_beans(code, msg, beans, progEnable);
                }
            }
        } catch (
                JSONException e) {
            // Also reached when success_beans throws a JSONException, because that call sits
            // inside the try.
            on_parse_failed(e.getMessage(), "服务器数据格式错误 !");
        }
    }


    public abstract void success_beans(int code, String msg, List<T> beans, boolean progEnable);
}
