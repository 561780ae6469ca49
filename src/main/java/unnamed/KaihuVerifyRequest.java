/*
 * After the main post succeeds, runs up to two follow-up posts in order. handleResult starts step
 * one with payload 1 unless ready is set, and step one's success sets ready and moves to step two.
 * Step two sends payload 2 unless verified is set; its success hides the dialog, sets verified and
 * stores the response as the body. For example, ready true and verified false sends only payload
 * 2.
 */
package unnamed;

import android.content.Context;

public class KaihuVerifyRequest extends BaseKaihuRequest {

    /**
     * True once payload 1 has been sent successfully, or when set through setReady; it makes
     * requestFirstStep go straight to step two.
     */
    boolean ready;
    boolean verified;
    

    public KaihuVerifyRequest(final Context context, final PayloadIndexedData request) {
        super(context, request);
        this.request = request;
    }

    private void requestFirstStep() {
        if (ready) {
            requestSecondStep();
        } else {
            RequestData.Payload payload = ((PayloadIndexedData) request).getPayloadAt(1);
            // A missing payload ends the chain here with the dialog closed and the body unchanged.
            if (payload == null) {
                hideLoadingDialog();
                return;
            }
            KaihuNetworkHelper.postMultiParts(payload.text, payload.parts, new FirstStepCallback());
        }
    }

    final void requestSecondStep() {
        // With verified already true, nothing is sent: the dialog closes and the body is set to an
        // empty string.
        if (verified) {
            hideLoadingDialog();
            request.setBody("");
        } else {
            RequestData.Payload payload = ((PayloadIndexedData) request).getPayloadAt(2);
            if (payload == null) {
                hideLoadingDialog();
                return;
            }
            KaihuNetworkHelper.postMultiParts(payload.text, payload.parts, new SecondStepCallback());
        }
    }

    public void setReady(final boolean ready) {
        this.ready = ready;
    }

    public void setVerified(final boolean verified) {
        this.verified = verified;
    }

    @Override
    public void handleResult(String result) {
        requestFirstStep();
    }

    class SecondStepCallback extends BaseKaihuRequest.ErrorCallback {

        private SecondStepCallback() {
            super();
        }

        @Override
        public void onSuccess(final String result) {
            handler.post(new SecondStepSuccessTask(this, result));
        }
    }

    class FirstStepCallback extends BaseKaihuRequest.ErrorCallback {

        private FirstStepCallback() {
            super();
        }

        @Override
        public void onSuccess(final String result) {
            handler.post(new FirstStepSuccessTask(this));
        }
    }
}
