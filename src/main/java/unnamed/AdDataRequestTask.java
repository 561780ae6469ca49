package unnamed;

import com.evtanix.android.weituo.component.AdYYBListView;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import org.json.JSONObject;

/**
 * Fetches the banner's ads ({"ad":{id:{imgurl,jumpurl,isOpenInnerWebView}}}) from the address in
 * the settings and hands them to the banner on the UI thread; no answer leaves it hidden.
 */
public class AdDataRequestTask implements Runnable {

    final AdYYBListView view;

    public AdDataRequestTask(AdYYBListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        String response = HexinUtils.requestJsonString(view.getResources().getString(R.string.weituo_ad_url));
        if (response == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            view.post(() -> view.initData(json));
        } catch (Exception e) {
            Logger.error("AdDataRequestTask", "bad ad data: " + e.getMessage());
        }
    }
}
