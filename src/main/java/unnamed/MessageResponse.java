/*
 * Parses a JSON reply into a message text and the base applyTime. optString does not throw on
 * missing keys, and malformed JSON is only printed, leaving both fields unchanged.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageResponse extends BaseResponse {
    private String message;

    @Override
    protected void parseBody(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            message = obj.optString("message");
            applyTime = obj.optString("apply_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getMessage() {
        return message;
    }
}
