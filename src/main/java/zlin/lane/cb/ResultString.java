/*
 * Hands the raw body to success_back unparsed, so this class never reports a parse failure.
 */
package zlin.lane.cb;

public abstract class ResultString extends HttpCallback {


    @Override
    protected void parseResponse(String result, boolean progEnable) {
        success_back(result, progEnable);
    }

    public abstract void success_back(String json, boolean progEnable);
}
