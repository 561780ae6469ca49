/*
 * On the main thread, closes the loading dialog and stores the second, status response as the
 * request body.
 */
package unnamed;

class TokenResultTask implements Runnable {

    final TokenRequest.TokenCallback callback;
    final String result;

    TokenResultTask(final TokenRequest.TokenCallback callback, final String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.outer.hideLoadingDialog();
        callback.outer.request.setBody(result);
    }
}
