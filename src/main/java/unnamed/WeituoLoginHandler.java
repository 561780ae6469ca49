/*
 * Hides or shows the bottom tab bar for the login screen: message 0 hides it, message 1 shows it,
 * and any other code is ignored. On pad devices the pad_tab_bar view inside the Hexin activity's
 * content root is toggled between GONE and VISIBLE. On other devices the UI manager's tab widget
 * is collapsed by setting its layout height to 0, and restored to the tab_bar_height dimension.
 * Both paths also update WeituoLogin's static tab-bar-hidden flag and this login's showing-pad
 * flag.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evtanix.android.view.TabWidget;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;

public class WeituoLoginHandler extends Handler {
    final WeituoLogin login;

    public WeituoLoginHandler(WeituoLogin login) {
        this.login = login;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                if (HexinApplication.getInstance().isPadDevice()) {
                    Context context = this.login.context;
                    // If the login's context is not a Hexin activity, a pad device changes
                    // nothing, flags included.
                    if (context instanceof Hexin) {
                        WeituoLogin.setTabBarHidden(true);
                        WeituoLogin.setShowingPad(this.login, false);
                        ((RelativeLayout) ((Hexin) context).getContentRoot().findViewById(R.id.pad_tab_bar)).setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                TabWidget barToHide = MiddlewareProxy.getUiManager().getTabWidget();
                ViewGroup.LayoutParams hideParams = barToHide == null ? null : barToHide.getLayoutParams();
                // Hiding happens only when the bar exists and is taller than 0, so a repeated hide
                // message leaves the bar and the flags untouched; the null check comes first, so
                // hideParams is never read when there is no bar.
                if (barToHide != null && hideParams.height > 0) {
                    WeituoLogin.setTabBarHidden(true);
                    WeituoLogin.setShowingPad(this.login, false);
                    hideParams.height = 0;
                    barToHide.setLayoutParams(hideParams);
                    return;
                }
                return;
            case 1:
                if (HexinApplication.getInstance().isPadDevice()) {
                    Context context = this.login.context;
                    // As with hiding, a pad device whose context is not Hexin leaves both flags
                    // and the bar as they are.
                    if (context instanceof Hexin) {
                        WeituoLogin.setTabBarHidden(false);
                        WeituoLogin.setShowingPad(this.login, true);
                        ((RelativeLayout) ((Hexin) context).getContentRoot().findViewById(R.id.pad_tab_bar)).setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                TabWidget barToShow = MiddlewareProxy.getUiManager().getTabWidget();
                ViewGroup.LayoutParams showParams = barToShow == null ? null : barToShow.getLayoutParams();
                // Showing happens only when the height is exactly 0, so a bar that is already
                // shown is left alone.
                if (barToShow != null && showParams.height == 0) {
                    WeituoLogin.setTabBarHidden(false);
                    WeituoLogin.setShowingPad(this.login, true);
                    // The height is read from the activity's resources in pixels; for example, a
                    // 48dp dimension becomes 96 pixels on a 2x density screen.
                    showParams.height = MiddlewareProxy.getUiManager().getActivity().getResources().getDimensionPixelSize(R.dimen.tab_bar_height);
                    barToShow.setLayoutParams(showParams);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
