/*
 * Forces the watched edit text to upper case in the default locale as the user types, and keeps
 * the cursor after the inserted characters.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthPersonInfoFragment;

import java.util.Locale;

public class UppercaseTextWatcher implements TextWatcher {
    final DriveWealthPersonInfoFragment fragment;
    
    public UppercaseTextWatcher(DriveWealthPersonInfoFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    }
    
    @Override
    public void beforeTextChanged(CharSequence s,
        int start, int count, int after) {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The watcher detaches before setText, because setText raises onTextChanged again and
        // would otherwise recurse without end.
        fragment.uppercaseEditText.removeTextChangedListener(this);
        fragment.uppercaseEditText.setText(s.toString().toUpperCase(Locale.getDefault()));
        // start + count marks the end of the new text: typing "b" after "A" gives start 1 and
        // count 1, so the cursor lands at 2, after "AB".
        fragment.uppercaseEditText.setSelection(start + count);
        fragment.uppercaseEditText.addTextChangedListener(this);
    }
}
