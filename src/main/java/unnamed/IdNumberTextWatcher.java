/*
 * Keeps the ID number field on the basic-info fragment in upper case and allows an X only as the
 * 18th character. beforeTextChanged saves the text so that onTextChanged can put it back when an
 * edit breaks that rule.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.plat.android.ganggukaihu.fragment.BasicInfoFragmentHK;

import java.util.Locale;

public class IdNumberTextWatcher implements TextWatcher {
    private String previousText;
    final BasicInfoFragmentHK fragment;

    public IdNumberTextWatcher(BasicInfoFragmentHK basicInfoFragmentHK) {
        fragment = basicInfoFragmentHK;
        previousText = "";
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString().toUpperCase(Locale.getDefault());
        if (text.indexOf("X") >= 0) {
            // X只允许出现在第18位
            if (text.indexOf("X") != 17) {
                fragment.idNumberEdit.setText(previousText);
                fragment.idNumberEdit.setSelection(start);
                return;
            }
            // The watcher is detached while setText runs so that the rewrite does not trigger it
            // again, then it is attached again.
            fragment.idNumberEdit.removeTextChangedListener(this);
            text = s.toString().toUpperCase(Locale.getDefault());
            fragment.idNumberEdit.setText(text);
            // start + count puts the cursor just after the inserted characters.
            fragment.idNumberEdit.setSelection(start + count);
            fragment.idNumberEdit.addTextChangedListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
