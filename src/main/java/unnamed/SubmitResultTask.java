/*
 * On the main thread, closes the dialog and stores the submit response through setBodyText rather
 * than setBody, so the results object is not updated on this path.
 */
package unnamed;

class SubmitResultTask implements Runnable {
    final SubmitRequest.SubmitCallback callback;

    final String result;

    SubmitResultTask(final SubmitRequest.SubmitCallback callback, final String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.outer.hideLoadingDialog();
        ((BodyData) callback.outer.request).setBodyText(result);
    }
}
