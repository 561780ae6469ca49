package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.plat.android.meigukaihu.view.PersonalInfoFragment;

/**
 * Text watcher that forces the first-name input to upper case after each edit and keeps the cursor
 * at the end of the text.
 */
public class PrimaryUppercaseWatcher implements TextWatcher {
    final PersonalInfoFragment fragment;

    public PrimaryUppercaseWatcher(PersonalInfoFragment frag) {
        fragment = frag;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // No implementation needed.
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // No implementation needed.
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The watcher detaches itself first because setText would trigger afterTextChanged again
        // and recurse endlessly. It is reattached only after the text has been replaced.
        PersonalInfoFragment.getFirstNameInput(fragment).removeTextChangedListener(this);
        String value = editable.toString().toUpperCase();
        PersonalInfoFragment.getFirstNameInput(fragment).setText(value);
        // setText moves the cursor, so it is placed after the last character of the new text; this
        // also happens after an edit in the middle of the text.
        PersonalInfoFragment.getFirstNameInput(fragment).setSelection(value.length());
        PersonalInfoFragment.getFirstNameInput(fragment).addTextChangedListener(this);
    }
}
