package unnamed;

import android.content.Context;

public class TokenRequest extends BaseKaihuRequest {

    public TokenRequest(final Context context, final FilePayloadData request) {
        super(context, request);
    }

    /**
     * The first response is ignored and the getStatusPayload payload is sent. The loading dialog
     * stays open across both posts.
     */
    @Override
    public void handleResult(String result) {
        RequestData.Payload payload = ((FilePayloadData) request).getStatusPayload();
        KaihuNetworkHelper.postMultiParts(payload.text, payload.parts, new TokenCallback());
    }

    class TokenCallback extends BaseKaihuRequest.ErrorCallback {

        private TokenCallback() {
            super();
        }

        @Override
        public void onSuccess(final String result) {
            handler.post(new TokenResultTask(this, result));
        }
    }
}
