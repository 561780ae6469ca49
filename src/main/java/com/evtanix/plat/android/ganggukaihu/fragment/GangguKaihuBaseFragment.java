/*
 * Base for every page of the account-opening flow, holding state shared with the host
 * GangguKaihuActivity and the network requests that pages make. onCreate copies qsId, source and
 * brandId from the activity and builds baseUrl. Each request method appends an "action=..." query
 * to baseUrl and posts multipart parts through KaihuNetworkHelper, with a callback object bound to
 * this fragment. Each request first shows the shared non-cancelable loading dialog, and the public
 * dismissProgress closes it. goNext and goPrevious move through the activity's page-name list by
 * index. The static helpers give outside classes access to private members: the confirm dialog,
 * the open-result request and cachedItems.
 */
package com.evtanix.plat.android.ganggukaihu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.evtanix.app.CbasReceiver;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.GangguKaihuActivity;
import com.evtanix.plat.android.meigukaihu.MeiguKaihuTitleBar;
import com.evtanix.util.HexinUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

import unnamed.ApplyCallback;
import unnamed.ClientFormData;
import unnamed.DialogFactory;
import unnamed.FirstPageClickListener;
import unnamed.FormSubmitCallback;
import unnamed.FourthStepCallback;
import unnamed.FragmentDismissDialogListener;
import unnamed.FragmentHandler;
import unnamed.KaihuLoadingDialog;
import unnamed.KaihuNetworkHelper;
import unnamed.SixthStepCallback;
import unnamed.StatusResultCallback;
import unnamed.SubmitCallback;
import unnamed.TenthStepCallback;
import unnamed.ThirdStepCallback;
import unnamed.UserInfo;

public abstract class GangguKaihuBaseFragment extends Fragment {
	/**
	 * Each fragment instance gets its own FragmentHandler, constructed with a reference to this
	 * fragment.
	 */
	public Handler handler = new FragmentHandler(this);
	protected MeiguKaihuTitleBar titleBar;
	/**
	 * Assigned in onCreate by casting the host activity. The field is null before onCreate, and
	 * the cast throws ClassCastException if the host is any other activity type.
	 */
	public GangguKaihuActivity activity;
	/**
	 * Subclass click handlers read this flag to choose between moving on (goNext or showing a
	 * result page) and posting their form.
	 */
	protected boolean isSubmitted = false;
	/**
	 * Stays "" until onCreate copies it from the activity. Subclasses compare it with "90002" to
	 * choose layouts, URLs and action names.
	 */
	public String qsId = "" ;
	protected String source = "";
	protected String brandId = "";
	private KaihuLoadingDialog progressDialog;
	private String[] cachedItems;
	/**
	 * In the "90002" branch it ends with "&", so appending "action=Checkcode" to gateway G and
	 * version code 123 gives G + "versioncode=123&action=Checkcode". It stays null if no activity
	 * was attached at onCreate.
	 */
	protected String baseUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (GangguKaihuActivity)getActivity();
		if(activity != null) {
			qsId = activity.getQsId();
			source = activity.getSource();
			brandId = activity.getBrandId();
			// qsid 90002 needs the app version code in the base url
			if("90002".equals(qsId)) {
				baseUrl = getString(R.string.ganggu_kaihu_gateway) +
					"versioncode=" + HexinUtils.getAppVersionCode(activity) + "&";
			} else {
				baseUrl = getString(R.string.ganggu_kaihu_gateway);
			}
		}
		
	}

	/**
	 * 显示等待动画
	 */
	protected void showProgress(String text) {
		// The dialog is created once and reused. Its flags and message are set on every call, so a
		// later request can show different text.
		if(progressDialog == null)
			progressDialog = new KaihuLoadingDialog(activity);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(text);
		progressDialog.show();
	}
	
	/**
	 * 关闭等待动画
	 */
	public void dismissProgress() {
		// Does nothing when no dialog has been created yet or it is not showing.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 发送CBAS统计广播
	 */
	protected void sendCbasBroadcast(String cbasCode) {
		// The broadcast is skipped when no activity is attached.
		if(activity != null) {
			Intent intent = new Intent(CbasReceiver.ACTION_CBAS);
			intent.putExtra(CbasReceiver.EXTRA_CBAS_OBJ,
					cbasCode);
			activity.sendBroadcast(intent);
		}
	}
	
	/**
	 * 提交手机号和验证码信息
	 */
	protected void submitCheckCode(String phone, String varifycode, final boolean isQuery) {
		// The progress dialog is shown before the parts are built; SubmitCallback receives isQuery
		// and the phone number along with this fragment.
		showProgress(getString(R.string.btn_submit_process));
		HashMap<String, ContentBody> param = new HashMap<String, ContentBody>();
		try {
			param.put("mobile_tel", new StringBody(phone));
			param.put("code", new StringBody(varifycode));
			UserInfo userInfo = MiddlewareProxy.getUserInfo();
			// ths_userid is added only when a user with a non-null id exists, while mobile_tel,
			// code and qsid are always sent.
			if (userInfo != null && userInfo.getUserId() != null) {
				String userId = userInfo.getUserId();
				param.put("ths_userid", new StringBody(userId));
			}
			param.put("qsid", new StringBody(qsId));
			KaihuNetworkHelper.postMultiParts(baseUrl + "action=Checkcode",
					param, new SubmitCallback(GangguKaihuBaseFragment.this, isQuery, phone));
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}	

	protected void submitBasicInfo(ClientFormData clientData) {
		showProgress(getString(R.string.wait_frame_text));
		// Same form data, different endpoint: "90002" updates client info, and every other qsId
		// sets basic info.
		String actionName = "90002".equals(qsId) ? "action=updateClientInfo" : "action=setBasicInfo";
		
		// clientData both builds the request parts and is handed to FormSubmitCallback, so the
		// callback sees the same object that was submitted.
		KaihuNetworkHelper.postMultiParts(baseUrl + actionName, clientData.buildFormParts(), new FormSubmitCallback(this, clientData));
	}
	
	/**
	 * 提交各种信息
	 */
	protected void submitForm(HashMap<String, ContentBody> param, String actionName) {
		showProgress(getString(R.string.submit_process));
		// Identical to submitFormTagged except that the response goes to ThirdStepCallback instead
		// of FourthStepCallback.
		KaihuNetworkHelper.postMultiParts(baseUrl + actionName, param, new ThirdStepCallback(this));
	}
	
	/**
	 * 提交各种信息
	 */
	protected void submitFormTagged(HashMap<String, ContentBody> param, String actionName) {
		showProgress(getString(R.string.submit_process));
		KaihuNetworkHelper.postMultiParts(baseUrl + actionName, param, new FourthStepCallback(this));
	}
	
	/**
	 * 提交声明信息
	 */
	protected void submitStatement(HashMap<String, ContentBody> param) {
		showProgress(getString(R.string.submit_process));
		// Posts the caller's parts to the fixed UpdateStatement action.
		KaihuNetworkHelper.postMultiParts(baseUrl + "action=UpdateStatement"
				, param, new TenthStepCallback(GangguKaihuBaseFragment.this));
	}
	
	/**
	 * 提交开户申请
	 */
	protected void submitApply() {
		showProgress(getString(R.string.submit_process));
	
		// The part map is empty, so only the action in the URL identifies the request;
		// GetUserStatus and OpenResult are sent the same way.
		HashMap<String, ContentBody> param = new HashMap<String, ContentBody>();

		KaihuNetworkHelper.postMultiParts(baseUrl + "action=Apply"
				, param, new SixthStepCallback(GangguKaihuBaseFragment.this));
	}
	
	/**
	 * 主动查询用户当前状态
	 */
	public void queryUserStatus(boolean isManual) {

		showProgress(getString(R.string.submit_process));

		HashMap<String, ContentBody> param = new HashMap<String, ContentBody>();

		KaihuNetworkHelper.postMultiParts(baseUrl + "action=GetUserStatus",
				param, new StatusResultCallback(GangguKaihuBaseFragment.this, isManual));
	}
	
	/**
	 * 跳转到开户的下一页面
	 */
	public void goNext() {
		// nextIndex must be a valid position in getPageNames(). The new index is stored before the
		// page is shown, as the page reads it for its title.
		int nextIndex = activity.getCurrentIndex() + 1;
		activity.setCurrentIndex(nextIndex);
		activity.showPage(activity.getPageNames().get(nextIndex));
	}
	
	/**
	 * 返回上一页面
	 */
	public void goPrevious() {
		// Steps back one index in the activity's page list. Pages that must not step back by index
		// override this method: FirstPageFragment finishes the activity, and QueryFragment and
		// OutgivingFragment show named pages.
		int previousIndex = activity.getCurrentIndex() - 1;
		activity.setCurrentIndex(previousIndex);
		activity.showPage(activity.getPageNames().get(previousIndex));
	}
	
	protected String formatString(String pattern) {
		String ret = "";
		try {
			// The pattern receives the current index and the page count minus one; for example,
			// index 2 of 5 pages with "%d/%d" gives "2/4". Any exception, such as a bad pattern or
			// a null activity, returns "".
			ret = String.format(pattern, activity.getCurrentIndex(), activity.getPageCount() - 1);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	private void showConfirmDialog() {
		// Reachable only through openConfirmDialog. The confirm button gets a
		// FragmentDismissDialogListener and the cancel button a FirstPageClickListener, each
		// holding this fragment and the dialog.
		final Dialog confirmDialog = DialogFactory.createConfirmDialog(activity,
				getString(R.string.know_more_title),
				getString(R.string.know_more_content),
				getString(R.string.confirm),
				getString(R.string.cancels));
		Button confirmBtn = (Button) confirmDialog.findViewById(R.id.btn_determine);
		Button cancelBtn = (Button) confirmDialog.findViewById(R.id.btn_cancel);
		confirmBtn.setOnClickListener(new FragmentDismissDialogListener(
				GangguKaihuBaseFragment.this, confirmDialog));
		cancelBtn.setOnClickListener(new FirstPageClickListener(
				GangguKaihuBaseFragment.this, confirmDialog));
		confirmDialog.show();
	}
	
	/**
	 * 异步请求开户结果
	 */
	private void requestOpenResultAsync() {
		showProgress(getString(R.string.submit_process));

		HashMap<String, ContentBody> param = new HashMap<String, ContentBody>();

		KaihuNetworkHelper.postMultiParts(baseUrl + "action=OpenResult", 
				param, new ApplyCallback(GangguKaihuBaseFragment.this));

	}
	
	/**
	 * Each page stores the bar it will set titles on in onStart and onHiddenChanged.
	 */
	public abstract void setTitleBar(MeiguKaihuTitleBar titleBar);
	
	public static void openConfirmDialog(GangguKaihuBaseFragment fragment) {
		fragment.showConfirmDialog();
	}
	
	public static String[] setCachedItems(GangguKaihuBaseFragment fragment, String[] items) {
		// Returns the same array it stores, so callers can assign and use it in one expression.
		return fragment.cachedItems = items;
	}
	
	public static void requestOpenResult(GangguKaihuBaseFragment fragment) {
		fragment.requestOpenResultAsync();
	}
	
	public static String[] getCachedItems(GangguKaihuBaseFragment fragment) {
		return fragment.cachedItems;
	} 
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the loading dialog so that it does not stay on screen after the fragment is gone.
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
