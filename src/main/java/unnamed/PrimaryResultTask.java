package unnamed;

/**
 * Stores the primary response as the request's primary body on the main thread and leaves the dialog as it is.
 */
class PrimaryResultTask implements Runnable {
    
    final AdvancedRequest.PrimaryCallback callback;
    final String result;

    PrimaryResultTask(final AdvancedRequest.PrimaryCallback callback, final String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        ((ContentData) callback.outer.request).setPrimaryBody(result);
    }
}
