package com.evtanix.plat.android.meigukaihu.view.tiger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.MobileVerifyView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The phone verify view of the broker's flow: phone, SMS code and a password. The server's
 * answer to the SMS-code request tells whether the number is registered yet: one that is not
 * registers with the code; otherwise the password alone logs in.
 */
public class TigerVerifyPhoneView extends MobileVerifyView {

    private EditText passwordInput;
    private boolean unregistered;

    public TigerVerifyPhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutRes = R.layout.tiger_verify_phone;
    }

    @Override
    public void initViews() {
        super.initViews();
        passwordInput = (EditText) findViewById(R.id.tiger_password_input);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        ((TextView) findViewById(R.id.tiger_password_text)).setTextColor(ThemeManager.getColor(getContext(), R.color.global_text_color_ab_title));
        passwordInput.setTextColor(ThemeManager.getColor(getContext(), R.color.global_text_color_ab_title));
        passwordInput.setHintTextColor(ThemeManager.getColor(getContext(), R.color.gray_d4d4dd));
        findViewById(R.id.tiger_password_line).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_line_color));
    }

    /** The answer to the SMS-code request: a number the server does not know registers. */
    @Override
    public void showToast(String reply, String phone) {
        try {
            unregistered = !new JSONObject(reply).optBoolean("registered");
        } catch (JSONException e) {
            unregistered = true;
        }
        super.showToast(reply, phone);
    }

    public boolean isUnregisted() {
        return unregistered;
    }

    public String getPassword() {
        return passwordInput.getText().toString();
    }

    /** The query asks no SMS code: its row and button go. */
    public void hideViewWhenQuery() {
        findViewById(R.id.verify_code_row).setVisibility(View.GONE);
        findViewById(R.id.forecast).setVisibility(View.GONE);
        getCodeButton.setVisibility(View.GONE);
        phoneDivider.setVisibility(View.GONE);
    }
}
