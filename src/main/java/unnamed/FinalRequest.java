/*
 * Adds a post of the ExtendedContentData extra payload in front of the normal flow. requestFinal
 * shows the dialog and sends that payload, and on success FinalResultTask calls execute, which
 * sends the main payload while the body is still empty.
 */
package unnamed;

import android.content.Context;

public class FinalRequest extends AdvancedRequest {

    public FinalRequest(final ExtendedContentData request, final Context context) {
        super(context, request);
    }

    public void requestFinal() {
        RequestData.Payload payload = ((ExtendedContentData) request).getExtraPayload();
        showLoadingDialog(payload.url);
        KaihuNetworkHelper.postMultiParts(payload.text, payload.parts, new FinalCallback());
    }

    class FinalCallback extends BaseKaihuRequest.ErrorCallback {

        private FinalCallback() {
            super();
        }

        @Override
        public void onSuccess(String result) {
            handler.post(new FinalResultTask(this));
        }
    }
}
