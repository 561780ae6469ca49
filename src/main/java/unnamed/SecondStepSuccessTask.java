/*
 * Finishes the verify chain on the main thread. It closes the dialog, sets verified so a later
 * handleResult sends nothing more, and stores step two's response as the body.
 */
package unnamed;

class SecondStepSuccessTask implements Runnable {

    final KaihuVerifyRequest.SecondStepCallback callback;
    final String result;

    SecondStepSuccessTask(final KaihuVerifyRequest.SecondStepCallback callback, final String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.outer.hideLoadingDialog();
        ((KaihuVerifyRequest) callback.outer).verified = true;
        callback.outer.request.setBody(result);
    }
}
