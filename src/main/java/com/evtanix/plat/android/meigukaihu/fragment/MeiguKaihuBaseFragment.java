/*
 * Shared base for the pages of the flow. It caches the hosting MeiguKaihuActivity in onCreate,
 * owns a single loading dialog and a single alert dialog, and builds the multipart requests that
 * the pages post through KaihuNetworkHelper. Each request method shows the loading dialog, fills a
 * map of StringBody parts, builds the URL from a format string resource plus an action name, and
 * passes a callback object that is given this fragment. The public static methods expose the
 * private result, the alert and the dialog and success steps to code outside the class. Subclasses
 * must let onCreate run before calling anything that uses activity.
 */
package com.evtanix.plat.android.meigukaihu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.evtanix.app.CbasReceiver;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.MeiguKaihuActivity;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.entity.mime.content.StringBody;

import unnamed.KaihuLoadingDialog;
import unnamed.DialogFactory;
import unnamed.WeituoDialog;
import unnamed.UserInfo;
import unnamed.KaihuInfo;
import unnamed.MeiguKaihuBaseHandler;
import unnamed.CloseDialogFinishListener;
import unnamed.MeiguDismissDialogListener;
import unnamed.MeiguFormSubmitCallback;
import unnamed.PhotoCallback;
import unnamed.SubmitErrorCallback;
import unnamed.VerifyStepCallback;
import unnamed.FragmentSuccessCallback;
import unnamed.FragmentSecondaryCallback;
import unnamed.KaihuNetworkHelper;

public class MeiguKaihuBaseFragment extends Fragment {
    
    /**
     * Set in onCreate by casting getActivity, so hosting this fragment in any other activity
     * throws ClassCastException. It is null before onCreate.
     */
    public MeiguKaihuActivity activity;
    /**
     * Created during construction, before activity is set, and given this fragment.
     */
    public Handler handler = new MeiguKaihuBaseHandler(this);
    
    /**
     * Created on the first showLoading and reused for every later request.
     */
    private KaihuLoadingDialog loadingDialog;
    
    /**
     * Only one alert is kept: each new retry or error dialog dismisses the one that is showing
     * before it replaces it.
     */
    private WeituoDialog alertDialog;
    
    private KaihuInfo resultInfo;
    
    public static KaihuInfo getResultInfo(MeiguKaihuBaseFragment fragment) {
        return fragment.resultInfo;
    }

    public static void setResultInfo(MeiguKaihuBaseFragment fragment, KaihuInfo info) {
        fragment.resultInfo = info;
    }

    public static WeituoDialog getAlertDialog(MeiguKaihuBaseFragment fragment) {
        return fragment.alertDialog;
    }

    public static void showRetryDialogFor(MeiguKaihuBaseFragment fragment) {
        fragment.showRetryDialog();
    }

    public static void showErrorDialogFor(MeiguKaihuBaseFragment fragment, String msg) {
        fragment.showErrorDialog(msg);
    }

    public static void notifyCommitSuccessFor(MeiguKaihuBaseFragment fragment) {
        fragment.notifyCommitSuccess();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MeiguKaihuActivity) getActivity();
    }
        
    protected void showLoading(String tip) {
        if (loadingDialog == null) {
            loadingDialog = new KaihuLoadingDialog(activity);
        }
        // It cannot be cancelled by the back key or by an outside touch, so it stays until
        // dismissLoading is called.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
    	loadingDialog.setMessage(tip);
        loadingDialog.show();
    }
    
    /**
     * 隐藏加载框
     */
    public void dismissLoading() {
        // Safe to call repeatedly or before any loading was shown.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    
    private void showRetryDialog(){
        // Does nothing until onCreate has set activity.
        if(activity!=null){
            if(alertDialog != null && alertDialog.isShowing()){
                alertDialog.dismiss();
            }

            alertDialog = DialogFactory.createSingleButtonDialog(activity,
                getString(R.string.mgkh_kaihu_dialog_title), 
                getString(R.string.mgkh_netwrok_unknown),
                getResources().getString(R.string.mgkh_dialog_btn_ok));
            // The confirm button of the retry dialog gets CloseDialogFinishListener, while the
            // error dialog below uses MeiguDismissDialogListener.
            alertDialog.findViewById(R.id.rt_dialog_confirm)
                    .setOnClickListener(new CloseDialogFinishListener(MeiguKaihuBaseFragment.this));
            alertDialog.show();
        }
    }
    
    private void showErrorDialog(String msg){
        if(activity!=null){
            if(alertDialog != null && alertDialog.isShowing()){
                alertDialog.dismiss();
            }

            // The message is appended directly after the mgkh_kaihu_error text with no separator,
            // so an empty msg shows only that text.
            alertDialog = DialogFactory.createSingleButtonDialog(activity,
                getString(R.string.mgkh_kaihu_dialog_title), 
                getString(R.string.mgkh_kaihu_error) + msg,
                getResources().getString(R.string.mgkh_dialog_btn_ok));
            alertDialog.findViewById(R.id.rt_dialog_confirm)
                    .setOnClickListener(new MeiguDismissDialogListener(MeiguKaihuBaseFragment.this));
            alertDialog.show();
        }
    }
    
    /**
     * 
     * @param page
     */
    public void sendCbasEvent(String page){
        if(activity != null){
            // Sends the analytics key as a broadcast with CbasReceiver's action and extra name;
            // nothing is sent while activity is null.
            Intent interIntent = new Intent(CbasReceiver.ACTION_CBAS);
            interIntent.putExtra(CbasReceiver.EXTRA_CBAS_OBJ, page);
            activity.sendBroadcast(interIntent);
        }
    } 
    
    /**
     * 提交完毕时候，发送一条消息，构造一个bundle数据，传递给MeiguKaihuActivity
     */
    private void notifyCommitSuccess() {
        if(activity!=null){
            Bundle bundle = new Bundle();
            
            String timeCommit = null;
            String timeFinish = null;
            // The two times come from the activity's KaihuInfo, not from resultInfo. If it is
            // null, both extras are stored as null.
            KaihuInfo resuletInfo = activity.getKaihuInfo();
            
            if(resuletInfo!=null){
                timeFinish = resuletInfo.getExpectedTime();
                timeCommit = resuletInfo.getApplyDay();
            }

            bundle.putString("timeCommit", timeCommit);
            bundle.putString("timeFinish", timeFinish);
            bundle.putInt("resultType", 2);
            // The bundle goes to the activity's switchPage under the page key resultCommitSuccess.
            activity.switchPage("resultCommitSuccess", bundle);        
        }
    }
    
    /************** 开户的网络请求 ***********************/
    
    /**
     * 获取创建帐户所必须的参数
     */
    public void queryClientInfo() {
        showLoading(getString(R.string.mgkh_process));
        
        // The map stays empty, so the action in the URL is the only thing this request sends.
        HashMap<String, Object> params = new HashMap<String, Object>();
        //请求参数
        StringBuilder sb = new StringBuilder();
        // The URL is the mgkh_format1 string with action=ClientInfoQuery appended directly; no
        // separator is added here, so the resource must already end where a parameter can follow.
        sb.append(getString(R.string.mgkh_format1));
        sb.append("action=");
        sb.append("ClientInfoQuery");
        KaihuNetworkHelper.postMultiParts(sb.toString(), params, new MeiguFormSubmitCallback(MeiguKaihuBaseFragment.this));
    }
    
    /**
     * 提交电话、姓名和邮箱
     */
    protected void submitUserBook(String mobile, String name, String email){
        showLoading(getString(R.string.mgkh_submitting));
        
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            //真实参数值
            params.put("user_name", new StringBody(name, Charset.forName("UTF-8")));
            params.put("mobile_tel", new StringBody(mobile, Charset.forName("UTF-8")));
            params.put("email", new StringBody(email, Charset.forName("UTF-8")));
            
            //请求url
            StringBuilder sb = new StringBuilder();
            // This request is the only one here that uses the mgkh_format3 base.
            sb.append(getString(R.string.mgkh_format3));
            sb.append("action=");
            sb.append("userbook");
            KaihuNetworkHelper.postMultiParts(sb.toString(), params, new PhotoCallback(MeiguKaihuBaseFragment.this));
        } catch (UnsupportedEncodingException e) { 
            e.printStackTrace();
        }
    }
    
    /**
     * 验证电话和验证码
     */
    protected void checkCode(String mobile, String code){
        showLoading(getString(R.string.mgkh_submitting));
        // Stays empty when there is no user or no user id, so the ths_userid part is still sent,
        // with an empty value.
        String userId = "";
        
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            // No charset is given for these parts, unlike the UTF-8 parts in submitUserBook and
            // submitClientInfo.
            params.put("mobile_tel", new StringBody(mobile));
            params.put("code", new StringBody(code));
            UserInfo userInfo = MiddlewareProxy.getUserInfo();
            if(userInfo!=null && userInfo.getUserId()!=null){
                userId = userInfo.getUserId();
            }
            params.put("ths_userid", new StringBody(userId));
            params.put("version", new StringBody("G037.08.55"));
            
            //请求参数
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.mgkh_format1));
            sb.append("action=");
            sb.append("Checkcode");
            // The reply is handled by SubmitErrorCallback, which is given this fragment.
            KaihuNetworkHelper.postMultiParts(sb.toString(), params, new SubmitErrorCallback(MeiguKaihuBaseFragment.this));
        } catch (UnsupportedEncodingException e) { 
            e.printStackTrace();
        }
    }
    
    /**
     * 提交答卷数据
     */
    protected void uploadTestPaper(String paperAnswer){
        showLoading(getString(R.string.mgkh_process));
        
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            // MoreInfoFragment passes its built question-and-choice string here unchanged.
            params.put("paper_answer", 
                    new StringBody(paperAnswer));
            
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.mgkh_format1));
            sb.append("action=");
            sb.append("uploadTestpaper");
            KaihuNetworkHelper.postMultiParts(sb.toString(), params, new VerifyStepCallback(MeiguKaihuBaseFragment.this));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 提交（最后一步）
     */
    protected void confirmSubmit(){
        showLoading(getString(R.string.mgkh_submit));

        // An empty map again: only the ConfirmSubmit action identifies the request.
        HashMap<String, Object> params = new HashMap<String, Object>();
        
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.mgkh_format1));
        sb.append("action=");
        sb.append("ConfirmSubmit");
        KaihuNetworkHelper.postMultiParts(sb.toString(), params, new FragmentSuccessCallback(MeiguKaihuBaseFragment.this));
    }
    
    /**
     * 提交个人信息
     */
    public void submitClientInfo(String lastName, String lastnameEn, String firstname, String firstnameEn, 
            String idNo, String address, String email){
        showLoading(getString(R.string.mgkh_add));
        HashMap<String, Object> params = new HashMap<String, Object>();
        
        try {
            params.put("lastname", 
                    new StringBody(lastName, Charset.forName("UTF-8")));
            params.put("firstname", 
                    new StringBody(firstname, Charset.forName("UTF-8")));
            params.put("lastname_en", 
                    new StringBody(lastnameEn, Charset.forName("UTF-8")));
            params.put("firstname_en", 
                    new StringBody(firstnameEn, Charset.forName("UTF-8")));
            params.put("id_no", 
                    new StringBody(idNo, Charset.forName("UTF-8")));
            params.put("id_address", 
                    new StringBody(address, Charset.forName("UTF-8")));
            params.put("e_mail", 
                    new StringBody(email, Charset.forName("UTF-8")));
            // The two image URL parts are always sent empty.
            params.put("img_6A_url", new StringBody(""));
            params.put("img_6B_url", new StringBody(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
         
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.mgkh_format1));
        sb.append("action=");
        sb.append("updateClientInfo");
        KaihuNetworkHelper.postMultiParts(sb.toString(), params, new FragmentSecondaryCallback(MeiguKaihuBaseFragment.this));
    }

    public KaihuInfo getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(KaihuInfo resultInfo) {
        this.resultInfo = resultInfo;
    }
}
