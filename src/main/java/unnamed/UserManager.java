package unnamed;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import java.io.File;

/**
 * Where the app user's files are.
 */
public class UserManager {

    /** The user's directory: files/users/<user id>, "guest" for a temporary user. */
    public String getUserPath() {
        String id = MiddlewareProxy.getUserId();
        return new File(new File(HexinApplication.getInstance().getFilesDir(), "users"),
                id == null || id.isEmpty() ? "guest" : id).getPath();
    }
}
