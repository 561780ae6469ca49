/*
 * Runs on the main thread after the main post succeeds and passes the response to the owning
 * request's own handleResult implementation.
 */
package unnamed;

class ProcessResultTask implements Runnable {

    final BaseKaihuRequest.ProcessCallback callback;
    final String result;
    

    ProcessResultTask(final BaseKaihuRequest.ProcessCallback callback, final String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.outer.handleResult(result);
    }
}
