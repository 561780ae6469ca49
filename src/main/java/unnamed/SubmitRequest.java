/*
 * Adds a submit post for BodyData requests. requestSubmit shows the dialog, with payload.url as
 * its message, and sends the submit payload. Success goes to SubmitResultTask, and failure to the
 * shared error path.
 */
package unnamed;

import android.content.Context;

public class SubmitRequest extends JsonResultRequest {

    public SubmitRequest(final Context context, final BodyData request) {
        super(context, request);
    }

    public void requestSubmit() {
        RequestData.Payload payload = ((BodyData) request).getSubmitPayload();
        String hint = payload.url;
        showLoadingDialog(hint);
        KaihuNetworkHelper.postMultiParts(payload.text, payload.parts, new SubmitCallback());
    }

    class SubmitCallback extends BaseKaihuRequest.ErrorCallback {

        private SubmitCallback() {
            super();
        }

        @Override
        public void onSuccess(final String result) {
            handler.post(new SubmitResultTask(this, result));
        }
    }
}
