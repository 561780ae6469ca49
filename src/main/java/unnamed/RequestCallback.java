package unnamed;

import com.evtanix.plat.android.net.http.HttpRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts HTTP listener events into ResponseCallback results for one tagged request. Transport
 * errors become failure code -2 and timeouts code -3. A response body is parsed as JSON and routed
 * by its error_no field, and unparsable JSON becomes code -4. Each outcome is logged together with
 * the tag.
 */
final class RequestCallback implements HttpRequestListener {
    final String requestTag;
    final KaihuNetworkHelper.ResponseCallback callback;

    RequestCallback(String tag, KaihuNetworkHelper.ResponseCallback cb) {
        requestTag = tag;
        callback = cb;
    }

    @Override
    public void onProgress(String objectid) {
    }

    @Override
    public void onError(Object objectid, String url) {
        Logger.error("meigukaihu_request", "onError:" + requestTag + "\ncode:-2");
        callback.onFailure(KaihuNetworkHelper.getErrorMessage(-2, null));
    }

    @Override
    public void onTimeout(Object objectid, String url) {
        Logger.error("meigukaihu_request", "onTimeout:" + requestTag);
        callback.onFailure(KaihuNetworkHelper.getErrorMessage(-3, null));
    }

    @Override
    public void onSuccess(byte[] resData, String responseurl, String checkResult) {
        try {
            // The bytes are decoded with the platform's default charset.
            String resStr = new String(resData);
            Logger.info("meigukaihu_request", "Http Request Success:" + requestTag + "\n" + resStr);
            JSONObject result = new JSONObject(resStr);
            // A missing error_no reads as 0, so a JSON object without it counts as success. For
            // example, error_no 5 goes to onFailure with code 5 and the error_info text.
            int errcode = result.optInt("error_no");
            String errinfo = result.optString("error_info");

            if (0 == errcode) {
                Logger.info("meigukaihu_request", "onSuccess:" + requestTag + "\ndata:" + result.toString());
                // The callback receives the re-serialized JSON object, not the original response
                // text.
                callback.onSuccess(result.toString());
            } else {
                Logger.warn("meigukaihu_request", "onUserError:" + requestTag + "\ncode:" + errcode + "\nerrorinfo:" + errinfo);
                callback.onFailure(KaihuNetworkHelper.getErrorMessage(errcode, errinfo));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("meigukaihu_request", "onJSONException:" + requestTag);
            callback.onFailure(KaihuNetworkHelper.getErrorMessage(-4, null));
        }
    }
}
