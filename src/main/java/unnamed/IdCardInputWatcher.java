/*
 * Checks the ID number field on each edit. beforeTextChanged keeps the pre-edit text so that
 * onTextChanged can restore it when an X is placed anywhere other than index 17.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.plat.android.meigukaihu.fragment.BasicInfoFragment;

import java.util.Locale;

// 身份证号中的X只允许出现在第18位，并转为大写
public class IdCardInputWatcher implements TextWatcher {

    final BasicInfoFragment fragment;

    private String previousText;

    public IdCardInputWatcher(BasicInfoFragment fragment) {
        this.fragment = fragment;
        this.previousText = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String textUpperCase = s.toString().toUpperCase(Locale.getDefault());
        // The text is upper-cased first, so a lower-case x is caught as well; only the position of
        // the first X is checked.
        if (textUpperCase.indexOf("X") >= 0) {
            // A rejected edit restores the old text. For example, an X typed at index 5 is undone
            // and the caret goes back to 5.
            if (textUpperCase.indexOf("X") != 17) {
                BasicInfoFragment.getIdNumberEdit(fragment).setText(previousText);
                BasicInfoFragment.getIdNumberEdit(fragment).setSelection(start);
            } else {
                // An X at index 17 is kept and upper-cased. The listener is detached so that this
                // setText does not re-enter onTextChanged.
                BasicInfoFragment.getIdNumberEdit(fragment).removeTextChangedListener(this);
                BasicInfoFragment.getIdNumberEdit(fragment).setText(s.toString().toUpperCase(Locale.getDefault()));
                BasicInfoFragment.getIdNumberEdit(fragment).setSelection(start + count);
                BasicInfoFragment.getIdNumberEdit(fragment).addTextChangedListener(this);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
