/*
 * A single shared instance holds the state of one login at a time. send stores the request info,
 * branch and mode, then sends the control text under an instance id registered to itself. receive
 * reads those stored values, so a second send before the reply replaces what the first reply will
 * be matched with.
 */
package unnamed;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.nio.charset.StandardCharsets;

/**
 * Sends a login request to the trading server (frame 2602, page 1803, reqctrl 2020: branch,
 * account type, account, password, verify code) and hands the reply to the login page's
 * callback; with no page listening, a success finishes the login and a message is shown.
 */
public class LoginRequester implements ComponentHost {
    static final int FRAME_ID = 2602;
    static final int PAGE_ID = 1803;
    private static final LoginRequester INSTANCE = new LoginRequester();

    /** The login page's side of the request. */
    public interface Callback {
        void onRequestFailed(String text, String cookies, YybRequestInfo info);

        void onRequestError(String text, String cookies, YybRequestInfo info);

        void onResponse(StuffStruct reply, YybRequestInfo info);
    }

    /**
     * Set by the login page; while it is null, receive uses its own fallback.
     */
    private Callback callback;
    private YybRequestInfo pendingInfo;
    private YybInfo pendingYyb;
    private int pendingMode;

    public static LoginRequester getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }

    void send(YybRequestInfo info, int loginMode, YybInfo yybInfo) {
        pendingInfo = info;
        pendingYyb = yybInfo;
        pendingMode = loginMode;
        // Five control id and value pairs, each on its own CRLF-separated line.
        String text = "reqctrl=2020\r\nctrlcount=5"
                + "\r\nctrlid_0=36609\r\nctrlvalue_0=" + value(info.qsContent)
                + "\r\nctrlid_1=36610\r\nctrlvalue_1=" + value(info.customerType)
                + "\r\nctrlid_2=36698\r\nctrlvalue_2=" + value(info.account)
                + "\r\nctrlid_3=36699\r\nctrlvalue_3=" + value(info.password)
                + "\r\nctrlid_4=36657\r\nctrlvalue_4=" + value(info.verifyCode);
        // Stays -1 when no id is free; the request is sent even then.
        int instanceId = -1;
        try {
            // The allocator keys by owner, so this singleton gets the same id on every send.
            instanceId = InstanceIdAllocator.allocate(this);
        } catch (QueueFullException e) {
            Logger.error("LoginRequester", e.getMessage());
        }
        MiddlewareProxy.request(FRAME_ID, PAGE_ID, instanceId, text);
    }

    /**
     * Line breaks are removed so a value cannot break the line-based request text; null is sent as
     * empty.
     */
    private static String value(String text) {
        return text == null ? "" : text.replace("\r", "").replace("\n", "");
    }

    /**
     * Unused entry point; requests go out only through send.
     */
    @Override
    public void request() {
    }

    @Override
    public void receive(StuffStruct data) {
        YybRequestInfo info = pendingInfo;
        // Data type 1 carries the reply text, stored on the pending info as UTF-8 before any
        // handler sees it.
        if (data instanceof NetResponse && ((NetResponse) data).getDataType() == 1 && info != null) {
            info.response = new String(((NetResponse) data).getData(), StandardCharsets.UTF_8);
        }
        // A registered callback gets every reply, and the fallbacks below run only without one.
        if (callback != null) {
            callback.onResponse(data, info);
        } else if (data instanceof NetResponse && ((NetResponse) data).getDataType() == 1) {
            // With no page listening, a type 1 reply finishes the login with the stored mode and
            // branch.
            HexinPageFinishListener.getInstance().onLoginFinish(info, pendingMode, 0, pendingYyb);
        } else if (data instanceof StuffTableMessage && MiddlewareProxy.getHexin() != null) {
            StuffTableMessage message = (StuffTableMessage) data;
            DialogFactory.createDialog(MiddlewareProxy.getHexin(), message.getCaption(), message.getContent(),
                    MiddlewareProxy.getHexin().getString(R.string.button_ok)).show();
        }
    }
}
