/*
 * Switches the extra password field among three modes. Mode 0 shows the lock icon with the
 * communication-password hint. Mode 1 shows the key icon with the dynamic-password hint, and mode
 * 2 shows the key icon with the verify-code hint. Each of these also records its mode through
 * setPasswordMode.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.WeituoLogin;

public class WeituoLoginModeUpdater implements Runnable {
    final WeituoLogin login;
    final int mode;

    public WeituoLoginModeUpdater(WeituoLogin login, int mode) {
        this.login = login;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The field is made visible before the mode is applied.
        WeituoLogin.getExtraPasswordEdit(this.login).setVisibility(View.VISIBLE);
        if (WeituoLogin.getExtraPasswordEdit(this.login).getVisibility() == View.VISIBLE) {
            String hintText = null;
            if (this.mode == 0) {
                WeituoLogin.setModeIconRes(this.login, ThemeManager.getDrawableRes(this.login.getContext(), R.drawable.mode_icon_lock));
                hintText = this.login.getResources().getString(R.string.hint_comm_password);
                WeituoLogin.setPasswordMode(this.login, 0);
            } else if (this.mode == 1) {
                WeituoLogin.setModeIconRes(this.login, ThemeManager.getDrawableRes(this.login.getContext(), R.drawable.mode_icon_key));
                hintText = this.login.getResources().getString(R.string.hint_dynamic_password);
                WeituoLogin.setPasswordMode(this.login, 1);
            } else if (this.mode == 2) {
                WeituoLogin.setModeIconRes(this.login, ThemeManager.getDrawableRes(this.login.getContext(), R.drawable.mode_icon_key));
                hintText = this.login.getResources().getString(R.string.hint_verify_code);
                WeituoLogin.setPasswordMode(this.login, 2);
            }
            // For a mode other than 0, 1 or 2, hintText stays null, so the field's text and hint
            // are kept.
            if (hintText != null) {
                // Clearing the text lets the new hint show, since a hint is only visible on an
                // empty field.
                WeituoLogin.getExtraPasswordEdit(this.login).setText("");
                WeituoLogin.getExtraPasswordEdit(this.login).setHint(hintText);
            }
            // -1 means no icon resource; any other stored value is applied to the icon view,
            // including one stored by an earlier run.
            if (WeituoLogin.getModeIconRes(this.login) != -1) {
                WeituoLogin.getModeIconView(this.login).setImageResource(WeituoLogin.getModeIconRes(this.login));
            }
        }
    }
}
