/*
 * After the step-one post succeeds, marks step one as done so a repeated handleResult skips it,
 * then starts step two on the main thread.
 */
package unnamed;

class FirstStepSuccessTask implements Runnable {

    final KaihuVerifyRequest.FirstStepCallback callback;

    FirstStepSuccessTask(final KaihuVerifyRequest.FirstStepCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ((KaihuVerifyRequest) callback.outer).ready = true;
        ((KaihuVerifyRequest) callback.outer).requestSecondStep();
    }
}
