/*
 * Forces the text of the fragment's second spell field to upper case, using the default locale,
 * each time that text changes.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.plat.android.meigukaihu.fragment.BasicInfoFragment;

import java.util.Locale;

public class CodeUpperCaseWatcher implements TextWatcher {

    final BasicInfoFragment fragment;

    public CodeUpperCaseWatcher(BasicInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The watcher is detached while the text is replaced, because setText would otherwise call
        // onTextChanged again and recurse without end.
        BasicInfoFragment.getSecondSpellEdit(fragment).removeTextChangedListener(this);
        BasicInfoFragment.getSecondSpellEdit(fragment).setText(s.toString().toUpperCase(Locale.getDefault()));
        // The caret goes to the end of the inserted run: typing one letter at index 3 gives start
        // 3 and count 1, so the caret lands at 4.
        BasicInfoFragment.getSecondSpellEdit(fragment).setSelection(start + count);
        BasicInfoFragment.getSecondSpellEdit(fragment).addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
