package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.plat.android.meigukaihu.view.PersonalInfoFragment;

/**
 * Text watcher that upper-cases the last-name input after each change and puts the cursor at the
 * end of the text.
 */
public class SecondaryUppercaseWatcher implements TextWatcher {
    final PersonalInfoFragment fragment;

    public SecondaryUppercaseWatcher(PersonalInfoFragment frag) {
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
        // Removing the watcher before setText stops the programmatic change from calling
        // afterTextChanged again in an endless loop. It is added back after the cursor has been
        // placed.
        PersonalInfoFragment.getLastNameInput(fragment).removeTextChangedListener(this);
        String value = editable.toString().toUpperCase();
        PersonalInfoFragment.getLastNameInput(fragment).setText(value);
        // The cursor is moved to the end because setText repositions it, even when the user typed
        // in the middle of the text.
        PersonalInfoFragment.getLastNameInput(fragment).setSelection(value.length());
        PersonalInfoFragment.getLastNameInput(fragment).addTextChangedListener(this);
    }
}
