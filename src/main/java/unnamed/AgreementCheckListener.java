/*
 * Enables or disables the fragment's submit button as the agreement check box changes, so the
 * button takes taps only while the box is checked. Each branch sets three things together:
 * clickability, text colour and background. Colours and backgrounds are looked up through
 * ThemeManager against the fragment's activity.
 */
package unnamed;

import android.widget.CompoundButton;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.meigukaihu.fragment.FirstPageFragment;

public class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

    final FirstPageFragment fragment;

    public AgreementCheckListener(FirstPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, the button becomes clickable and gets the clickable colour and the common
        // input background.
        if (isChecked) {
            FirstPageFragment.getSubmitButton(fragment).setClickable(true);
            FirstPageFragment.getSubmitButton(fragment).setTextColor(
                    ThemeManager.getColor(fragment.activity, R.color.open_account_btn_clickable)
            );
            FirstPageFragment.getSubmitButton(fragment).setBackgroundResource(
                    ThemeManager.getDrawableRes(fragment.activity, R.drawable.common_input_style_bg)
            );
        } else {
            // When unchecked, all three settings are reversed, so the button's look always matches
            // whether it accepts taps.
            FirstPageFragment.getSubmitButton(fragment).setClickable(false);
            FirstPageFragment.getSubmitButton(fragment).setTextColor(
                    ThemeManager.getColor(fragment.activity, R.color.open_account_btn_unclickble)
            );
            FirstPageFragment.getSubmitButton(fragment).setBackgroundResource(
                    ThemeManager.getDrawableRes(fragment.activity, R.drawable.register_unclickble_bg)
            );
        }
    }
}
