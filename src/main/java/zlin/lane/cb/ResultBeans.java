/*
 * Parses the whole body as a list with LaneHttp.httpFormatListNoCorrect and passes it to
 * success_beans; a null result goes to on_parse_failed.
 */
package zlin.lane.cb;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import zlin.lane.LaneHttp;

public abstract class ResultBeans<T> extends HttpCallback {

    /**
     * The Gson TypeToken keeps the element type that erasure drops from List<T>.
     */
    TypeToken<List<T>> token;

    public ResultBeans(TypeToken<List<T>> token) {
        this.token = token;
    }

    @Override
    protected void parseResponse(String result, boolean progEnable) {
        List<T> beans = LaneHttp.httpFormatListNoCorrect(result, token);
        if (beans == null) {
            on_parse_failed("解析失败", "服务器数据异常");
        } else {
            success_beans(beans, progEnable);
        }
    }

    public abstract void success_beans(List<T> beans, boolean progEnable);
}
