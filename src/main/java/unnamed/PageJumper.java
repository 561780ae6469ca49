package unnamed;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Opens a web page in the app's browser page of the given frame.
 */
public class PageJumper {

    /** addToStack: the page opens on top of the current one. */
    public static void jump(String url, String title, int frameId, String shareFlag, boolean addToStack) {
        Action action = new Action(1, frameId, addToStack);
        action.setParam(new ActionParam(CommonBrowserLayout.PARAM_BROWSER,
                CommonBrowserLayout.createCommonBrowserEnity(title, url)));
        MiddlewareProxy.executorAction(action);
    }
}
