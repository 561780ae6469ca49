package unnamed;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.WeituoLogin;

/**
 * Switches the extra password field to mode 0, 1 or 2 by setting its icon, hint and stored
 * password mode.
 */
public class WeituoLoginModeUpdater implements Runnable {
    final WeituoLogin this$0;
    final int val$mode;

    public WeituoLoginModeUpdater(WeituoLogin weituoLogin, int i) {
        this.this$0 = weituoLogin;
        this.val$mode = i;
    }

    @Override
    public void run() {
        // The field is made visible first, and the check below reads that state back.
        WeituoLogin.getExtraPasswordEdit(this.this$0).setVisibility(0);
        if (WeituoLogin.getExtraPasswordEdit(this.this$0).getVisibility() == 0) {
            String hintText = null;
            if (this.val$mode == 0) {
                WeituoLogin.setModeIconRes(this.this$0, ThemeManager.getDrawableRes(this.this$0.getContext(), R.drawable.mode_icon_lock));
                hintText = this.this$0.getResources().getString(R.string.hint_comm_password);
                WeituoLogin.setPasswordMode(this.this$0, 0);
            } else if (this.val$mode == 1) {
                WeituoLogin.setModeIconRes(this.this$0, ThemeManager.getDrawableRes(this.this$0.getContext(), R.drawable.mode_icon_key));
                hintText = this.this$0.getResources().getString(R.string.hint_dynamic_password);
                WeituoLogin.setPasswordMode(this.this$0, 1);
            } else if (this.val$mode == 2) {
                WeituoLogin.setModeIconRes(this.this$0, ThemeManager.getDrawableRes(this.this$0.getContext(), R.drawable.mode_icon_key));
                hintText = this.this$0.getResources().getString(R.string.hint_verify_code);
                WeituoLogin.setPasswordMode(this.this$0, 2);
            }
            // Any other mode leaves the hint, the text and the mode untouched. The text is cleared
            // only when a hint was chosen.
            if (hintText != null) {
                WeituoLogin.getExtraPasswordEdit(this.this$0).setText("");
                WeituoLogin.getExtraPasswordEdit(this.this$0).setHint(hintText);
            }
            // -1 means no icon has been chosen. Modes 1 and 2 share the same icon.
            if (WeituoLogin.getModeIconRes(this.this$0) != -1) {
                WeituoLogin.getModeIconView(this.this$0).setImageResource(WeituoLogin.getModeIconRes(this.this$0));
            }
        }
    }
}
