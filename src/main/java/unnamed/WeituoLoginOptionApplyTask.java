/*
 * Closes the option popup after a choice: resets the option arrow to the theme's down image,
 * dismisses the popup and shows the chosen option's text.
 */
package unnamed;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.WeituoLogin;

class WeituoLoginOptionApplyTask implements Runnable {
    final WeituoLoginOptionTouchListener listener;

    WeituoLoginOptionApplyTask(WeituoLoginOptionTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        WeituoLogin.getOptionArrowView(this.listener.adapter.login).setImageResource(ThemeManager.getDrawableRes(this.listener.adapter.login.getContext(), R.drawable.arrow_down));
        WeituoLogin.getOptionPopup(this.listener.adapter.login).dismiss();
        // The text is the touch listener's currentOptionStr, fixed when the listener was built,
        // not looked up again from the option values.
        WeituoLogin.getOptionTextView(this.listener.adapter.login).setText(this.listener.currentOptionStr);
    }
}
