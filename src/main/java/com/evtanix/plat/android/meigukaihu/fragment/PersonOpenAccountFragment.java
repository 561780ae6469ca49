/*
 * Builds the personal account-opening form (phone number, verification code, ID-card number),
 * colours it from the current theme and submits it. onCreateView inflates the layout, fills the
 * view fields in bindViews and only then colours them in applyTheme. A click on the submit button
 * first checks the session through MiddlewareProxy and HexinApplication. It then runs the
 * phone/code check and after that the ID-card check, and passes the three field texts to
 * submitUserBook only if both pass.
 */
package com.evtanix.plat.android.meigukaihu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.MobileVerifyView;

import unnamed.ErrorAction;
import unnamed.InputValidator;
import unnamed.UserInfo;

public class PersonOpenAccountFragment extends MeiguKaihuBaseFragment implements
		View.OnClickListener, MobileVerifyView.OnGetCodeClickListener {
	
	/**
	 * Set in bindViews, so they stay null until onCreateView has run; getInputPhone guards
	 * phoneInput for that case.
	 */
	private EditText phoneInput;
    private EditText verifyCodeInput;
    private EditText idCardInput;
    private Button openAccountButton;
    private TextView phoneLabel;
    private TextView codeLabel;
    private TextView idCardLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.mgkh_page_person_open_account, container, false);
		bindViews(root);
    	// Must run after bindViews, because applyTheme calls methods on the button, label and
    	// input fields that bindViews assigns; in the other order those fields would still be
    	// null.
    	applyTheme(root);
        return root;
	}
	
	private void bindViews(View root) {
		openAccountButton = (Button) root.findViewById(R.id.btn_submit);
		openAccountButton.setOnClickListener(this);
		phoneLabel = (TextView) root.findViewById(R.id.tv_person_open_phone);
		codeLabel = (TextView) root.findViewById(R.id.tv_person_open_code);
		idCardLabel = (TextView) root.findViewById(R.id.tv_person_open_id);
        verifyCodeInput = (EditText) root.findViewById(R.id.edit_person_open_code);
		phoneInput = (EditText) root.findViewById(R.id.edit_person_open_phone);
		idCardInput = (EditText) root.findViewById(R.id.edit_person_open_id);
	}

	private void applyTheme(View root) {
		root.findViewById(R.id.sign_divider2).setBackgroundColor(
				ThemeManager.getColor(activity, R.color.mgkh_page_divider));
		root.findViewById(R.id.sign_divider3).setBackgroundColor(
				ThemeManager.getColor(activity, R.color.mgkh_page_divider));
		root.findViewById(R.id.layout_person_open_form).setBackgroundResource(
				ThemeManager.getDrawableRes(activity, R.drawable.mgkh_title_bg));
		openAccountButton.setBackgroundResource(
				ThemeManager.getDrawableRes(activity, R.drawable.mgkh_btn_red_bg));
		phoneLabel.setTextColor(ThemeManager.getColor(activity, R.color.mgkh_page_text));
		codeLabel.setTextColor(ThemeManager.getColor(activity, R.color.mgkh_page_text));
		idCardLabel.setTextColor(ThemeManager.getColor(activity, R.color.mgkh_page_text));
		phoneInput.setTextColor(ThemeManager.getColor(activity, R.color.text_dark));
		verifyCodeInput.setTextColor(ThemeManager.getColor(activity, R.color.text_dark));
		idCardInput.setTextColor(ThemeManager.getColor(activity, R.color.text_dark));
	}
	
	/**
	 * getInputPhone turns an empty or unbound field into "", so the length test also rejects an
	 * empty phone. For example, "1380013800" (10 characters) fails, and an 11-character number
	 * with an empty code fails; either case shows the same input-hint toast.
	 */
	private boolean checkPhoneAndCode() {
		//手机号验证
		if (getInputPhone() == null
				|| getInputPhone().length() != 11
				|| TextUtils.isEmpty(verifyCodeInput.getText().toString())) {
			Toast.makeText(activity, getResources().getString(R.string.mgkh_person_open_input_hint), Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}
	
	/**
	 * The ID-card text is judged only by InputValidator.isValidIdCard; a failure shows the
	 * invalid-ID toast and returns false.
	 */
	private boolean checkIdCard() {
		//身份证验证
		if (!InputValidator.isValidIdCard(idCardInput.getText().toString())) {
			Toast.makeText(activity, getResources().getString(R.string.mgkh_person_open_invalid_id), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (R.id.btn_submit == v.getId()) {
			UserInfo userInfo = MiddlewareProxy.getUserInfo();
			// Submission goes ahead only when user info exists, the user is not temporary and the
			// login has not expired. Any other case dispatches ErrorAction(1, 0, false) instead.
			if (userInfo == null || userInfo.isTemporary() || HexinApplication.getInstance().isLoginExpired()) {
				MiddlewareProxy.executorAction(new ErrorAction(1, 0, false));
			} else {
				// The && short-circuits, so the ID-card check and its toast run only after phone
				// and code pass. A click therefore shows at most one hint toast.
				if (checkPhoneAndCode() && checkIdCard()) {
					submitUserBook(phoneInput.getText().toString(), verifyCodeInput.getText().toString(),
							idCardInput.getText().toString());
				}
			}
		}
	}

    /**
     * Left empty: colours are applied once, in applyTheme, when the view is created.
     */
    public void onThemeChanged() {
    	
    }
	
	@Override
	public void onGetCodeClick() {
		// Pressing the get-code control in the verify view only passes this event tag to
		// sendCbasEvent.
		sendCbasEvent("yanzhengma.rt.meigukaihu");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns "" rather than null when the field is not yet bound or is empty, so
	 * checkPhoneAndCode can call length() on the result.
	 */
	public String getInputPhone() {
		if (phoneInput == null || TextUtils.isEmpty(phoneInput.getText().toString())) {
			return "";
		} else {
			return phoneInput.getText().toString();
		}
	}
}
