/*
 * Parses the whole body into an object of cls with LaneHttp.httpFormat and passes it to
 * success_bean; a null result goes to on_parse_failed with fixed texts.
 */
package zlin.lane.cb;

import zlin.lane.LaneHttp;

public abstract class ResultBean<T> extends HttpCallback {

    Class<T> cls;

    public ResultBean(Class<T> cls) {
        this.cls = cls;
    }

    @Override
    protected void parseResponse(String result, boolean progEnable) {
        T bean = LaneHttp.httpFormat(result, cls);
        if (bean == null) {
            on_parse_failed("解析失败", "服务器数据异常");
        } else {
            success_bean(bean, progEnable);
        }
    }

    public abstract void success_bean(T bean, boolean progEnable);
}
