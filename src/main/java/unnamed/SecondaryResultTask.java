/*
 * Runs on the main thread when the secondary post of an AdvancedRequest succeeds.
 */
package unnamed;

import com.evtanix.plat.android.meigukaihu.BaseKaihuActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Closes the dialog, publishes the "results" object through BaseKaihuActivity, then passes the raw
 * response to setSecondaryBody.
 */
class SecondaryResultTask implements Runnable {

    final AdvancedRequest.SecondaryCallback callback;
    final String result;

    SecondaryResultTask(final AdvancedRequest.SecondaryCallback callback, final String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.outer.hideLoadingDialog();
        JSONObject jsonObject = null;
        try {
            // optJSONObject gives null when the key is missing or not an object, and a parse error
            // also leaves null. The static field is therefore cleared rather than kept from an
            // earlier response, and the body is stored either way.
            jsonObject = new JSONObject(result).optJSONObject("results");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseKaihuActivity.resultsObject = jsonObject;
        ((ContentData) callback.outer.request).setSecondaryBody(result);
    }
}
