package unnamed;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

/**
 * The app's environment: its config (res string app_config, "key=value" lines, such as the
 * broker id qsid).
 */
public class HexinEnvironment {

    private static final HexinEnvironment INSTANCE = new HexinEnvironment();

    public static HexinEnvironment getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return new Config(HexinApplication.getAppContext().getString(R.string.app_config));
    }

    public static class Config {
        private final String text;

        Config(String text) {
            this.text = text;
        }

        public String getConfigText() {
            return text;
        }
    }
}
