/*
 * Chains the extra post into execute on the main thread; the extra response itself is not used.
 */
package unnamed;

class FinalResultTask implements Runnable {

    final FinalRequest.FinalCallback callback;

    FinalResultTask(final FinalRequest.FinalCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.outer.execute();
    }
}
