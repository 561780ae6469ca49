package unnamed;

import android.content.res.Resources;

import com.evtanix.plat.android.HexinApplication;

/**
 * The brokers' account-opening configs, by qsid: a broker is configured when the strings
 * qs_title_&lt;qsid&gt;, qs_link_text_&lt;qsid&gt; and qs_entry_url_&lt;qsid&gt; exist.
 */
public class HkUsConfigManager {

    /** The config of the broker, or null when it has none. */
    public static HkUsQsConfig getQsConfig(String qsid) {
        if (qsid == null) {
            return null;
        }
        HexinApplication app = HexinApplication.getInstance();
        Resources res = app.getResources();
        int title = res.getIdentifier("qs_title_" + qsid, "string", app.getPackageName());
        int link = res.getIdentifier("qs_link_text_" + qsid, "string", app.getPackageName());
        int url = res.getIdentifier("qs_entry_url_" + qsid, "string", app.getPackageName());
        if (title == 0 || link == 0 || url == 0) {
            return null;
        }
        return new HkUsQsConfig(qsid, title, link, url);
    }
}
