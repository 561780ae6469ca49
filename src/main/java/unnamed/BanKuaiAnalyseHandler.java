package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.fenshitab.component.FenshiBanKuaiGGAnalyse;

/**
 * On the UI thread, message 1 carries the fetched analysis JSON: the tab loads the URL it names,
 * or its error page when the reply names none.
 */
public class BanKuaiAnalyseHandler extends Handler {

    private final FenshiBanKuaiGGAnalyse page;

    public BanKuaiAnalyseHandler(FenshiBanKuaiGGAnalyse page) {
        super(Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String url = FenshiBanKuaiGGAnalyse.parseUrlFromJson(page, (String) msg.obj);
            if (url != null) {
                page.loadUrl(url);
            } else {
                FenshiBanKuaiGGAnalyse.loadErrorPage(page);
            }
        }
    }
}
