/*
 * Drives a query page where the user enters a phone number and password, then chains requests
 * through an AdvancedRequest presenter that calls back into this fragment for payloads and
 * replies. getPayload builds the login request, getPrimaryPayload a GetUserStatus one and
 * getSecondaryPayload a GetUserInfo one. The reply handlers step from one request to the next:
 * setBody falls back to requestPrimary when login reports an error, setPrimaryBody moves on to
 * requestSecondary on status "0", and setSecondaryBody opens the personInfo page. The help dialog
 * is built lazily and uses this fragment as the click listener for its three buttons.
 */
package com.evtanix.plat.android.meigukaihu.view.tiger;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.view.BaseKaihuFragment;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountInfoParser;
import unnamed.AdvancedRequest;
import unnamed.ContentData;
import unnamed.HkUsConfigManager;
import unnamed.HkUsKaihuUtils;
import unnamed.HkUsQsConfig;
import unnamed.KaihuNetworkHelper;
import unnamed.RequestData;
import unnamed.TitleStruct;
import unnamed.VerifyResult;

/**
 * @功  能： 美股开户查询页面
 */
public class TigerQueryFragment extends BaseKaihuFragment implements View.OnClickListener, ContentData {
    private Button mQueryButton;
    private TigerVerifyPhoneView mPhoneView;
    /**
     * Created in onCreate with this fragment as its data source; both the query click and the
     * reply handlers go through it, so it must exist before the view takes taps.
     */
    private AdvancedRequest mPresenter;
    private TextView mQuestionTV;
    /**
     * Null until the help link is first tapped, then kept and reused; the close and button
     * handlers check for null and showing before dismissing.
     */
    private Dialog mHelpDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment passes itself so the presenter can pull payloads from it and push response
        // bodies back into setBody, setPrimaryBody and setSecondaryBody.
        mPresenter = new AdvancedRequest(activity, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before calling super so the base class builds this page's layout.
        layoutId = R.layout.tiger_query_page;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mQueryButton = (Button) view.findViewById(R.id.btn_query);
        mPhoneView = (TigerVerifyPhoneView) view.findViewById(R.id.query_verify_view);
        // Hands the host activity's qsid to the phone view before the page is used.
        mPhoneView.initQsData(activity.getQsid());
        mQuestionTV = (TextView) view.findViewById(R.id.query_login_question);
        mQueryButton.setOnClickListener(this);
        mQuestionTV.setOnClickListener(this);
    }

    @Override
    protected void initListeners(View view) {
        mQueryButton.setTextColor(ThemeManager.getColor(activity, R.color.open_account_btn_clickable));
        mQueryButton.setBackgroundResource(ThemeManager.getDrawableRes(activity,
                R.drawable.mgkh_btn_red_bg));
        TextView code = (TextView) view.findViewById(R.id.tv_query_prompt);
        code.setTextColor(ThemeManager.getColor(activity, R.color.mgkh_page_hint));
        mPhoneView.hideViewWhenQuery();
        mQuestionTV.setTextColor(ThemeManager.getColor(activity, R.color.kaihu_link_color));
    }

    @Override
    public String getTitle() {
        return getString(R.string.tiger_query_title);
    }

    @Override
    public TitleStruct getTitleBarStruct() {
        return null;
    }

    @Override
    public String getBody() {
        // Only an input of exactly 11 characters passes; 10 or 12 characters give the
        // invalid-phone message. An empty string means both the phone and the password checks
        // passed.
        if (mPhoneView.getInputPhone().length() != 11) {
            return getString(R.string.tiger_phone_invalid);
        } else if (TextUtils.isEmpty(mPhoneView.getPassword())) {
            return getString(R.string.tiger_password_missing);
        }
        return "";
    }

    /**
     * Handles the login reply. A body such as {} or one whose error_info is empty counts as
     * success: the typed phone is stored, the prepare page is shown and the loading dialog is
     * closed. Any error_info text, or a body that is not JSON and so leaves resultObject null,
     * falls through to requestPrimary to fetch the user status instead.
     */
    @Override
    public void setBody(String content) {
        JSONObject resultObject = null;
        try {
            resultObject = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (resultObject != null) {
            if (resultObject != null && TextUtils.isEmpty(resultObject.optString("error_info"))) {
                activity.setPhoneNumber(mPhoneView.getInputPhone());
                activity.showPage("prepare");
                mPresenter.hideLoadingDialog();
            } else {
                mPresenter.requestPrimary();
            }
        } else {
            mPresenter.requestPrimary();
        }
    }

    @Override
    public RequestData.Payload getPayload() {
        RequestData.Payload post = newRequestParams();
        // Appends to the text that newRequestParams starts with rather than replacing it.
        post.text += "action=login";
        post.url = getString(R.string.tiger_login_loading);
        // If a StringBody cannot be built, the exception is only printed and the payload is
        // returned with whichever parts were added before it.
        try {
            post.parts.put("qsid", new StringBody(activity.getQsid()));
            post.parts.put("psw", new StringBody(mPhoneView.getPassword()));
            post.parts.put("mobile_tel", new StringBody(mPhoneView.getInputPhone()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return post;
    }

    @Override
    public RequestData.Payload getPrimaryPayload() {
        RequestData.Payload params = newRequestParams();
        params.text += "action=GetUserStatus";
        try {
            // The status request carries only the qsid, not the phone or password.
            params.parts.put("qsid", new StringBody(activity.getQsid()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.url = getString(R.string.tiger_status_loading);
        return params;
    }

    @Override
    public RequestData.Payload getSecondaryPayload() {
        RequestData.Payload params = newRequestParams();
        params.text += "action=GetUserInfo";
        try {
            params.parts.put("qsid", new StringBody(activity.getQsid()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void setSecondaryBody(String content) {
        // Reached after the GetUserInfo reply; the body is not read, and the page always moves to
        // personInfo with the typed phone stored.
        activity.setPhoneNumber(mPhoneView.getInputPhone());
        activity.showPage("personInfo");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.help_dialog_close:
            if (mHelpDialog != null && mHelpDialog.isShowing()) {
                mHelpDialog.dismiss();
            }
            break;
        case R.id.btn_query:
            // The event name embeds the qsid; for qsid "12" it becomes "chaxun.12.meigukaihu".
            KaihuNetworkHelper.sendStatBroadcast(activity, String.format("chaxun.%s.meigukaihu",
                    activity.getQsid()));
            mPresenter.execute();
            break;
        case R.id.query_login_question:
            KaihuNetworkHelper.sendStatBroadcast(activity,
                    String.format("chaxun.%s.dengluyudaowenti", activity.getQsid()));
            // The dialog buttons are wired to this same onClick, which is why the switch also
            // handles the help_dialog ids.
            if (mHelpDialog == null) {
                mHelpDialog = new Dialog(activity, R.style.kaihu_help_dialog_style);
                mHelpDialog.setContentView(R.layout.tiger_login_help_dialog);
                final Button leftBtn = (Button) mHelpDialog.findViewById(R.id.help_dialog_left);
                final Button rightBtn = (Button) mHelpDialog.findViewById(R.id.help_dialog_right);
                final Button closeBtn = (Button) mHelpDialog.findViewById(R.id.help_dialog_close);
                leftBtn.setOnClickListener(this);
                rightBtn.setOnClickListener(this);
                closeBtn.setOnClickListener(this);
                HkUsKaihuUtils.initDialog(mHelpDialog, activity);
            }
            mHelpDialog.show();
            break;
        case R.id.help_dialog_left:
            if (mHelpDialog != null && mHelpDialog.isShowing()) {
                mHelpDialog.dismiss();
            }
            // If there is no config for this qsid, a NullPointerException carrying the qsid is
            // thrown instead of opening the help page.
            HkUsQsConfig usConfig = HkUsConfigManager.getQsConfig(activity.getQsid());
            if (usConfig != null) {
                String usTitle = getString(usConfig.getTitleRes());
                activity.showWebPage(getString(R.string.tiger_login_help_url), usTitle);
            } else {
                throw new NullPointerException("Qsid:" + activity.getQsid()
                        + "hkusqsconfig is not configed");
            }
            break;
        case R.id.help_dialog_right:
            if (mHelpDialog != null && mHelpDialog.isShowing()) {
                mHelpDialog.dismiss();
            }
            // Dismisses the dialog first, then hands the qsid to openQsEntry.
            HkUsKaihuUtils.openQsEntry(activity.getQsid(), activity);
            break;
        default:
            break;
        }
    }

    @Override
    public void setPrimaryBody(String content) {
        // Status "0" continues to GetUserInfo through requestSecondary and leaves the loading
        // dialog up for that request. Any other status is passed to the activity, and the dialog
        // is closed here.
        VerifyResult result = AccountInfoParser.parseVerifyResultLegacy(content);
        activity.setPhoneNumber(mPhoneView.getInputPhone());
        if ("0".equals(result.getStatus())) {
            mPresenter.requestSecondary();
        } else {
            activity.setPhoneNumber(mPhoneView.getInputPhone());
            activity.handleVerifyResult(result);
            mPresenter.hideLoadingDialog();
        }
    }

    @Override
    public void goBack() {
        // Back from the query page returns to the verify page.
        activity.showPage("verify");
    }
}
