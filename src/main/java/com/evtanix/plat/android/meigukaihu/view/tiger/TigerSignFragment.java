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

    public static BaseKaihuActivity getHostActivity(TigerSignFragment fragment) {
        return fragment.activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before delegating, so the base class sees this layout when the view is built.
        layoutId = 2130904255;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mSubmitButton = (Button) view.findViewById(2131493958);
        mSubmitButton.setOnClickListener(this);
        mAgreeCheckBox = (CheckBox) view.findViewById(2131497277);
        mAgreeTextView = (TextView) view.findViewById(2131497278);
        mAgreeView = view.findViewById(2131497276);
        mAgreementCheckBox = (CheckBox) view.findViewById(2131497281);
        mAgreementTextView = (TextView) view.findViewById(2131497282);
        mAgreementView = view.findViewById(2131497280);
        mInputSignEditText = (EditText) view.findViewById(2131494053);
        mAgreeView.setOnClickListener(this);
        mAgreementView.setOnClickListener(this);
    }

    @Override
    protected void initListeners(View view) {
        mSubmitButton.setTextColor(ThemeManager.getColor(activity, 2131427798));
        mSubmitButton.setBackgroundResource(ThemeManager.getDrawableRes(activity,
                2130838603));
        // One tips background drawable is shared by the container and both image hint labels.
        final int tipsbgId = ThemeManager.getDrawableRes(activity, 2130839712);
        view.findViewById(2131494051).setBackgroundResource(tipsbgId);
        TextView otherImg = (TextView) view.findViewById(2131494049);
        TextView otherImgExample = (TextView) view.findViewById(2131494050);
        otherImg.setBackgroundResource(tipsbgId);
        otherImgExample.setBackgroundResource(tipsbgId);
        final int txtColor = ThemeManager.getColor(activity, 2131427806);
        mInputSignEditText.setTextColor(txtColor);
        otherImg.setTextColor(txtColor);
        otherImgExample.setTextColor(txtColor);
        mAgreeCheckBox.setTextColor(txtColor);
        mAgreeTextView.setTextColor(txtColor);
        mAgreementCheckBox.setTextColor(txtColor);
        mAgreementTextView.setTextColor(txtColor);
        final int checkId = ThemeManager.getDrawableRes(activity, 2130838086);
        mAgreeCheckBox.setButtonDrawable(checkId);
        mAgreementCheckBox.setButtonDrawable(checkId);
        final int dividerColor = ThemeManager.getColor(activity, 2131427787);
        view.findViewById(2131493925).setBackgroundColor(dividerColor);
        view.findViewById(2131493927).setBackgroundColor(dividerColor);
        view.findViewById(2131493929).setBackgroundColor(dividerColor);
        view.findViewById(2131493933).setBackgroundColor(dividerColor);
        ((TextView) view.findViewById(2131494052)).setTextColor(txtColor);
        mInputSignEditText.setHintTextColor(ThemeManager.getColor(activity, 2131427804));
        final String hintStr = getString(2131233543);
        String linkStr = getString(2131233544);
        // The link is styled only when it is found past the first character. A match at index 0,
        // or no match, leaves the hint as plain text.
        final int linkStart = hintStr.indexOf(linkStr);
        if (linkStart > 0) {
            final SpannableString spannableString = new SpannableString(hintStr);
            // For example, a hint of length 20 with the link found at 12 and length 6 gets a span
            // over 12..18.
            spannableString.setSpan(new AgreementSpan(this), linkStart, linkStart + linkStr.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the span gets no clicks. The transparent highlight hides
            // the press flash.
            mAgreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
            mAgreementTextView.setText(spannableString);
            mAgreementTextView.setHighlightColor(Color.TRANSPARENT);
            // The saved signature is restored only inside this branch; otherwise the field waits
            // for onHiddenChanged.
            mInputSignEditText.setText(activity.getSignature());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token request calls back through getPayload, getStatusPayload and
        // handleStatusResponse.
        dataController = new TokenRequest(activity, this);
    }

    @Override
    public String getTitle() {
        return getString(2131231377);
    }

    @Override
    public TitleStruct getTitleBarStruct() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case 2131493958:
            // With needRefresh set, no request is sent. The activity routes on a locally built
            // result whose status is the signature text.
            if (needRefresh) {
                final VerifyResult result = new VerifyResult();
                result.setStatus(activity.getStatus());
                activity.handleVerifyResult(result);
            } else {
                dataController.execute();
                // The stat is sent on every submit click in this branch.
                KaihuNetworkHelper.sendStatBroadcast(activity,
                        String.format("zhanghuqianming.%s.meigukaihu", activity.getQsid()));
            }
            break;
        case 2131497276:
            // Tapping anywhere on the row toggles the checkbox, not just the box itself.
            mAgreeCheckBox.toggle();
            break;
        case 2131497280:
            mAgreementCheckBox.toggle();
            break;
        default:
            break;
        }
    }

    /**
     * Back does nothing on the signing page.
     */
    @Override
    public void goBack() {
    }

    /**
     * Returns null when valid, where the query and verify pages return "". Both agreements must be
     * checked before the signature is looked at.
     */
    @Override
    public String getBody() {
        if (!mAgreeCheckBox.isChecked() || !mAgreementCheckBox.isChecked()) // 未点击同意相关协议
            return getString(2131233324);
        if (TextUtils.isEmpty(mInputSignEditText.getText().toString()))
            return getString(2131232778);
        return null;
    }

    @Override
    public RequestData.Payload updateTitleBar() {
        // Status query with qsid only; the response goes to handleStatusResponse.
        RequestData.Payload params = newRequestParams();
        params.text += "action=GetUserStatus";
        try {
            params.parts.put("qsid", new StringBody(activity.getQsid()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.url = getString(2131230771);
        return params;
    }

    @Override
    public void setBody(String content) {
        // Whatever the parser returns is passed on; routing is left to the activity.
        final VerifyResult result = AccountInfoParser.parseVerifyResultLegacy(content);
        activity.handleVerifyResult(result);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the page is shown again, the field is reset from the activity's stored
        // signature, replacing any unsaved edit.
        if (!hidden) {
            mInputSignEditText.setText(activity.getSignature());
        }
    }

    @Override
    public RequestData.Payload getPayload() {
        RequestData.Payload post = newRequestParams();
        post.text += "action=Apply";
        post.url = getString(2131232862);
        try {
            post.parts.put("qsid", new StringBody(activity.getQsid()));
            // The signature is encoded as UTF-8 explicitly because it may hold non-ASCII text. The
            // other parts use StringBody's default charset.
            post.parts.put("signature", new StringBody(mInputSignEditText.getText().toString(), Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return post;
    }
}
