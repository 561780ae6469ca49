/*
 * Lazily created singleton that opens and closes BindingSession objects and relays binding results
 * to a WeituoBindingCallback. createSession hands its arguments to a new session's init and
 * returns it. The notify methods call the success or failure callback first and then
 * handleReceiveData with the same content and request, and do nothing when the callback is null.
 */
package unnamed;

public class RequestHelper {
    private static RequestHelper instance;

    private RequestHelper() {
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized RequestHelper getInstance() {
        if (instance == null)
            instance = new RequestHelper();
        return instance;
    }

    /**
     * A null session is ignored.
     */
    public void closeRequest(BindingSession session) {
        if (session != null) {
            session.close();
        }
    }

    public BindingSession createSession(WeituoBindingCallback callback,
                                        YybRequestInfo yybInfo, YybInfo sdkInfo, int sessionId, String companyId, String noticeTitle, String userToken) {
        BindingSession session = new BindingSession();
        session.init(yybInfo, sdkInfo, sessionId, companyId, noticeTitle, userToken, callback);
        return session;
    }

    /**
     * Synchronized on the instance, so a success notice and a failure notice never run their
     * callbacks at the same time.
     */
    public synchronized void notifyBindingSuccess(StuffStruct content, String qsId, String accountId,
                                                  YybRequestInfo yybInfo, int sessionId, WeituoBindingCallback callback) {
        if (callback != null) {
            callback.onWeituoBindingSuccess(qsId, accountId, yybInfo);
            callback.handleReceiveData(content, yybInfo);
        }
    }

    public synchronized void notifyBindingFailure(StuffStruct content, String qsId, String accountId,
                                                  YybRequestInfo yybInfo, WeituoBindingCallback callback) {
        if (callback != null) {
            callback.onWeituoBindingFaild(qsId, accountId, yybInfo);
            callback.handleReceiveData(content, yybInfo);
        }
    }

    public interface WeituoBindingCallback {
        void handleReceiveData(StuffStruct content, YybRequestInfo yybInfo);
        void onWeituoBindingFaild(String qsId, String accountId, YybRequestInfo yybInfo);
        void onWeituoBindingSuccess(String qsId, String accountId, YybRequestInfo yybInfo);
    }
}
