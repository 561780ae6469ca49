/*
 * Runs on the main thread after any failed post: closes the owning request's loading dialog, then
 * toasts the error text unless it is empty.
 */
package unnamed;

class ErrorResultTask implements Runnable {

    final BaseKaihuRequest.ErrorCallback callback;
    final String message;

    ErrorResultTask(final BaseKaihuRequest.ErrorCallback callback, final String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.outer.hideLoadingDialog();
        callback.outer.showToast(message);
    }
}
