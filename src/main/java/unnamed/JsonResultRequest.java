/*
 * Before the usual dialog close and body update, publishes the response's "results" object through
 * the static BaseKaihuActivity.resultsObject.
 */
package unnamed;

import android.content.Context;

import com.evtanix.plat.android.meigukaihu.BaseKaihuActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResultRequest extends BasicRequest {

    public JsonResultRequest(final Context context, final RequestData request) {
        super(context, request);
    }

    @Override
    public void handleResult(final String result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result).optJSONObject("results");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The field becomes null when the response is not valid JSON or has no object under
        // "results", so a value from an earlier response is never left in place.
        BaseKaihuActivity.resultsObject = jsonObject;
        super.handleResult(result);
    }
}
