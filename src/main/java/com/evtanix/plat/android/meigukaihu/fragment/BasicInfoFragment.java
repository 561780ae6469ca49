/*
 * A form that collects basic identity details: a two-part name with a spelling for each part, an
 * ID number, an address and a phone number. Fields are prefilled from the activity's retry info,
 * and if that info's failure reason contains risk codes, a dialog lists them. Each text change
 * checks whether all seven fields are filled and switches the submit button's look and
 * clickability to match, and leaving a name field fills its spelling field through
 * PinyinConverter. On submit the input is validated, then stored on the activity and locally and
 * sent with submitClientInfo. Static methods give other classes access to the private edit fields
 * and to focusFirstInvalid.
 */
package com.evtanix.plat.android.meigukaihu.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import unnamed.CancelClickListener;
import unnamed.CodeUpperCaseWatcher;
import unnamed.ConfirmClickListener;
import unnamed.DialogDismissListener;
import unnamed.DialogFactory;
import unnamed.IdCardInputWatcher;
import unnamed.InputValidator;
import unnamed.KaihuInfo;
import unnamed.KaihuInfoStore;
import unnamed.NameUpperCaseWatcher;
import unnamed.PinyinConverter;
import unnamed.SaveOnDismissListener;
import unnamed.ToastHelper;

public class BasicInfoFragment extends MeiguKaihuBaseFragment implements TextWatcher,
        View.OnClickListener, View.OnFocusChangeListener {
    /**
     * nameEdit holds the last name and secondNameEdit the first name, as buildBasicInfo and
     * fillFromRetryInfo map them.
     */
    private EditText nameEdit, secondNameEdit, nameSpellEdit, secondSpellEdit, idNumberEdit,
            addressEdit, phoneEdit;
    private Button submitButton;
    private TextView phoneHintView;

    /**
     * Like the accessors below, this returns a field that is null until onCreateView has bound the
     * views.
     */
    public static EditText getNameEdit(BasicInfoFragment fragment) {
        return fragment.nameEdit;
    }

    public static EditText getSecondNameEdit(BasicInfoFragment fragment) {
        return fragment.secondNameEdit;
    }

    public static EditText getNameSpellEdit(BasicInfoFragment fragment) {
        return fragment.nameSpellEdit;
    }

    public static EditText getSecondSpellEdit(BasicInfoFragment fragment) {
        return fragment.secondSpellEdit;
    }

    public static EditText getIdNumberEdit(BasicInfoFragment fragment) {
        return fragment.idNumberEdit;
    }

    public static EditText getAddressEdit(BasicInfoFragment fragment) {
        return fragment.addressEdit;
    }

    public static EditText getPhoneEdit(BasicInfoFragment fragment) {
        return fragment.phoneEdit;
    }

    /**
     * Gives other classes a way to focus the first field matching a set of error codes.
     */
    public static void focusInvalidField(BasicInfoFragment fragment, String errorCodes) {
        fragment.focusFirstInvalid(errorCodes);
    }

    /**
     * Keeps the entered identity for the confirm page and on this phone (KaihuInfoStore), then
     * sends it to the server with the e-mail the server already holds.
     */
    public void saveBasicInfo(String name, String nameSpell, String secondName, String secondSpell,
            String idNumber, String address, String phone) {
        // buildBasicInfo reads the edit fields directly, so the parameters only reach
        // submitClientInfo; onClick passes the same field text, which keeps the two in step.
        KaihuInfo basicInfo = buildBasicInfo();
        KaihuInfo retryInfo = activity.getRetryInfo();
        // With no retry info, or no e-mail in it, an empty string is stored and sent.
        String email = retryInfo == null || retryInfo.getEmail() == null ? "" : retryInfo.getEmail();
        basicInfo.setEmail(email);
        activity.setGeneralInfo(basicInfo);
        KaihuInfoStore.saveKaihuInfo(activity, activity.getCardNumber(), basicInfo, null);
        submitClientInfo(name, nameSpell, secondName, secondSpell, idNumber, address, email);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meiguakiki_fragment_basicinfo, container, false);
        bindViews(view);
        applyTheme(view);
        bindListeners();
        // This sets the button for the empty form first; the prefill that follows fires
        // onTextChanged through the listeners attached just above, so the button ends up matching
        // the restored text.
        updateSubmitState();
        fillFromRetryInfo();
        showRiskDialog();
        return view;
    }

    private void bindViews(View view){
        nameEdit = (EditText) view.findViewById(R.id.edit_name_first);
        secondNameEdit = (EditText) view.findViewById(R.id.edit_name_second);
        nameSpellEdit = (EditText) view.findViewById(R.id.edit_name_spell_first);
        secondSpellEdit = (EditText) view.findViewById(R.id.edit_name_spell_second);
        idNumberEdit = (EditText) view.findViewById(R.id.edit_id_number);
        addressEdit = (EditText) view.findViewById(R.id.edit_address);
        phoneEdit = (EditText) view.findViewById(R.id.edit_phone);

        phoneHintView = (TextView) view.findViewById(R.id.tv_phone_note);
        submitButton = (Button) view.findViewById(R.id.btn_next);
    }

    protected void fillFromRetryInfo() {
        // With no activity or no retry info the fields stay empty.
        if(activity==null){
            return;
        }
        KaihuInfo mkhInfo = activity.getRetryInfo();
        if(mkhInfo==null){
            return;
        }
        // The retry info's last name goes into the first name field and its first name into the
        // second, matching buildBasicInfo.
        nameEdit.setText(mkhInfo.getLastName());
        nameSpellEdit.setText(mkhInfo.getLastNameEn());
        secondNameEdit.setText(mkhInfo.getFirstName());
        secondSpellEdit.setText(mkhInfo.getFirstNameEn());
        idNumberEdit.setText(mkhInfo.getIdNumber());
        addressEdit.setText(mkhInfo.getIdAddress());
        phoneEdit.setText(mkhInfo.getPhone());
    }

    private void bindListeners() {
        nameEdit.addTextChangedListener(this);
        nameSpellEdit.addTextChangedListener(this);
        secondNameEdit.addTextChangedListener(this);
        secondSpellEdit.addTextChangedListener(this);
        idNumberEdit.addTextChangedListener(this);
        addressEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        nameEdit.setOnFocusChangeListener(this);
        secondNameEdit.setOnFocusChangeListener(this);
        phoneEdit.setOnFocusChangeListener(this);

        submitButton.setOnClickListener(this);
        // Each of these three fields also gets a second watcher from a helper class that receives
        // this fragment.
        nameSpellEdit.addTextChangedListener(new NameUpperCaseWatcher(this));
        secondSpellEdit.addTextChangedListener(new CodeUpperCaseWatcher(this));
        idNumberEdit.addTextChangedListener(new IdCardInputWatcher(this));
    }

    private void showRiskDialog() {
        KaihuInfo mkhInfo = activity.getRetryInfo();
        if(mkhInfo==null){
            return;
        }
        String errorCodes = mkhInfo.getUnpassReason();
        // A null or empty failure reason shows no dialog.
        if(TextUtils.isEmpty(errorCodes)){
            return;
        }
        // The dialog appears only if at least one of the nine risk codes is present; its dismiss
        // listener is handed the same code string.
        if(hasRiskCode(errorCodes)){
            String failedInfo = buildErrorText(errorCodes);
            final Dialog dialog = DialogFactory.createSingleButtonDialog(activity,
                    getString(R.string.meigukaihu_dialog_title_risk), failedInfo,
                    getString(R.string.meigukaihu_dialog_btn_ok));
            Button btn_ok = (Button) dialog.findViewById(R.id.rt_dialog_confirm);
            btn_ok.setOnClickListener(new DialogDismissListener(this,dialog));
            dialog.setOnDismissListener(new SaveOnDismissListener(this,errorCodes));
            dialog.show();
        }
    }

    private void applyTheme(View view) {
        nameEdit.setTextColor(ThemeManager.getColor(activity, R.color.mkhd_main_text_color));
        nameEdit.setHintTextColor(ThemeManager.getColor(activity, R.color.mkhd_edit_hint_text_color));
        nameSpellEdit.setTextColor(ThemeManager.getColor(activity, R.color.mkhd_main_text_color));
        nameSpellEdit.setHintTextColor(ThemeManager.getColor(activity, R.color.mkhd_edit_hint_text_color));
        secondNameEdit.setTextColor(ThemeManager.getColor(activity, R.color.mkhd_main_text_color));
        secondNameEdit.setHintTextColor(ThemeManager.getColor(activity, R.color.mkhd_edit_hint_text_color));
        secondSpellEdit.setTextColor(ThemeManager.getColor(activity, R.color.mkhd_main_text_color));
        secondSpellEdit.setHintTextColor(ThemeManager.getColor(activity, R.color.mkhd_edit_hint_text_color));
        idNumberEdit.setTextColor(ThemeManager.getColor(activity, R.color.mkhd_main_text_color));
        idNumberEdit.setHintTextColor(ThemeManager.getColor(activity, R.color.mkhd_edit_hint_text_color));
        addressEdit.setTextColor(ThemeManager.getColor(activity, R.color.mkhd_main_text_color));
        addressEdit.setHintTextColor(ThemeManager.getColor(activity, R.color.mkhd_edit_hint_text_color));
        phoneEdit.setTextColor(ThemeManager.getColor(activity, R.color.mkhd_main_text_color));
        phoneEdit.setHintTextColor(ThemeManager.getColor(activity, R.color.mkhd_edit_hint_text_color));

        view.findViewById(R.id.layout_step_title).setBackgroundResource(
                ThemeManager.getDrawableRes(activity, R.drawable.cebian_caidan));
        ((TextView) view.findViewById(R.id.tv_edit_name)).setTextColor(
                ThemeManager.getColor(activity, R.color.mkhd_main_text_color));
        ((TextView) view.findViewById(R.id.tv_edit_name_pinguin)).setTextColor(
                ThemeManager.getColor(activity, R.color.mkhd_main_text_color));
        ((TextView) view.findViewById(R.id.tv_edit_name_second)).setTextColor(
                ThemeManager.getColor(activity, R.color.mkhd_main_text_color));
        ((TextView) view.findViewById(R.id.tv_edit_name_pinguin_second)).setTextColor(
                ThemeManager.getColor(activity, R.color.mkhd_main_text_color));
        ((TextView) view.findViewById(R.id.tv_edit_id_number)).setTextColor(
                ThemeManager.getColor(activity, R.color.mkhd_main_text_color));
        ((TextView) view.findViewById(R.id.tv_edit_address)).setTextColor(
                ThemeManager.getColor(activity, R.color.mkhd_main_text_color));
        ((TextView) view.findViewById(R.id.tv_edit_phone)).setTextColor(
                ThemeManager.getColor(activity, R.color.mkhd_main_text_color));

        view.findViewById(R.id.view_name_first).setBackgroundColor(
                ThemeManager.getColor(activity, R.color.meigukaihu_divider_color));
        view.findViewById(R.id.view_name_spell_first).setBackgroundColor(
                ThemeManager.getColor(activity, R.color.meigukaihu_divider_color));
        view.findViewById(R.id.view_name_second).setBackgroundColor(
                ThemeManager.getColor(activity, R.color.meigukaihu_divider_color));
        view.findViewById(R.id.view_name_spell_second).setBackgroundColor(
                ThemeManager.getColor(activity, R.color.meigukaihu_divider_color));
        view.findViewById(R.id.view_id_number).setBackgroundColor(
                ThemeManager.getColor(activity, R.color.meigukaihu_divider_color));
        view.findViewById(R.id.view_address).setBackgroundColor(
                ThemeManager.getColor(activity, R.color.meigukaihu_divider_color));

        phoneHintView.setTextColor(ThemeManager.getColor(activity,
                R.color.meigukaihu_hint_text_color));
    }

    private void updateSubmitState() {
        // An empty or null text in any one field greys the button and makes it unclickable, while
        // a field holding only spaces counts as filled.
        if (TextUtils.isEmpty(nameEdit.getText())
                || TextUtils.isEmpty(nameSpellEdit.getText())
                || TextUtils.isEmpty(secondNameEdit.getText())
                || TextUtils.isEmpty(secondSpellEdit.getText())
                || TextUtils.isEmpty(idNumberEdit.getText())
                || TextUtils.isEmpty(addressEdit.getText())
                || TextUtils.isEmpty(phoneEdit.getText())) {
            submitButton.setBackgroundResource(ThemeManager.getDrawableRes(activity,
                            R.drawable.meigukaihu_btn_normal_bg));
            submitButton.setTextColor(ThemeManager.getColor(activity,
                            R.color.meigukaihu_btn_next_enable_text_color));
            // This has to run after bindListeners, because setOnClickListener marks the view
            // clickable again and would undo this setting.
            submitButton.setClickable(false);
        } else {
            submitButton.setBackgroundResource(ThemeManager.getDrawableRes(activity,
                            R.drawable.meigukaihu_btn_red));
            submitButton.setTextColor(ThemeManager.getColor(activity,
                            R.color.meigukaihu_btn_next_unable_text_color));
            submitButton.setClickable(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every keystroke in any of the seven fields, keeping the button state
        // current.
        updateSubmitState();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.edit_name_first) {
            // The spelling is filled only when the name field loses focus with text in it, and it
            // replaces whatever spelling was there; an empty conversion result leaves the spelling
            // untouched.
            if (!hasFocus && !TextUtils.isEmpty(nameEdit.getText())) {
                String string = PinyinConverter.toPinyin(nameEdit.getText().toString());
                if (!TextUtils.isEmpty(string)) {
                    nameSpellEdit.setText(string);
                }
            }
        } else if (v.getId() == R.id.edit_name_second) {
            if (!hasFocus && !TextUtils.isEmpty(secondNameEdit.getText())) {
                String string = PinyinConverter.toPinyin(secondNameEdit.getText().toString());
                if (!TextUtils.isEmpty(string)) {
                    secondSpellEdit.setText(string);
                }
            }
        } else if (v.getId() == R.id.edit_phone) {
            // The phone hint shows only while the phone field has focus; INVISIBLE keeps its
            // layout space so the form does not shift.
            if (hasFocus) {
                phoneHintView.setVisibility(View.VISIBLE);
            } else {
                phoneHintView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Copies the current field text without trimming; the e-mail is not set here and is added
     * later by saveBasicInfo.
     */
    public KaihuInfo buildBasicInfo() {
        KaihuInfo basicInfo = new KaihuInfo();
        basicInfo.setLastName(nameEdit.getText().toString());// 姓名
        basicInfo.setLastNameEn(nameSpellEdit.getText().toString());// 姓名拼音
        basicInfo.setFirstName(secondNameEdit.getText().toString());
        basicInfo.setFirstNameEn(secondSpellEdit.getText().toString());
        basicInfo.setIdNumber(idNumberEdit.getText().toString());
        basicInfo.setIdAddress(addressEdit.getText().toString());
        basicInfo.setPhone(phoneEdit.getText().toString());
        return basicInfo;
    }

    /**
     * The checks run in order and stop at the first failure, each showing a single toast or
     * dialog: ID number, then phone, then empty names, then name format.
     */
    private boolean validateInput() {
        boolean flag = true;
        if (!isValidIdNumber(idNumberEdit.getText().toString())) {
            ToastHelper.makeText(activity, getString(R.string.meigukaihu_toast_invalid_id),
                            2000, 3).show();
            return false;
        }
        if (!InputValidator.isValidPhone(phoneEdit.getText().toString())) {
            ToastHelper.makeText(
                    activity,
                    getString(R.string.meigukaihu_toast_invalid_phone),
                            2000, 3).show();
            return false;
        }
        // Because the ID and phone checks come first, an empty name together with a bad ID number
        // shows only the ID toast.
        if (nameEdit.getText().toString().equals("")
                || secondNameEdit.getText().toString().equals("")) {
            ToastHelper.makeText(activity, getString(R.string.meigukaihu_toast_invalid_name),
                            2000, 3).show();
            return false;
        }
        if (!InputValidator.isValidName(nameEdit.getText().toString())
                || !InputValidator.isValidName(secondNameEdit.getText().toString())) {
            // An invalid name opens a two-button dialog with listener objects from helper classes,
            // and validation returns false while it is shown.
            final Dialog dialog = DialogFactory.createTwoButtonDialog(getActivity(),
                    getString(R.string.personal_info_edit_fail), getString(R.string.personal_info_edit_fail_notice),
                    getString(R.string.personal_info_cancel), getString(R.string.personal_info_confirm));
            Button cancel = (Button) dialog.findViewById(R.id.button_cancel);
            Button confirm = (Button) dialog.findViewById(R.id.button_ok);
            cancel.setOnClickListener(new CancelClickListener(this, dialog));
            confirm.setOnClickListener(new ConfirmClickListener(this, dialog));
            dialog.show();
            return false;
        }
        return flag;
    }

    /**
     * The length chooses the validator: 15 or 18 characters go to the matching InputValidator
     * check, while any other length, or empty text, is invalid (for example, 17 characters returns
     * false).
     */
    private boolean isValidIdNumber(String idCard) {
        if(!TextUtils.isEmpty(idCard)){
            if (idCard.length() == 15) {
                return InputValidator.isValid15IdCard(idCard);
            } else if (idCard.length() == 18) {
                return InputValidator.isValid18IdCard(idCard);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        // Only input that passes validation is saved, submitted and reported with the event name.
        if (clickId == R.id.btn_next) {
            if (validateInput()) {
                saveBasicInfo(nameEdit.getText().toString(), nameSpellEdit.getText().toString(),
                        secondNameEdit.getText().toString(),
                        secondSpellEdit.getText().toString(),
                        idNumberEdit.getText().toString(),
                        addressEdit.getText().toString(),
                        phoneEdit.getText().toString());
                sendCbasEvent("kaihu2.rt.meigukaihu");
            }
        }
    }

    public String buildErrorText(String errorCodes){
        // Splits on commas without trimming, so a code preceded by a space matches none of the
        // branches; unknown codes are skipped. The result starts with a newline and adds one
        // message line per recognised code, so "10101,99999" yields a newline, one message, and a
        // newline.
        String[] codes = errorCodes.split(",");
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        for(int i=0;i<codes.length;i++){
            if("10401".equals(codes[i])){
                sb.append(activity.getString(R.string.mkhd_errorcode_10401));
                sb.append("\n");
            }else if("10301".equals(codes[i])){
                sb.append(activity.getString(R.string.mkhd_errorcode_10301));
                sb.append("\n");
            }else if("10101".equals(codes[i])){
                sb.append(activity.getString(R.string.mkhd_errorcode_10101));
                sb.append("\n");
            }else if("10201".equals(codes[i])){
                sb.append(activity.getString(R.string.mkhd_errorcode_10201));
                sb.append("\n");
            }else if("20301".equals(codes[i])){
                sb.append(activity.getString(R.string.mkhd_errorcode_20301));
                sb.append("\n");
            }else if("20401".equals(codes[i])){
                sb.append(activity.getString(R.string.mkhd_errorcode_20401));
                sb.append("\n");
            }else if("30101".equals(codes[i])){
                sb.append(activity.getString(R.string.mkhd_errorcode_30101));
                sb.append("\n");
            }else if("30102".equals(codes[i])){
                sb.append(activity.getString(R.string.mkhd_errorcode_30102));
                sb.append("\n");
            }else if("30103".equals(codes[i])){
                sb.append(activity.getString(R.string.mkhd_errorcode_30103));
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * 根据某些拥有高风险的错误码让某些字段先获得焦点
     */
    private void focusFirstInvalid(String errorCodes){
        // Single | evaluates every contains call, but the result is the same as with ||. Because
        // contains matches substrings, a longer token that includes a code also counts.
        boolean needFocusChineseNameFirst = errorCodes.contains("10101")
                |errorCodes.contains("30102")
                |errorCodes.contains("30103");
        boolean needFocusEnglishNameFirst = errorCodes.contains("10201");
        boolean needFocusIDNumberFirst = errorCodes.contains("10301")
                |errorCodes.contains("20301")
                |errorCodes.contains("20401")
                |errorCodes.contains("30101");
        boolean needFocusAddressFirst = errorCodes.contains("10401");
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only one field is focused, in this priority: name, then spelling, then ID number, then
        // address; for example, "10401,10301" focuses the ID number and not the address.
        if(needFocusChineseNameFirst){
            nameEdit.requestFocus();
            moveCursorToEnd(nameEdit);
        }else if(needFocusEnglishNameFirst){
            nameSpellEdit.requestFocus();
            moveCursorToEnd(nameSpellEdit);
        }else if(needFocusIDNumberFirst){
            idNumberEdit.requestFocus();
            moveCursorToEnd(idNumberEdit);
        }else if(needFocusAddressFirst){
            addressEdit.requestFocus();
            moveCursorToEnd(addressEdit);
        }
        // The soft keyboard toggle runs even when no code matched and no field was focused.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public boolean hasRiskCode(String errorCodes){
        // True if any of the nine codes used by focusFirstInvalid appears anywhere in the string.
        // Unlike buildErrorText, this uses substring matching, so a code embedded in a longer
        // token counts here but adds no text to the dialog.
        boolean has = errorCodes.contains("10101")
                |errorCodes.contains("30102")
                |errorCodes.contains("30103")
                |errorCodes.contains("10201")
                |(errorCodes.contains("10301")
                |errorCodes.contains("20301")
                |errorCodes.contains("20401")
                |errorCodes.contains("30101"))
                |errorCodes.contains("10401");
        return has;
    }

    /**
     * 把光标移到末尾
     */
    private void moveCursorToEnd(EditText editText){
       // Puts the cursor after the last character; a null editable is left alone.
       Editable editable = editText.getText();
       if(editable!=null){
           String text = editable.toString();
           if(text!=null){
               Selection.setSelection(editable,text.length());
           }
       }
    }

}
