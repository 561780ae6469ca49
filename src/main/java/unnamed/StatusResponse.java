/*
 * Reads apply_time and an integer status from the results object of a JSON reply. If results is
 * missing or the JSON is malformed, status stays 0 and applyTime keeps its previous value.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponse extends BaseResponse {
    private int status;

    @Override
    protected void parseBody(String json) {
        try {
            JSONObject body = new JSONObject(json);
            JSONObject result = body.optJSONObject("results");
            if (result == null) {
                return;
            }
            applyTime = result.optString("apply_time");
            // optInt also reads a missing status key as 0.
            status = result.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getStatus() {
        return status;
    }
}
