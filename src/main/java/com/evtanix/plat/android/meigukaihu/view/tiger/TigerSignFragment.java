/*
 * Collects a typed signature and two agreement checkboxes, then submits them through a
 * TokenRequest. getBody returns a message while either box is unchecked or the signature is empty,
 * and null once all three are filled. A submit click replays the activity's stored status through
 * handleVerifyResult when needRefresh is set; otherwise it runs the request. getPayload builds the
 * Apply request with the signature sent as UTF-8, getStatusPayload builds a GetUserStatus one, and
 * setBody parses a reply into a VerifyResult for the activity. The signature field is filled from
 * the activity's stored signature during setup when the agreement link is found, and again each
 * time the fragment is shown.
 */
package com.evtanix.plat.android.meigukaihu.view.tiger;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.BaseKaihuActivity;
import com.evtanix.plat.android.meigukaihu.view.BaseKaihuFragment;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.content.StringBody;

import unnamed.AccountInfoParser;
import unnamed.AgreementSpan;
import unnamed.FilePayloadData;
import unnamed.KaihuNetworkHelper;
import unnamed.RequestData;
import unnamed.TitleStruct;
import unnamed.TokenRequest;
import unnamed.VerifyResult;

/**
 * @功  能： 美股开户签名页面
 */
public class TigerSignFragment extends BaseKaihuFragment implements View.OnClickListener, FilePayloadData {

    private Button mSubmitButton;
    private CheckBox mAgreeCheckBox;
    private TextView mAgreeTextView;
    private View mAgreeView;
    private CheckBox mAgreementCheckBox;
    private TextView mAgreementTextView;
    private View mAgreementView;
    private EditText mInputSignEditText;

    /**
     * Lets code outside the class reach the host activity when it is given the fragment;
     * AgreementSpan is constructed with this fragment.
     */
    public static BaseKaihuActivity getHostActivity(TigerSignFragment fragment) {
        return fragment.activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.tiger_sign_page;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mSubmitButton = (Button) view.findViewById(R.id.btn_submit);
        mSubmitButton.setOnClickListener(this);
        mAgreeCheckBox = (CheckBox) view.findViewById(R.id.agree_checkbox);
        mAgreeTextView = (TextView) view.findViewById(R.id.agree_text);
        mAgreeView = view.findViewById(R.id.agree_row);
        mAgreementCheckBox = (CheckBox) view.findViewById(R.id.agreement_checkbox);
        mAgreementTextView = (TextView) view.findViewById(R.id.agreement_text);
        mAgreementView = view.findViewById(R.id.agreement_row);
        mInputSignEditText = (EditText) view.findViewById(R.id.sign_input);
        // The listeners sit on the whole rows, and onClick toggles the matching checkbox, so a tap
        // anywhere on a row changes it.
        mAgreeView.setOnClickListener(this);
        mAgreementView.setOnClickListener(this);
    }

    @Override
    protected void initListeners(View view) {
        mSubmitButton.setTextColor(ThemeManager.getColor(activity, R.color.open_account_btn_clickable));
        mSubmitButton.setBackgroundResource(ThemeManager.getDrawableRes(activity,
                R.drawable.mgkh_btn_red_bg));
        // One themed tips background is shared by the tips block and both image hint texts.
        final int tipsbgId = ThemeManager.getDrawableRes(activity, R.drawable.tiger_tips_bg);
        view.findViewById(R.id.sign_tips_block).setBackgroundResource(tipsbgId);
        TextView otherImg = (TextView) view.findViewById(R.id.sign_image_hint);
        TextView otherImgExample = (TextView) view.findViewById(R.id.sign_image_example);
        otherImg.setBackgroundResource(tipsbgId);
        otherImgExample.setBackgroundResource(tipsbgId);
        final int txtColor = ThemeManager.getColor(activity, R.color.mgkh_page_text);
        mInputSignEditText.setTextColor(txtColor);
        otherImg.setTextColor(txtColor);
        otherImgExample.setTextColor(txtColor);
        mAgreeCheckBox.setTextColor(txtColor);
        mAgreeTextView.setTextColor(txtColor);
        mAgreementCheckBox.setTextColor(txtColor);
        mAgreementTextView.setTextColor(txtColor);
        // Both checkboxes use the same selector drawable id.
        final int checkId = ThemeManager.getDrawableRes(activity, R.drawable.tiger_checkbox_selector);
        mAgreeCheckBox.setButtonDrawable(checkId);
        mAgreementCheckBox.setButtonDrawable(checkId);
        final int dividerColor = ThemeManager.getColor(activity, R.color.mgkh_page_divider);
        view.findViewById(R.id.sign_divider1).setBackgroundColor(dividerColor);
        view.findViewById(R.id.sign_divider2).setBackgroundColor(dividerColor);
        view.findViewById(R.id.sign_divider3).setBackgroundColor(dividerColor);
        view.findViewById(R.id.sign_divider4).setBackgroundColor(dividerColor);
        ((TextView) view.findViewById(R.id.sign_tips_text)).setTextColor(txtColor);
        mInputSignEditText.setHintTextColor(ThemeManager.getColor(activity, R.color.mgkh_input_hint));
        final String hintStr = getString(R.string.tiger_agreement_sentence);
        String linkStr = getString(R.string.tiger_agreement_link);
        final int linkStart = hintStr.indexOf(linkStr);
        if (linkStart > 0) {
            final SpannableString spannableString = new SpannableString(hintStr);
            // INCLUSIVE_EXCLUSIVE means text inserted at the start of the span joins it, while
            // text inserted at the end does not.
            spannableString.setSpan(new AgreementSpan(this), linkStart, linkStart + linkStr.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what makes the span receive taps; the transparent highlight
            // hides the pressed color.
            mAgreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
            mAgreementTextView.setText(spannableString);
            mAgreementTextView.setHighlightColor(Color.TRANSPARENT);
            mInputSignEditText.setText(activity.getSignature());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dataController is the base-class field used by onClick's execute call.
        dataController = new TokenRequest(activity, this);
    }

    @Override
    public String getTitle() {
        return getString(R.string.tiger_sign_title);
    }

    @Override
    public TitleStruct getTitleBarStruct() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_submit:
            // With needRefresh set, no request is sent: the activity's stored status is wrapped in
            // a new VerifyResult and routed the same way a server reply would be.
            if (needRefresh) {
                final VerifyResult result = new VerifyResult();
                result.setStatus(activity.getStatus());
                activity.handleVerifyResult(result);
            } else {
                dataController.execute();
                KaihuNetworkHelper.sendStatBroadcast(activity,
                        String.format("zhanghuqianming.%s.meigukaihu", activity.getQsid()));
            }
            break;
        case R.id.agree_row:
            mAgreeCheckBox.toggle();
            break;
        case R.id.agreement_row:
            mAgreementCheckBox.toggle();
            break;
        default:
            break;
        }
    }

    @Override
    public void goBack() {
    }

    /**
     * Agreements are checked before the signature, so with both missing the agree-first message
     * wins. Null rather than an empty string means valid.
     */
    @Override
    public String getBody() {
        if (!mAgreeCheckBox.isChecked() || !mAgreementCheckBox.isChecked()) // 未点击同意相关协议
            return getString(R.string.tiger_agree_first);
        if (TextUtils.isEmpty(mInputSignEditText.getText().toString()))
            return getString(R.string.tiger_sign_missing);
        return null;
    }

    @Override
    public RequestData.Payload getStatusPayload() {
        RequestData.Payload params = newRequestParams();
        params.text += "action=GetUserStatus";
        try {
            params.parts.put("qsid", new StringBody(activity.getQsid()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The url is set after the qsid part, so it is still assigned even if building the
        // StringBody failed.
        params.url = getString(R.string.tiger_status_loading);
        return params;
    }

    @Override
    public void setBody(String content) {
        // Every reply, whatever its status, goes straight to the activity to decide the next page.
        final VerifyResult result = AccountInfoParser.parseVerifyResultLegacy(content);
        activity.handleVerifyResult(result);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the signature from the activity whenever the fragment becomes visible again
        // after being hidden.
        if (!hidden) {
            mInputSignEditText.setText(activity.getSignature());
        }
    }

    @Override
    public RequestData.Payload getPayload() {
        RequestData.Payload post = newRequestParams();
        post.text += "action=Apply";
        post.url = getString(R.string.tiger_apply_loading);
        try {
            post.parts.put("qsid", new StringBody(activity.getQsid()));
            // The signature is built with an explicit UTF-8 StringBody so non-ASCII text keeps its
            // characters; the qsid uses the default constructor.
            post.parts.put("signature", new StringBody(mInputSignEditText.getText().toString(), Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return post;
    }
}
