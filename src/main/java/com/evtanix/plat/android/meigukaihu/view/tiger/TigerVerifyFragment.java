/*
 * Runs the phone sign-up and login page, where the user enters a phone number, a password and,
 * when the phone view reports isUnregisted, a verification code. A submit click validates with
 * getBody and shows a toast on failure. An unregistered number calls requestFinal on the
 * FinalRequest and any other number calls execute; getExtraPayload builds a userregister request
 * and getPayload a login request. After that the chain matches the query page: setBody falls back
 * to requestPrimary (GetUserStatus) when error_info is set, setPrimaryBody goes to
 * requestSecondary (GetUserInfo) on status "0", and setSecondaryBody opens personInfo.
 */
package com.evtanix.plat.android.meigukaihu.view.tiger;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.MobileVerifyView;
import com.evtanix.plat.android.meigukaihu.view.BaseKaihuFragment;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountInfoParser;
import unnamed.ExtendedContentData;
import unnamed.FinalRequest;
import unnamed.KaihuNetworkHelper;
import unnamed.RequestData;
import unnamed.TitleStruct;
import unnamed.ToastHelper;
import unnamed.VerifyResult;

/**
 * @功  能： 美股开户手机验证页面
 */
public class TigerVerifyFragment extends BaseKaihuFragment implements View.OnClickListener,
        MobileVerifyView.OnGetCodeClickListener, ExtendedContentData {

    private Button mSubmitButton;
    private Button mQueryButton;
    private TigerVerifyPhoneView mPhoneView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.tiger_verify_page;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mSubmitButton = (Button) view.findViewById(R.id.btn_submit);
        mSubmitButton.setOnClickListener(this);
        mQueryButton = (Button) view.findViewById(R.id.btn_to_query);
        mQueryButton.setOnClickListener(this);
        mPhoneView = (TigerVerifyPhoneView) view.findViewById(R.id.query_verify_view);
        mPhoneView.initQsData(activity.getQsid());
        // Registers this fragment so onGetCodeClick fires when the phone view's get-code control
        // is tapped.
        mPhoneView.setClickInterface(this);
    }

    @Override
    protected void initListeners(View view) {
        mSubmitButton.setTextColor(ThemeManager.getColor(activity, R.color.open_account_btn_clickable));
        mSubmitButton.setBackgroundResource(ThemeManager.getDrawableRes(activity,
                R.drawable.mgkh_btn_red_bg));
        mQueryButton.setTextColor(ThemeManager.getColor(activity, R.color.kaihu_link_color));
        // The logo drawable comes from a runtime lookup through the base class rather than a fixed
        // R id.
        final int logoRes = getResourceId("qs_logo_", "drawable");
        view.findViewById(R.id.verify_logo_block).setBackgroundResource(
                ThemeManager.getDrawableRes(activity, logoRes));
        // Arguments are optional; when they are present, the phoneNumber entry is passed to the
        // phone view to prefill the field.
        Bundle data = getArguments();
        if (null != data) {
            final String phoneNum = data.getString("phoneNumber");
            mPhoneView.setPhoneNumberTextAndMoveCusor(phoneNum);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FinalRequest takes the fragment first and the activity second. Several methods cast
        // dataController back to FinalRequest, so it must stay that type.
        dataController = new FinalRequest(this, activity);
    }

    @Override
    public String getBody() {
        // A code is required only when isUnregisted is true. A registered 11-character number with
        // a password but no code passes and returns an empty string.
        if (mPhoneView.getInputPhone().length() != 11)
            return getString(R.string.tiger_phone_invalid);
        else if (mPhoneView.isUnregisted() && TextUtils.isEmpty(mPhoneView.getInputVerifyCode()))
            return getString(R.string.tiger_code_missing);
        else if (TextUtils.isEmpty(mPhoneView.getPassword()))
            return getString(R.string.tiger_password_missing);
        return "";
    }

    @Override
    public TitleStruct getTitleBarStruct() {
        return null;
    }

    @Override
    public String getTitle() {
        return getString(R.string.tiger_verify_title);
    }

    @Override
    public RequestData.Payload getPrimaryPayload() {
        RequestData.Payload params = newRequestParams();
        params.text += "action=GetUserStatus";
        try {
            params.parts.put("qsid", new StringBody(activity.getQsid()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public RequestData.Payload getExtraPayload() {
        // Registration sends password, code, qsid and the phone number.
        final RequestData.Payload mPayload = newRequestParams();
        mPayload.text += "action=userregister";
        // Uses the same url as login; only the action text distinguishes registration.
        mPayload.url = getString(R.string.tiger_login_loading);
        try {
            mPayload.parts.put("psw", new StringBody(mPhoneView.getPassword()));
            mPayload.parts.put("code", new StringBody(mPhoneView.getInputVerifyCode()));
            mPayload.parts.put("qsid", new StringBody(activity.getQsid()));
            mPayload.parts.put("mobile_tel", new StringBody(mPhoneView.getInputPhone()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mPayload;
    }

    /**
     * Same handling as on the query page: an empty error_info goes to prepare and closes the
     * loading dialog, while an error or a non-JSON body leads to requestPrimary.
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
            if (TextUtils.isEmpty(resultObject.optString("error_info"))) {
                activity.setPhoneNumber(mPhoneView.getInputPhone());
                activity.showPage("prepare");
                dataController.hideLoadingDialog();
            } else {
                ((FinalRequest) dataController).requestPrimary();
            }
        } else {
            ((FinalRequest) dataController).requestPrimary();
        }
    }

    @Override
    public RequestData.Payload getPayload() {
        // Login here sends qsid, password and mobile_tel, as the query page does.
        RequestData.Payload post = newRequestParams();
        post.text += "action=login";
        post.url = getString(R.string.tiger_login_loading);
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
        activity.setPhoneNumber(mPhoneView.getInputPhone());
        activity.showPage("personInfo");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_submit:
            KaihuNetworkHelper.sendStatBroadcast(activity,
                    String.format("mianfeikaihu.%s.meigukaihu", activity.getQsid()));
            // The stat event is sent first; needRefresh then skips validation and requests and
            // goes straight to prepare.
            if (needRefresh) {
                activity.showPage("prepare");
                return;
            }
            // Validation runs here before any request is sent, so an invalid input never reaches
            // requestFinal or execute.
            String verifyResult = getBody();
            if (TextUtils.isEmpty(verifyResult)) {
                if (mPhoneView.isUnregisted()) {
                    ((FinalRequest) dataController).requestFinal();
                } else {
                    dataController.execute();
                }
            } else {
                ToastHelper.makeText(getActivity(), verifyResult, 2000, 3)
                        .show();
            }
            break;
        case R.id.btn_to_query:
            KaihuNetworkHelper.sendStatBroadcast(activity,
                    String.format("kaihuchaxun.%s.meigukaihu", activity.getQsid()));
            activity.showPage("query");
            break;
        default:
            break;
        }
    }

    @Override
    public void setPrimaryBody(String content) {
        // Status "0" keeps the loading dialog up for GetUserInfo; any other status stores the
        // phone, hands the result to the activity and closes the dialog.
        VerifyResult result = AccountInfoParser.parseVerifyResultLegacy(content);
        if ("0".equals(result.getStatus())) {
            ((FinalRequest) dataController).requestSecondary();
        } else {
            activity.setPhoneNumber(mPhoneView.getInputPhone());
            activity.handleVerifyResult(result);
            dataController.hideLoadingDialog();
        }
    }

    @Override
    public void goBack() {
        // Back here finishes the host activity instead of switching pages.
        activity.finish();
    }

    @Override
    public void onGetCodeClick() {
        KaihuNetworkHelper.sendStatBroadcast(activity,
                String.format("yanzhengma.%s.meigukaihu", activity.getQsid()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The phone view is cleared once the base class has finished its own teardown.
        mPhoneView.clear();
    }
}
