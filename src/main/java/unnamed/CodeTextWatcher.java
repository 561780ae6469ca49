package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.etf.ETFSH;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Looks the fund up once its six-digit code is typed or picked: the server answers the name (ctrl
 * 2103) and the most that can be redeemed (ctrl 4086).
 */
public class CodeTextWatcher implements TextWatcher {
    private final ETFSH page;

    public CodeTextWatcher(ETFSH page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 6) {
            // reqctrl names the control whose value asks for the reply: the code field
            MiddlewareProxy.request(page.getFrameId(), 22337, page.getInstanceId(),
                    "reqctrl=2102\r\nctrlcount=1\r\nctrlid_0=2102\r\nctrlvalue_0=" + s);
        }
    }
}
