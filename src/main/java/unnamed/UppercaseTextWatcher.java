package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthPersonInfoFragment;

import java.util.Locale;

public class UppercaseTextWatcher implements TextWatcher {
    final DriveWealthPersonInfoFragment fragment;
    
    public UppercaseTextWatcher(DriveWealthPersonInfoFragment paramDriveWealthPersonInfoFragment) {
        fragment = paramDriveWealthPersonInfoFragment;
    }
    
    @Override
    public void afterTextChanged(Editable paramEditable) {
    }
    
    @Override
    public void beforeTextChanged(CharSequence paramCharSequence,
        int paramInt1, int paramInt2, int paramInt3) {
    }
    
    /**
     * The listener is removed before setText so the change does not re-enter this method, then
     * added back afterwards. The cursor is set to start + count, just after the typed text. For
     * example, typing 2 characters at position 3 puts it at 5.
     */
    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        fragment.uppercaseEditText.removeTextChangedListener(this);
        fragment.uppercaseEditText.setText(paramCharSequence.toString().toUpperCase(Locale.getDefault()));
        fragment.uppercaseEditText.setSelection(paramInt1 + paramInt3);
        fragment.uppercaseEditText.addTextChangedListener(this);
    }
}
