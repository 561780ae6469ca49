/*
 * Called by ProcessResultTask on the main thread with the main post's successful response.
 */
package unnamed;

public interface KaihuStepHandler {

    void handleResult(String result);
}
