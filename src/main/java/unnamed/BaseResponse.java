/*
 * Base class for reply parsers: parse hands the body to the subclass's parseBody, which fills
 * applyTime.
 */
package unnamed;

public abstract class BaseResponse {
    // 申请时间
    protected String applyTime;

    public String getApplyTime() {
        return applyTime;
    }

    public void parse(String body) {
        parseBody(body);
    }

    protected abstract void parseBody(String body);
}
