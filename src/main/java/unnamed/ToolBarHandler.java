package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.view.KlineVerticalToolBar;

/**
 * The K-line toolbar's guides in turn: message 1 shows the setting-button guide, message 2 the
 * amount (cje) guide.
 */
public class ToolBarHandler extends Handler {

    public static final int SHOW_KLINE_GUIDE = 1;
    public static final int SHOW_CJE_GUIDE = 2;

    private final KlineVerticalToolBar bar;

    public ToolBarHandler(KlineVerticalToolBar bar) {
        super(Looper.getMainLooper());
        this.bar = bar;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == SHOW_KLINE_GUIDE) {
            KlineVerticalToolBar.showKlineGuide(bar);
        } else if (msg.what == SHOW_CJE_GUIDE) {
            KlineVerticalToolBar.showCjeGuide(bar);
        }
    }
}
