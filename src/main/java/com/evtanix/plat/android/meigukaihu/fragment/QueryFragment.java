/*
 * Shows the result-query page, where a MobileVerifyView collects a phone number and a verification
 * code. onCreateView binds the verify view and the query button, then colours the prompt and the
 * button. A query click passes only for a user who exists, is not temporary and whose login has
 * not expired. It then validates the input with checkInput, calls checkCode with the phone and
 * code, and sends a statistics broadcast. The verify view's timer is paused and resumed as the
 * fragment is hidden and shown, and the view is cleared on destroy.
 */
package com.evtanix.plat.android.meigukaihu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.MobileVerifyView;

import unnamed.ErrorAction;
import unnamed.KaihuNetworkHelper;
import unnamed.ToastHelper;
import unnamed.UserInfo;

public class QueryFragment extends MeiguKaihuBaseFragment implements View.OnClickListener {

    private Button queryButton;
    private MobileVerifyView phoneVerifyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mgkh_page_query, container, false);

        bindViews(root);
        // Must follow bindViews, since applyTheme sets the background of queryButton, which
        // bindViews assigns.
        applyTheme(root);

        return root;
    }

    private void bindViews(View root) {
        phoneVerifyView = (MobileVerifyView) root.findViewById(R.id.query_verify_view);
        queryButton = (Button) root.findViewById(R.id.btn_query);
        queryButton.setOnClickListener(this);
    }

    private void applyTheme(View root) {
        TextView promptView = (TextView) root.findViewById(R.id.tv_query_prompt);
        promptView.setTextColor(ThemeManager.getColor(activity, R.color.mgkh_page_hint));
        queryButton.setBackgroundResource(ThemeManager.getDrawableRes(activity, R.drawable.mgkh_btn_red_bg));
    }

    /**
     * The phone must be non-null and exactly 11 characters, and the code must not be empty.
     */
    private boolean checkInput() {
        boolean result = false;

        // phoneVerifyView is tested first so the short-circuit stops before any call on a null
        // view. For example, an 11-digit phone with an empty code fails here. Every failing case
        // shows the same query hint through ToastHelper.
        if (phoneVerifyView == null || phoneVerifyView.getInputPhone() == null
                || phoneVerifyView.getInputPhone().length() != 11 || phoneVerifyView.getInputVerifyCode().length() == 0) {
            ToastHelper
                    .makeText(activity, getResources().getString(R.string.mgkh_query_input_hint), 2000, 3)
                    .show();
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Returns null while the verify view is unbound, unlike the personal form's getInputPhone,
     * which returns "".
     */
    public String getInputPhone() {
        return phoneVerifyView == null ? null : phoneVerifyView.getInputPhone();
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_query == v.getId()) {
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            // A failed session check dispatches ErrorAction(1, 0, false), the same action the
            // personal form uses, and skips input validation entirely.
            if (userInfo == null || userInfo.isTemporary() || HexinApplication.getInstance().isLoginExpired()) {
                MiddlewareProxy.executorAction(new ErrorAction(1, 0, false));
            } else {
                if (checkInput()) {
                    checkCode(phoneVerifyView.getInputPhone(), phoneVerifyView.getInputVerifyCode());
                    // The broadcast is sent only after checkInput passes, so clicks with invalid
                    // input send no "chaxun" event.
                    KaihuNetworkHelper.sendStatBroadcast(activity, "chaxun.rt.meigukaihu");
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls clear on phoneVerifyView without a null check, so this relies on onCreateView
        // having bound the view.
        phoneVerifyView.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is hidden, the verify view's timer is paused; when it is shown again,
        // the timer resumes.
        if (hidden) {
            phoneVerifyView.pauseTimer();
        } else {
            phoneVerifyView.resumeTimer();
        }
    }

}
