/*
 * Extends the base request flow for ContentData requests with two extra multipart posts, a primary
 * and a secondary one. Each is started by its own method and shows no loading dialog. Successful
 * responses reach PrimaryResultTask or SecondaryResultTask on the main thread through the
 * inherited handler, and failures take the shared ErrorCallback path.
 */
package unnamed;

import android.content.Context;

public class AdvancedRequest extends BaseKaihuRequest implements KaihuAdvancedHandler {

    public AdvancedRequest(final Context context, final ContentData request) {
        super(context, request);
    }

    public void requestPrimary() {
        // The cast holds because the constructor only accepts ContentData.
        RequestData.Payload payload = ((ContentData) request).getPrimaryPayload();
        KaihuNetworkHelper.postMultiParts(payload.text, payload.parts, new PrimaryCallback());
    }

    /**
     * Stores the main response from execute as the body but, unlike BasicRequest, leaves the
     * loading dialog open.
     */
    @Override
    public void handleResult(String result) {
        request.setBody(result);
    }

    public void requestSecondary() {
        RequestData.Payload payload = ((ContentData) request).getSecondaryPayload();
        KaihuNetworkHelper.postMultiParts(payload.text, payload.parts, new SecondaryCallback());
    }


    class SecondaryCallback extends BaseKaihuRequest.ErrorCallback {

        private SecondaryCallback() {
            super();
        }

        @Override
        public void onSuccess(final String result) {
            handler.post(new SecondaryResultTask(this, result));
        }
    }

    class PrimaryCallback extends BaseKaihuRequest.ErrorCallback {

        private PrimaryCallback() {
            super();
        }

        @Override
        public void onSuccess(final String result) {
            handler.post(new PrimaryResultTask(this, result));
        }
    }
}
