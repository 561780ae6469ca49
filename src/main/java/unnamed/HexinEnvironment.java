package unnamed;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;

/**
 * The app's running environment.
 */
public class HexinEnvironment {

    private static final HexinEnvironment instance = new HexinEnvironment();

    public static HexinEnvironment getInstance() {
        return instance;
    }

    /** Closes the app: the host activity finishes, and with it every page. */
    public void exitApp() {
        Hexin hexin = MiddlewareProxy.getHexin();
        if (hexin != null) {
            hexin.finish();
        }
    }
}
