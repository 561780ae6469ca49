package unnamed;

import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Every outcome (failure, error or response) resets lastRequestTime to 0 before anything else
 * happens.
 */
public class WeituoLoginResultListener implements LoginRequester.Callback {
    final WeituoLogin login;

    public WeituoLoginResultListener(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void onRequestFailed(String text, String cookies, YybRequestInfo aYybRequestInfo) {
        this.login.lastRequestTime = 0L;
    }

    @Override
    public void onRequestError(String text, String cookies, YybRequestInfo aYybRequestInfo) {
        this.login.lastRequestTime = 0L;
    }

    @Override
    public void onResponse(AccountSettings protocolRequest, YybRequestInfo aYybRequestInfo) {
        this.login.lastRequestTime = 0L;
        // The JRYK data is cleared before dispatch. A response of none of the three types is
        // dropped after that clear.
        JRYKDataManager.getInstance().clear();
        if (protocolRequest instanceof StuffTableMessage) {
            this.login.handleTextStruct((StuffTableMessage) protocolRequest);
        } else if (protocolRequest instanceof NetResponse) {
            this.login.handleStructResponse((NetResponse) protocolRequest);
        } else if (protocolRequest instanceof StuffCtrlMessage) {
            this.login.handleResponse((StuffCtrlMessage) protocolRequest);
        }
    }
}
