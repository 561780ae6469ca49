/*
 * Builds the first page of a flow hosted by MeiguKaihuActivity, with phone and verification-code
 * entry, an agreement checkbox with a clause link, a help link and a submit button. onCreateView
 * inflates the layout, wires listeners in initViews and then recolours everything in applyTheme,
 * which reads the activity field that the base class set in onCreate. A submit click first checks
 * the middleware's user and login state, then checks the input on the device, and only then posts
 * the phone and code through the inherited checkCode request. The verify view's timer follows the
 * fragment's hidden state.
 */
package com.evtanix.plat.android.meigukaihu.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.MeiguKaihuActivity;
import com.evtanix.plat.android.meigukaihu.MobileVerifyView;

import unnamed.ToastHelper;
import unnamed.ErrorAction;
import unnamed.UserInfo;
import unnamed.AgreementCheckListener;
import unnamed.PolicyDialog;

public class FirstPageFragment extends MeiguKaihuBaseFragment implements View.OnClickListener, MobileVerifyView.OnGetCodeClickListener{
    
    /**
     * Supplies the typed phone and code; it is null until onCreateView runs, which is why
     * getInputPhone guards for it.
     */
    private MobileVerifyView verifyView;
    private Button submitButton;
    private CheckBox agreeCheckBox;
    private TextView clauseLink, helpLink;
    private TextView hintText;
    
    /**
     * Static accessor for the private button, for code outside this class; it returns null before
     * initViews has run.
     */
    public static Button getSubmitButton(FirstPageFragment fragment) {
        return fragment.submitButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View resultView = inflater.inflate(R.layout.kaihu_page_first, container, false);
        // initViews must run before applyTheme, because applyTheme uses the view fields that
        // initViews assigns.
        initViews(resultView);
        applyTheme(resultView);
        // The agreement box starts unticked, so the button starts in its unticked state.
        new AgreementCheckListener(this).onCheckedChanged(agreeCheckBox, agreeCheckBox.isChecked());
        return resultView;
    }
    
    private void initViews(View resultView) {
        verifyView = (MobileVerifyView) resultView.findViewById(R.id.mobileVerifyView);
        // Registers this fragment so that onGetCodeClick is called back when the user asks for a
        // code.
        verifyView.setClickInterface(this);
        
        submitButton = (Button) resultView.findViewById(R.id.bt_commit);
        
        agreeCheckBox = (CheckBox) resultView.findViewById(R.id.rb_agree);
        clauseLink = (TextView) resultView.findViewById(R.id.tv_agree);
        hintText = (TextView) resultView.findViewById(R.id.tv_hint);
        helpLink = (TextView) resultView.findViewById(R.id.tv_help);
        
        helpLink.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clauseLink.setOnClickListener(this);
        // Checkbox changes go to a separate listener object that is handed this fragment, not to
        // onClick.
        agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(FirstPageFragment.this));
    }
    
    private void applyTheme(View resultView) {
        // Every colour and drawable here is resolved through ThemeManager from a base resource id,
        // so the page follows the current theme instead of the raw resources.
        int btResId = ThemeManager.getDrawableRes(activity, R.drawable.button_bg_selector);
        submitButton.setBackgroundResource(btResId);
        
        int linkColor = ThemeManager.getColor(activity, R.color.blue_4b74f0);
        clauseLink.setTextColor(linkColor);
        helpLink.setTextColor(linkColor);
        
        int selectorReses = ThemeManager.getDrawableRes(activity, R.drawable.check_box_gou_selector);
        agreeCheckBox.setButtonDrawable(selectorReses);
        
        int hintColor = ThemeManager.getColor(activity, R.color.text_dark_color);
        hintText.setTextColor(hintColor);
        
        int imageRes = ThemeManager.getDrawableRes(activity, R.drawable.mgkh_firstpage_iv1);
        Drawable drawable1 = getResources().getDrawable(imageRes);
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing until bounds
        // are set, so each drawable is first sized to its minimum width and height.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        TextView tv1 = (TextView) resultView.findViewById(R.id.tv_feature1);
        tv1.setTextColor(ThemeManager.getColor(activity, R.color.text_middle_color));
        // The image goes in the top slot, above the label text, with the xrpc_2 dimension as the
        // gap.
        tv1.setCompoundDrawables(null, drawable1, null, null);
        tv1.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.xrpc_2));
        
        // The same four steps repeat for the second and third feature labels, each with its own
        // image resource.
        imageRes = ThemeManager.getDrawableRes(activity, R.drawable.mgkh_firstpage_iv2);
        Drawable drawable2 = getResources().getDrawable(imageRes);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        TextView tv2 = (TextView) resultView.findViewById(R.id.tv_feature2);
        tv2.setTextColor(ThemeManager.getColor(activity, R.color.text_middle_color));
        tv2.setCompoundDrawables(null, drawable2, null, null);
        tv2.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.xrpc_2));
        
        imageRes = ThemeManager.getDrawableRes(activity, R.drawable.mgkh_firstpage_iv3);
        Drawable drawable3 = getResources().getDrawable(imageRes);
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
        TextView tv3 = (TextView) resultView.findViewById(R.id.tv_feature3);
        tv3.setTextColor(ThemeManager.getColor(activity, R.color.text_middle_color));
        tv3.setCompoundDrawables(null, drawable3, null, null);
        tv3.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.xrpc_2));
    }
    
    /**
     * Returns null instead of throwing when asked before the view exists.
     */
    public String getInputPhone() {
        return verifyView == null ? null : verifyView.getInputPhone();
    }

    /**
     * 校验手机号（11位）和验证码，不通过时提示
     */
    private boolean checkInput(){
        boolean result = true;
        
        // The phone number must be non-null and exactly 11 characters long; only the length is
        // checked, not the characters. The code must not be empty.
        if(verifyView.getInputPhone()!=null && verifyView.getInputPhone().length() == 11 
                && verifyView.getInputVerifyCode().length() > 0){
        
        } else {
            // Both failure cases show the same toast text, so the message does not say which field
            // was wrong.
            ToastHelper.makeText(activity, 
                    getResources().getString(R.string.mgkh_history_dialog_input) , 
                    2000, 3).show();
            result = false;
        }
        
        return result;
    }
    
    private void showAgreement(){
        // A new dialog is built on every tap of the clause link.
        PolicyDialog dialog = new PolicyDialog(getActivity(), 1);
        dialog.show();
    }

    /**
     * 按钮的OnClick事件
     */
    @Override
    public void onClick(View v) {
        if(R.id.bt_commit == v.getId()){
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            // A missing, temporary or expired login stops the submit before any input check, and
            // an ErrorAction is handed to the middleware instead.
            if(userInfo==null || userInfo.isTemporary() || HexinApplication.getInstance().isLoginExpired()){
                ErrorAction errorAction = new ErrorAction(1, 0, false);
                MiddlewareProxy.executorAction(errorAction);
            } else {
                // The request is posted only after the local check passes; the analytics event is
                // logged when the request is sent, not when a reply arrives.
                if(checkInput()){
                    checkCode(verifyView.getInputPhone(), verifyView.getInputVerifyCode());
                    sendCbasEvent("kaihu1.rt.meigukaihu");
                }
            }
        } else if(R.id.tv_agree == v.getId()) {
            showAgreement();
            sendCbasEvent("tiaokuan.rt.meigukaihu");
        } else if(R.id.tv_help == v.getId()){
            // Opens the help page through the activity.
            MeiguKaihuActivity.startPage(activity, MeiguKaihuActivity.PAGE_HELP);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // verifyView is assigned in onCreateView, so this clear relies on the view having been
        // created.
        verifyView.clear();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        
        // Pauses the verify view's timer while the fragment is hidden and resumes it when the
        // fragment is shown again.
        if(hidden){
            verifyView.pauseTimer();
        } else {
            verifyView.resumeTimer();
        }
    }
    
    /**
     * “获取验证码”点击的回调函数
     */
    @Override
    public void onGetCodeClick() {
        // Only logs the analytics event for the code button.
        sendCbasEvent("yanzhengma.rt.meigukaihu");
    }
    

}
