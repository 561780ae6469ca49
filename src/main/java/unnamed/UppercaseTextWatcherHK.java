/*
 * Forces the fragment's enameEdit field to upper case on every change.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.plat.android.ganggukaihu.fragment.BasicInfoFragmentHK;

import java.util.Locale;

public class UppercaseTextWatcherHK implements TextWatcher {
    final BasicInfoFragmentHK fragment;

    public UppercaseTextWatcherHK(BasicInfoFragmentHK basicInfoFragmentHK) {
        fragment = basicInfoFragmentHK;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The watcher is removed before setText, because setText would call onTextChanged again
        // and recurse; it is added back afterwards.
        fragment.enameEdit.removeTextChangedListener(this);
        String text = s.toString().toUpperCase(Locale.getDefault());
        fragment.enameEdit.setText(text);
        // start + count puts the cursor right after the typed characters; for example, typing one
        // letter at index 3 puts it at 4.
        fragment.enameEdit.setSelection(start + count);
        fragment.enameEdit.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
