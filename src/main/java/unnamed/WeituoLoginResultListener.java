/*
 * Receives the outcome of a login request. Failure, error and response all reset lastRequestTime
 * to 0. A response also clears JRYKDataManager and is passed, by its runtime type, to one of three
 * handlers on the login.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

public class WeituoLoginResultListener implements LoginRequester.Callback {
    final WeituoLogin login;

    public WeituoLoginResultListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onRequestFailed(String text, String cookies, YybRequestInfo info) {
        // The text, cookies and info are not read on failure or error; only the timestamp reset
        // happens.
        this.login.lastRequestTime = 0L;
    }

    @Override
    public void onRequestError(String text, String cookies, YybRequestInfo info) {
        this.login.lastRequestTime = 0L;
    }

    @Override
    public void onResponse(StuffStruct reply, YybRequestInfo info) {
        this.login.lastRequestTime = 0L;
        JRYKDataManager.getInstance().clear();
        // A reply of any other type is dropped after the reset and the clear.
        if (reply instanceof StuffTableMessage) {
            this.login.handleTextStruct((StuffTableMessage) reply);
        } else if (reply instanceof NetResponse) {
            this.login.handleStructResponse((NetResponse) reply);
        } else if (reply instanceof StuffCtrlMessage) {
            this.login.handleResponse((StuffCtrlMessage) reply);
        }
    }
}
