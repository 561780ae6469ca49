/*
 * Forces the text of the fragment's name spell field to upper case, using the default locale, each
 * time that text changes.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.plat.android.meigukaihu.fragment.BasicInfoFragment;

import java.util.Locale;

public class NameUpperCaseWatcher implements TextWatcher {

    final BasicInfoFragment fragment;

    public NameUpperCaseWatcher(BasicInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The watcher is detached while the text is replaced, because setText would otherwise call
        // onTextChanged again and recurse without end.
        BasicInfoFragment.getNameSpellEdit(fragment).removeTextChangedListener(this);
        BasicInfoFragment.getNameSpellEdit(fragment).setText(s.toString().toUpperCase(Locale.getDefault()));
        // The caret goes to the end of the inserted run: pasting three letters at index 2 gives
        // start 2 and count 3, so the caret lands at 5.
        BasicInfoFragment.getNameSpellEdit(fragment).setSelection(start + count);
        BasicInfoFragment.getNameSpellEdit(fragment).addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
