/*
 * Base view for a broker-trading login panel that turns server replies into login steps, dialogs
 * and dispatched actions. Control messages feed verify codes, branch lists, account type and login
 * mode to subclass hooks; text structs are routed by frame id and type id; binary struct responses
 * either finish a login or carry XML for account, branch and bound-phone queries. Subclasses build
 * the views and render lists through the abstract hooks, while shared fields such as loginMode,
 * idle, pendingRequestId, pendingAction and yybManager carry state between calls. Dialogs and
 * login attempts are posted to the view's message queue rather than run inline.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Vector;

import unnamed.ProtocolConfig;
import unnamed.ComponentHost;
import unnamed.WeituoAccountManager;
import unnamed.YybRequestInfo;
import unnamed.TextStructNoticeRunnable;
import unnamed.ShowDialogRunnable;
import unnamed.ShowErrorRunnable;
import unnamed.GoWeituoHostDialogRunnable;
import unnamed.WeituoPromptRunnable;
import unnamed.ReloginRunnable;
import unnamed.LoginRunnable;
import unnamed.LoginState;
import unnamed.WeituoAccountChangeListener;
import unnamed.MainDataManager;
import unnamed.HexinPageFinishListener;
import unnamed.YybInfo;
import unnamed.YybManager;
import unnamed.HexinEnvironment;
import unnamed.RuntimeDataManager;
import unnamed.UserInfo;
import unnamed.ErrorAction;
import unnamed.Action;
import unnamed.ActionParam;
import unnamed.RuntimeParam;
import unnamed.ActionDispatcher;
import unnamed.InstanceIdAllocator;
import unnamed.StuffCtrlMessage;
import unnamed.NetResponse;
import unnamed.StuffTableMessage;
import unnamed.ConfigReader;
import unnamed.Logger;
import unnamed.QueryAccountParser;
import unnamed.PreferenceUtils;

/**
 * 委托登录组件基类
 */
public abstract class AbstractWeituoLogin extends RelativeLayout implements WeituoAccountChangeListener {
	/**
	 * Assigned from getContext() in onFinishInflate, so it stays null until inflation finishes.
	 */
	public Context context;

	/**
	 * Handed to InstanceIdAllocator.allocate on every getInstanceid call, so each outgoing request
	 * gets a fresh instance id tied to this session.
	 */
	protected ComponentHost weituoSession;
	/**
	 * When nonzero, a successful login response dispatches a param packet for this id and then
	 * resets it to 0; it takes precedence over pendingAction.
	 */
	protected int pendingRequestId = 0;
	/**
	 * Run once, off the back stack, after a successful login response when no pendingRequestId is
	 * set, then cleared.
	 */
	protected Action pendingAction;
	/**
	 * In handleResponse its length decides whether a branch-switch message may be sent; when it is
	 * null the control status is used in its place.
	 */
	public String[] yybList = null;
	/**
	 * When false, loginWithUserInfo skips all user checks and starts login with whatever mobile is
	 * stored.
	 */
	protected boolean userInfoCheckEnabled = true;
	/**
	 * Counts loginWithUserInfo calls made while checks are enabled; its parity picks the
	 * temporary-user path.
	 */
	private int retryCount = 0;

	/**
	 * 1 for normal login, 2 for account login; handleResponse resets it to 1 and raises it to 2
	 * only when the client-config control says so.
	 */
	public int loginMode = 1;
	public long timestamp = 0L;
	/**
	 * Reread from ConfigReader on each struct or control response; the values "552" and "33"
	 * switch on special paths.
	 */
	protected String qsid;
	/**
	 * Dereferenced without a null check by buildRequestData, sendRequest, handleStructResponse and
	 * the branch-list part of handleResponse, so it must be set before those run.
	 */
	public YybManager yybManager;
	/**
	 * May be null: getHandleWeituoYYBInfo then returns null and buildRequestData treats branch
	 * authentication as false.
	 */
	protected LoginState account;
	/** 证券营业部发生了变化 */
	protected boolean pendingYybSwitch;

	/**
	 * Filled only when qsid is "33", from the trimmed lines of control 36657.
	 */
	public String[] verifyCodes;
	/**
	 * While true, a 3053 text struct in account mode shows no login prompt.
	 */
	public boolean dialogShown = false;
	/**
	 * Set by a 3053 text struct when not in account mode.
	 */
	protected boolean pendingRelogin = false;

	private boolean loginEnabled = true;

	/**
	 * Supplied by the subclass; this class sends it what values 5 (branch switch, arg1 = index), 6
	 * (after a 3115 reset) and 7 (qsid "552" login reply).
	 */
	protected Handler handler;
	/**
	 * Static, so one value is shared by every instance.
	 */
	public static boolean jumpToMyTradeCaptialPage = false;
	protected boolean loginPending = false;
	// 登录窗口标题
	public String dialogTitle;
	/**
	 * Cleared after a successful login reply; resetLoginState then needs two calls to clear the
	 * runtime login flags.
	 */
	protected boolean idle = true;

	private final String noticeLabel = "公告";

	/**
	 * 初始化界面组件
	 */
	protected abstract void initView();

	/**
	 * 刷新营业部列表
	 */
	protected abstract void refreshYybList();

	/**
	 * 登录同花顺 接口登录
	 *
	 * @param loginMode
	 *            1 普通登录   2 帐户登录
	 */
	public abstract void loginThs(int loginMode);

	/**
	 * 刷新营业部列表界面
	 */
	protected abstract void applyYybList(YybList yybList, int yybListIndex);

	/**
	 * 刷新，验证码CODE部分
	 *
	 * @param icode
	 */
	protected abstract void applyCodeList(String[] icode,
			int ifocusvalcheck);

	public AbstractWeituoLogin(Context context, AttributeSet attributesets) {
		super(context, attributesets);
	}

	public AbstractWeituoLogin(Context context) {
		this(context, null);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The context field is assigned before initView so subclass view setup can read it.
		this.context = getContext();
		initView();
	};

	/**
	 * 设置当前账号
	 *
	 * @param thisAccount
	 */
	public void setCurrentAccount(LoginState thisAccount) {
		// A null account leaves loginMode as it was.
		this.account = thisAccount;
		if (account != null)
			loginMode = account.getLoginMode();
	}

	/**
	 * 判断当前用户信息是否完整
	 *
	 * @return
	 */
	protected boolean isUserInfoIncomplete(UserInfo userInfo) {
		boolean flag = false;
		// A null or temporary user also fires an ErrorAction before true is returned; otherwise
		// the user counts as incomplete only when no mobile is stored and the user name is not
		// itself a phone number, so user name "abc" with mobile "" gives true.
		if (userInfo == null || userInfo.isTemporary()) {
			MiddlewareProxy.executorAction(new ErrorAction(1,
					0, false));
			flag = true;
		} else if ((userInfo.getMobile() == null || userInfo
				.getMobile().length() == 0)
				&& !HexinUtils.checkMobilePhonenumber(userInfo.getUserName())) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 登录数据
	 *
	 * @return
	 */
	protected YybRequestInfo buildRequestData(String account_name,
			int mobilephone, int sysid, String passwd, String verify_code,
			String remember, int accountType, boolean addTrustPoint, String accountNum,String loginDev) {
		// 生成Qs地址组
		String qsContent = YybRequestInfo.buildQsContent(yybManager.getCurrentYyb());
		// Without branch addresses no request is built and null is returned, which makes
		// sendRequest do nothing.
		if (qsContent != null && !"".equals(qsContent)) {
			RuntimeDataManager runtimeManager = MiddlewareProxy
					.getmRuntimeDataManager();
			if (runtimeManager != null) {
				runtimeManager.setRuntimeCallback(null);
			}

			// The numeric arguments are passed on as decimal strings, so mobilephone 1 becomes
			// "1".
			String offerType = mobilephone + "";
			String isCustomerType = sysid + "";
			boolean isYybAuthen = false;
			if (account != null) {
				isYybAuthen = account.isYybAuthen();
			}
			YybRequestInfo yybRequestInfo = new YybRequestInfo(
					verify_code, remember, account_name, offerType,
					isCustomerType, passwd, qsContent, null, addTrustPoint,
					"1", isYybAuthen);
			yybRequestInfo.accountType = accountType;
			yybRequestInfo.accountNum = accountNum;
			yybRequestInfo.loginDev = loginDev;
			return yybRequestInfo;
		} else {
			return null;
		}
	}

	/**
	 * 发送正常消息
	 *
	 * @param yybrequestinfo
	 *            登录信息
	 * @param loginmodel
	 *            登录输入
	 * @param yybCode
	 *            yyb代码
	 */
	protected void sendRequest(
			HexinPageFinishListener.RequestParams requestParams,
			YybRequestInfo yybrequestinfo,
			int loginmodel, int yybCode) {
		// A null request, as buildRequestData returns when there are no branch addresses, is
		// silently dropped.
		if (yybrequestinfo != null) {

			HexinPageFinishListener.getInstance()
					.sendLoginRequest(requestParams,
							yybrequestinfo, loginmodel,
							yybCode,
							yybManager.getCurrentYyb());
		}
	}

	/**
	 * 获取处理的营业部信息
	 *
	 * @return
	 */
	protected YybInfo getHandleWeituoYYBInfo() {
		return account != null ? account.getYybInfo() : null;
	}

	/**
	 * STUCT结构数据
	 *
	 * @param stucttableMessage
	 * @return
	 */
	public boolean handleTextStruct(
			StuffTableMessage stucttableMessage) {

		int weituotypeid = stucttableMessage.getId();
		// Falls back to "提示" when the caption is null or empty, so the local title is never empty.
		String dialogTitle = "提示";
		if (stucttableMessage.getCaption() != null
				&& !"".equals(stucttableMessage.getCaption())) {
			dialogTitle = stucttableMessage.getCaption();
		}
		String dialogContent = stucttableMessage.getContent();
		Logger.log("AbstractWeituoLogin",
				"handleTextStruct##" + dialogContent);
		// Messages from the six listed frames take the else branch; all others are routed only by
		// their type id.
		if (stucttableMessage.getFrameId() != 2012
				&& stucttableMessage.getFrameId() != 2616
				&& stucttableMessage.getFrameId() != 2602
				&& stucttableMessage.getFrameId() != 1803
				&& stucttableMessage.getFrameId() != 1818
				&& stucttableMessage.getFrameId() != 1817) {
			// 3044 is success, 3051/3052 a plain dialog, 3088 the go-to-host-branch dialog, 3114
			// the login dialog and 3115 a reset followed by handler message 6 and a dialog.
			if (weituotypeid == 3044) {
				onLoginSuccess(dialogContent);
			} else if (weituotypeid == 3052 || weituotypeid == 3051) {// 弹窗
				showDialog(dialogTitle, dialogContent);
				// Each early false return skips the show log at the end; it is taken only when a
				// dialog is shown in this branch.
				return false;
			} else if (weituotypeid == 3088) {
				showGoWeituoHostDialog(dialogTitle, dialogContent);

			} else if (weituotypeid == 3114) {
				performLogin();
			} else if (weituotypeid == 3115) {
				resetLoginState();
				handler.sendEmptyMessage(6);
				showDialog(dialogTitle, dialogContent);
				return false;
			} else if (!TextUtils.isEmpty(dialogTitle)
					&& !TextUtils.isEmpty(dialogContent)) {
				showDialog(dialogTitle, dialogContent);
				return false;
			}
		} else {
			// Types 1026 and 1013 only get the temporary-user check; only 3026 goes on to
			// onPrepareLogin, and only for a user who has a phone number.
			if (weituotypeid == 3026
					|| stucttableMessage.getId() == 1026
					|| stucttableMessage.getId() == 1013) {
				UserInfo userInfo = MiddlewareProxy.getUserInfo();
				if (userInfo.isTemporary()) {
					MiddlewareProxy
							.executorAction(new ErrorAction(
									1, 0, false));
				} else if (HexinUtils
						.checkMobilePhonenumber(userInfo
								.getUserName())
						|| (userInfo.getMobile() != null && userInfo
								.getMobile().length() != 0)) {
					if (weituotypeid == 3026) {
						onPrepareLogin();
					}
				}
			}

			if (weituotypeid == 3045) {
				post(new TextStructNoticeRunnable(this));
			} else if (weituotypeid == 3046) {
				if (dialogContent != null) {
					showErrorMessage(dialogContent);
				}
			} else if (weituotypeid == 3053) {
				// In account mode a prompt is shown unless a dialog is already up; in normal mode
				// the relogin is only remembered.
				if (loginMode == 2) {
					if (!dialogShown) {
						showWeituoPrompt();
					}
				} else {
					pendingRelogin = true;
				}
			} else if (weituotypeid == 3055) {
				// The title is kept in the field as well as shown, with the string resource as the
				// starting value.
				this.dialogTitle = getResources().getString(
						R.string.weituo_login_dialog_title);
				if (!TextUtils.isEmpty(dialogTitle)) {
					this.dialogTitle = dialogTitle;
				}
				if (dialogContent != null) {
					showDialog(this.dialogTitle, dialogContent);
				}
			} else if (dialogTitle != null && dialogContent != null) {
				showDialog(dialogTitle, dialogContent);
			}
		}
		// Reached by every path without an early false return.
		Logger.logShow(stucttableMessage.getFrameId(),
				stucttableMessage.getPageId(),
				stucttableMessage.getInstanceId(), 10,
				"COMPONENT_SHOW_ENTILY");
		return true;
	}

	/**
	 * 组件处理二进制返回结果
	 *
	 * @param netResponse
	 */
	public boolean handleStructResponse(NetResponse netResponse) {

		// Type 1 is a login reply and type 4 carries XML; any other type only returns false.
		switch (netResponse.getDataType()) {
		case 1:
			qsid = new ConfigReader(getContext()).getValue("qsid");
			// For qsid "552" the reply does not finish the login here: if already logged in, the
			// runtime manager is told a relogin is needed, and handler message 7 is sent.
			if ("552".equals(qsid)) {
				RuntimeDataManager runtimeManager = MiddlewareProxy
						.getmRuntimeDataManager();
				if (runtimeManager != null
						&& runtimeManager.isWeituoLoggedIn()) {
					runtimeManager.setReloginNeeded(true);
				}
				handler.sendEmptyMessage(7);
				return false;
			} else {
				// Marking the view busy here makes the next resetLoginState call only restore idle
				// instead of clearing runtime flags.
				idle = false;

				HexinPageFinishListener.getInstance()
						.onLoginFinish(WeituoAccountManager
								.getInstance(getContext())
								.getRequestInfo(), loginMode, 0,
								yybManager.getCurrentYyb());

				//处理返回结果
				handleLoginResult(netResponse);
				Logger.logShow(2602, 1803, netResponse.getInstanceId(),
						10, "COMPONENT_SHOW_ENTILY");
				return true;
			}

		case 4: // '\004'
			// The data is parsed twice with fresh parsers and streams, first for query_account or
			// wlh_query_yyb and then for query_bind_phonenum.
			QueryAccountParser queryAccountParser = new QueryAccountParser();
			HexinUtils.stuffXml(new ByteArrayInputStream(
					netResponse.getData()), queryAccountParser);
			if (queryAccountParser.reqType != null
					&& queryAccountParser.reqType.equals("query_account")) {
				Vector<HashMap<String, String>> vector = queryAccountParser.rows;
				if (vector != null && vector.size() > 0) {
					// Only the first row is read; an empty mobile shows the bind-phone tip when
					// the runtime manager allows it, and a non-empty one starts login with it.
					String mobile = vector.get(0).get(
							"ckmobile");
					UserInfo userInfo = MiddlewareProxy
							.getUserInfo();
					if (userInfo != null) {
						userInfo.setMobile(mobile);
					}
					if (mobile == null
							|| mobile.length() == 0) {
						RuntimeDataManager runtimeManager = MiddlewareProxy
								.getmRuntimeDataManager();
						if (runtimeManager != null
								&& runtimeManager.isShowBindPhoneTip()) {
							showDialog(
									getResources()
											.getString(
													R.string.bind_phone_tip_title),
									getResources()
											.getString(
													R.string.bind_phone_tip_text));
						}
					} else {
						startLogin(true, mobile);
					}
				}
			} else if (queryAccountParser.reqType != null
					&& queryAccountParser.reqType.equals("wlh_query_yyb")) {
				// The new branch rows replace the manager's list before the subclass redraws it.
				yybManager.setYybList(queryAccountParser.rows);
				yybManager.updateYybList();
				refreshYybList();
			}
			QueryAccountParser bindPhoneParser = new QueryAccountParser();
			HexinUtils.stuffXml(new ByteArrayInputStream(
					netResponse.getData()), bindPhoneParser);
			if (bindPhoneParser.reqType != null
					&& bindPhoneParser.reqType.equals("query_bind_phonenum")) {
				if (bindPhoneParser.mobile != null
						&& bindPhoneParser.mobile.length() > 0) {

					String thsaccount = bindPhoneParser.mobile;
					UserInfo userInfo = MiddlewareProxy
							.getUserInfo();
					userInfo.setMobile(thsaccount);
					// The bound mobile is saved under the user id in the
					// "sp_userinfo_mobile_record" preferences before login starts with it.
					PreferenceUtils
							.putString(getContext(),
									"sp_userinfo_mobile_record",
									userInfo.getUserId(),
									thsaccount);
					startLogin(true, thsaccount);
				} else {
					RuntimeDataManager runtimeManager = MiddlewareProxy
							.getmRuntimeDataManager();
					if (runtimeManager != null
							&& runtimeManager.isShowBindPhoneTip()) {
						showDialog(
								getResources()
										.getString(
												R.string.bind_phone_tip_title),
								getResources()
										.getString(
												R.string.bind_phone_tip_text));
					}
				}
			}
			Logger.logShow(2016, 1002, netResponse.getInstanceId(), 10,
					"COMPONENT_SHOW_ENTILY");
			// Case 4 always ends with false, even after a login was started.
			break;
		}
		return false;
	}

	/**
	 * 处理返回信息
	 */
	public void handleResponse(StuffCtrlMessage netHandler) {
		int status = netHandler.getStatus();
		// Status -1 shortcuts the whole message: normal mode opens the login dialog, account mode
		// runs the success path with no message.
		if (status == -1) {
			if (loginMode == 1) {
				performLogin();
			} else if (loginMode == 2) {
				onLoginSuccess(null);

			}
			return;
		}

		String verifycode = netHandler.getCtrlContent(36609);
		Logger.d("WTL", "content=" + verifycode);
		// Only the low byte of the control flag is used, so a flag of 0x105 gives 5.
		int verifycodeviewcheck = netHandler.getCtrlFlag(36609) & 0xFF;
		if (verifycode != null) {
			String[] entry = verifycode.split("\n");
			if (verifycode != null) {
				applyCodeList(entry, verifycodeviewcheck);
			}
		}
		int ifocusvalcheck = getYybIndex();
		int n = yybList == null ? status : yybList.length;
		// A branch-switch message carrying the stored index is sent at most once per
		// pendingYybSwitch, and only when the server's branch flag differs from that index.
		if (verifycodeviewcheck != ifocusvalcheck && n > 0) {
			if (pendingYybSwitch) {
				pendingYybSwitch = false;

				Message message = new Message();
				message.what = 5;
				message.arg1 = ifocusvalcheck;
				handler.sendMessage(message);
			}
		}
		// The qsid is reread here because handleStructResponse may not have run yet.
		qsid = new ConfigReader(getContext()).getValue("qsid");
		if ("33".equals(qsid)) {
			String code = netHandler.getCtrlContent(36657);
			Logger.d("WTL", "code=" + code);
			int codeFocusValCheck = netHandler.getCtrlFlag(36657) & 0xFF;
			if (code != null) {
				String[] codeEntry = code.split("\n");
				if (codeEntry != null && codeEntry.length > 0) {
					verifyCodes = new String[codeEntry.length];
					for (int i = 0; i < codeEntry.length; i++) {
						verifyCodes[i] = codeEntry[i].trim();
					}
				}
			}
		}
		String bcode = netHandler.getCtrlContent(36610);
		if (bcode != null) {
			String[] tmp = bcode.split("\n");
			YybList list = parseYybList(tmp);
			int bcodeviewcheck = netHandler.getCtrlFlag(36610) & 0xFF;
			int accountTypeCheck = getAccountTypeIndex();
			int tempAccountTypeCheck = yybManager.getAccountType();
			// A server flag equal to the stored index, or 0, defers to the manager's account type
			// unless that is -1, in which case the stored index is used; any other flag wins and
			// is saved in the manager. For example, stored 1, manager -1 and flag 0 give 1, while
			// flag 2 sets the manager to 2 and shows 2.
			if (bcodeviewcheck == accountTypeCheck || bcodeviewcheck == 0) {
				if (tempAccountTypeCheck != -1) {
					bcodeviewcheck = tempAccountTypeCheck;
				} else {
					bcodeviewcheck = accountTypeCheck;
				}
			} else {
				yybManager.setAccountType(bcodeviewcheck);
			}
			applyYybList(list, bcodeviewcheck);
		}
		// Each control message resets the mode first, so a message without control 36642 leaves
		// normal login.
		loginMode = 1; // 默认为普通登录
		String clientConfig = netHandler.getCtrlContent(36642);

		if (clientConfig != null) {
			// 客户端控制
			String[] tmp = clientConfig.split("\n");
			if (tmp != null && tmp.length > 0) {
				try {
					// Only the first line counts: "1" gives account mode, while any other number
					// or unparsable text gives normal mode.
					int value = Integer.parseInt(tmp[0]);
					if (value == 1) {
						loginMode = 2;
					} else {
						loginMode = 1;
					}
				} catch (Exception e) {
					loginMode = 1;
				}
			}
		}
	}

	private YybList parseYybList(String[] tmp) {
		// A null or empty array gives null, and handleResponse passes that null straight to
		// applyYybList.
		YybList list = null;
		if (tmp != null && tmp.length > 0) {
			list = new YybList();
			list.names = new String[tmp.length];
			list.codes = new String[tmp.length];
			for (int i = 0; i < tmp.length; i++) {
				// Each line is one code character followed by the name, so "0Main" gives code "0"
				// and name "Main". An empty line gives an empty code and name.
				list.names[i] = tmp[i].length() > 0 ? tmp[i].substring(1) : "";
				list.codes[i] = tmp[i].length() > 0 ? tmp[i].substring(0, 1) : "";
			}
		}
		return list;
	}

	/**
	 * Two parallel arrays of the same length, where names[i] and codes[i] describe the same entry.
	 */
	public static class YybList {
		public String[] names;
		public String[] codes;

		protected YybList() {
		}
	}

	/**
	 * All the index settings below share the "weituo_login_index" preference store and read back
	 * as 0 when unset.
	 */
	protected void setYybIndex(int idx) {
		PreferenceUtils.putInt(getContext(),
				"weituo_login_index",
				"_key_wt_yyb_index", idx);
	}

	protected int getYybIndex() {
		return PreferenceUtils.getInt(getContext(),
				"weituo_login_index",
				"_key_wt_yyb_index", 0);
	}

	protected void setPtYybIndex(int idx) {
		PreferenceUtils.putInt(getContext(),
				"weituo_login_index",
				"_key_wt_pt_yyb_index", idx);
	}

	protected void setXyYybIndex(int idx) {
		PreferenceUtils.putInt(getContext(),
				"weituo_login_index",
				"_key_wt_xy_yyb_index", idx);
	}

	protected void setAccountTypeIndex(int idx) {
		PreferenceUtils.putInt(getContext(),
				"weituo_login_index",
				"_key_wt_account_type_index", idx);
	}

	protected int getAccountTypeIndex() {
		return PreferenceUtils.getInt(getContext(),
				"weituo_login_index",
				"_key_wt_account_type_index", 0);
	}

	/**
	 * 重置登录状态
	 */
	public void resetLoginState() {
		// After a login reply has cleared idle, the first call only sets idle back; only a call
		// while idle clears the runtime login flags and restores the default login status.
		if (!idle) {
			idle = true;
		} else {
			RuntimeDataManager runtimeManager = MiddlewareProxy
					.getmRuntimeDataManager();
			if (runtimeManager != null) {
				runtimeManager.setWeituoLoginPending(false);
				runtimeManager.setAccountSwitched(false);
				runtimeManager.setWeituoLoginFinished(false);
				runtimeManager.setCreditLogin(false);
				runtimeManager.setLoginSucceeded(false);
				runtimeManager.setLoginStatus(runtimeManager.getDefaultLoginStatus());
				runtimeManager.setLastLoginInfo(null);
			}
		}
	}

	/**
	 * 处理登陆返回结果
	 *
	 */
	protected void handleLoginResult(NetResponse netResponse) {
		if (netResponse != null && netResponse.getData() != null) {
			// A login reply with data runs the pending request id first, then the pending action,
			// and only when neither exists opens the login dialog; each pending item is dispatched
			// off the back stack once.
			if (pendingRequestId != 0) {
				Action pendingRequestAction = ActionDispatcher
						.createParamPacket(0, pendingRequestId, 5,
								pendingRequestId);
				pendingRequestAction.setAddToStack(false);
				pendingRequestId = 0;
				MiddlewareProxy
						.executorAction(pendingRequestAction);
			} else if (pendingAction != null) {
				pendingAction.setAddToStack(false);
				MiddlewareProxy.executorAction(pendingAction);
				pendingAction = null;
			} else {
				showLoginDialog();
			}
		} else {
			// A reply without data shows a notice, records exception 4, and clears the stored
			// request info and last request time so a later attempt starts fresh.
			showDialog(
					getContext().getResources().getString(R.string.dialog_default_title),
					getContext()
							.getResources()
							.getString(
									R.string.text_no_7days_accout));
			MiddlewareProxy.recordWeituoException(4, -1);
			WeituoAccountManager.getInstance(getContext()).setRequestInfo(
					null);
			WeituoAccountManager.getInstance(getContext())
					.setLastRequestTime(0L);
		}
	}

	private void performLogin() {
		showLoginDialog();
	}

	/**
	 * 登录成功
	 */
	protected void onLoginSuccess(String dialogContent) {
		// The runtime manager is used without a null check, so it must exist when a login
		// succeeds.
		RuntimeDataManager runtimeManager = MiddlewareProxy
				.getmRuntimeDataManager();
		((HexinApplication)getContext().getApplicationContext())
				.setWeituoAccount(null);
		runtimeManager.setCreditLogin(true);
		runtimeManager.setWeituoLoginPending(true);
		runtimeManager.setNormalLogin(false);
		// Action 2647 with the "xyyyb" parameter is dispatched off the back stack after the
		// credit-login flags are set.
		Action sendBroadcastAction = new Action(0, 2647);
		ActionParam actionParam = new ActionParam(
				0, "xyyyb");
		sendBroadcastAction.setAddToStack(false);
		sendBroadcastAction.setParam(actionParam);
		MiddlewareProxy.executorAction(sendBroadcastAction);
		if (!TextUtils.isEmpty(dialogContent)) {
			showErrorMessage(dialogContent);
		}
	}

	/**
	 * 显示登录窗口
	 */
	protected void showLoginDialog() {
		// isLoggedIn has side effects, so calling this clears the application's account and, when
		// not logged in, marks a login as pending before the login action is dispatched.
		if (!isLoggedIn()) {
			Action action = ProtocolConfig.createLoginAction(null);
			action.setParam(new RuntimeParam(
					57, true));
			action.setAddToStack(false);
			MiddlewareProxy.executorAction(action);
		}
	}

	/**
	 * @return
	 */
	protected boolean isLoggedIn() {
		((HexinApplication)getContext().getApplicationContext())
				.setWeituoAccount(null);
		// The application's stored account is cleared on every call, whatever the result.
		RuntimeDataManager mgr = HexinEnvironment.getInstance().getRuntimeDataManager();
		if (mgr.isWeituoLoggedIn()) {
			return true;
		}
		mgr.setWeituoLoginPending(true);
		return false;
	}

	/**
	 *
	 * @param title
	 * @param content
	 */
	protected void showDialog(String title, String content) {
		// Posting queues the dialog on the view's message queue, so callers on other threads can
		// use this.
		post(new ShowDialogRunnable(this, title, content));
	}

	protected void onPrepareLogin() {
		// 重载这个函数来发起取用户信息
	}

	/**
	 * 查询后台用户帐户信息
	 */
	private void requestUserInfo() {
		MiddlewareProxy.request(2602, 20307, 10000,
				1310720, "");
	}

	/**
	 * 登录失败
	 *
	 * @param message
	 */
	protected void showErrorMessage(String message) {
		post(new ShowErrorRunnable(this, message));
	}

	/**
	 * 显示去本营业部的对话框
	 *
	 * @param title
	 * @param content
	 */

	public void showGoWeituoHostDialog(CharSequence title, CharSequence content) {
		post(new GoWeituoHostDialogRunnable(this, title, content));
	}

	/**
	 * 提示去登录
	 */
	protected void showWeituoPrompt() {
		post(new WeituoPromptRunnable(this));
	}

	/**
	 * 不含有特殊字符
	 *
	 * @param account_name
	 * @return
	 */
	private boolean hasNoSpecialChars(String account_name) {
		return !account_name.contains("#")
				&& !account_name.contains("|")
				&& !account_name.contains("*")
				&& !account_name.contains("&")
				&& !account_name.contains("￥");
	}

	/**
	 * 构建登录对话窗口
	 *
	 * @param context
	 * @return
	 */
	private Dialog buildDialog(Context context) {
		Dialog d = null;
		if (context != null) {
			d = new Dialog(context, R.style.dialog_style);
			LayoutInflater li = LayoutInflater.from(context);
			View winView = li.inflate(
					2130903254, null);
			winView.setBackgroundColor(ThemeManager.getColor(
					context,
					2131427610));
			TextView tv = (TextView)winView
					.findViewById(R.id.dialog_title);
			tv.setTextColor(ThemeManager.getColor(context,
					R.color.text_dark));
			winView.findViewById(2131493662)
					.setBackgroundColor(
							ThemeManager.getColor(
									context,
									R.color.divider_color));
			winView.findViewById(2131493367)
					.setBackgroundColor(
							ThemeManager.getColor(
									context,
									2131427864));
			EditText et = (EditText)winView.findViewById(2131493794);
			et.setHintTextColor(ThemeManager.getColor(getContext(),
					2131428000));

			Button loginThsBtn = (Button)winView
					.findViewById(R.id.ok_btn);
			loginThsBtn.setBackgroundResource(ThemeManager
					.getDrawableRes(context,
							2130838405));
			loginThsBtn.setTextColor(ThemeManager.getColor(context,
					2131427864));
			d.setContentView(winView);
		}
		return d;
	}

	public boolean isAccountMode() {
		return loginMode == 2;
	}

	/**
	 * 通过用户信息登录
	 */
	protected void loginWithUserInfo() {
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		if (userInfoCheckEnabled) {
			// 增加计数，用户信息校验次数
			retryCount++;
			// For a non-temporary user, a stored mobile or a phone-number user name starts login
			// directly; otherwise the subclass prepares data and the bound phone is queried, and
			// the answer comes back through handleStructResponse type 4.
			if (!MiddlewareProxy.isUserInfoTemp()) {
				if (userInfo.getMobile() != null
						&& userInfo.getMobile().length() != 0
						|| HexinUtils
								.checkMobilePhonenumber(userInfo
										.getUserName())) {
					startLogin(true, userInfo.getMobile());
				} else {
					prepareUserInfo();
					queryBindPhone(userInfo.getUserName());
				}
			} else {
				// With a temporary user the first call gives retryCount 1 and fires the
				// ErrorAction, the second gives 2 and starts login, and the pattern repeats.
				if (retryCount % 2 == 1) { // 奇数：重试一次用户校验
					MiddlewareProxy.executorAction(new ErrorAction(
							1, 0, false));
				} else {
					if (userInfo != null) {
						startLogin(true, userInfo.getMobile());
					}
				}
			}
		} else {
			startLogin(true, userInfo.getMobile());
		}
	}

	/**
	 * 查询绑定手机号之前准备用户信息
	 */
	protected abstract void prepareUserInfo();

	/**
	 * 开始登录
	 *
	 * @param isIB
	 * @param phone
	 */
	public void startLogin(boolean isIB, String phone) {
		// A pending relogin flag is consumed here, so only the next login runs as a relogin;
		// either kind is posted after 10 ms.
		if (MiddlewareProxy.getmRuntimeDataManager() != null
				&& MiddlewareProxy.getmRuntimeDataManager().isReloginNeeded()) {
			MiddlewareProxy.getmRuntimeDataManager().setReloginNeeded(
					false);
			postDelayed(new ReloginRunnable(this, isIB, phone), 10L);
		} else {
			postDelayed(new LoginRunnable(this, isIB, phone), 10L);
		}
	}

	/**
	 * 根据同花顺帐号查询绑定的手机号码
	 *
	 * @param thsAccount
	 */
	private void queryBindPhone(String thsAccount) {
		String content = buildBindPhoneRequest(thsAccount);
		// The query is added to the request buffer rather than sent at once.
		MiddlewareProxy.addRequestToBuffer(2016, 1002,
				getInstanceid(), content);
	}

	public void sendWeituoRequest(boolean flag, int frameId, int hexinId,
			int reqCtrl, String mobile, String yybList) {
		// Parameters are CRLF-separated key=value lines; reqCtrl 3 with mobile "m" gives
		// "reqctrl=3\r\nmobile=m", and yyblist is added only when non-empty. flag chooses an
		// immediate send over buffering.
		StringBuilder params = new StringBuilder();
		params.append("reqctrl=").append(reqCtrl).append("\r\nmobile=")
				.append(mobile);
		if (yybList != null && yybList.length() > 0) {
			params.append("\r\nyyblist=").append(yybList);
		}
		if (flag) {
			MiddlewareProxy.request(frameId, hexinId,
					getInstanceid(), params.toString());
		} else {
			MiddlewareProxy.addRequestToBuffer(frameId, hexinId,
					getInstanceid(), params.toString());
		}
	}

	/**
	 * 绑定手机号
	 *
	 * @param thsAccount
	 * @return
	 */
	private String buildBindPhoneRequest(String thsAccount) {
		try {
			// The account is trimmed and encoded as GB2312, so "ab c " becomes "ab+c"; if encoding
			// fails, the untrimmed text is used.
			thsAccount = URLEncoder.encode(thsAccount.trim(),
					"GB2312");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuilder result = new StringBuilder();
		result.append(
				"host=bindphone\r\nurl=verify?reqtype=query_bind_phonenum&thsaccount=")
				.append(thsAccount);
		return result.toString();
	}

	public int getInstanceid() {
		// Returns -1 when the allocator reports a full queue, and that -1 goes out as the request
		// instance id.
		int instanceId = -1;
		try {
			instanceId = InstanceIdAllocator
					.allocate(weituoSession);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	/**
	 * 组合资金账户动态同步 - 当资金账号列表到来的时候
	 * 
	 */
	@Override
	public void onWeituoAccountListArrive(boolean isSuccess) {
		if (MainDataManager.getInstance().getLoginStates().size() <= 0) {
		}
	}

	/**
	 * 组合资金账户动态同步 - 当资金账号变化的时候
	 * 
	 */
	@Override
	public void onWeituoAccountInfoChange(LoginState info) {
		if (MainDataManager.getInstance().getLoginStates().size() <= 0) {
		}
	}

	/**
	 * 组合资金账户动态同步 - 当资金账号列表变化的时候
	 * 
	 */
	@Override
	public void onWeituoAccountListChange() {
		if (MainDataManager.getInstance().getLoginStates().size() <= 0) {
		}
	}

}
