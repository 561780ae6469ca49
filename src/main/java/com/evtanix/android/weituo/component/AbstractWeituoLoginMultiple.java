/*
 * Base view for the trade-login transition screen. Subclasses build the views and judge the login
 * state, while this class builds and sends login requests for the current account's branch info
 * and handles the server's replies. Sends are throttled to one per 5000 ms. Text replies go
 * through handleTextStruct, which shows a dialog or, for id 3044, wipes cached account data and
 * opens page 2647. Struct replies of type 1 go to handleLoginResponse, which runs the action
 * stored in pendingRequestId or else queries the account; type 4 replies store the first row's
 * mobile number. setCurrentAccount should run before buildWeituoRequestInfo, whose result feeds
 * sendTradeRequest.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Vector;

import unnamed.Action;
import unnamed.ActionDispatcher;
import unnamed.ActionParam;
import unnamed.ComponentHost;
import unnamed.EmergyDialogTask;
import unnamed.ErrorAction;
import unnamed.EventListenerManager;
import unnamed.HexinEnvironment;
import unnamed.HexinPageFinishListener;
import unnamed.InstanceIdAllocator;
import unnamed.LoginState;
import unnamed.Logger;
import unnamed.MainDataManager;
import unnamed.MessageDialogTask;
import unnamed.NetResponse;
import unnamed.PreferenceUtils;
import unnamed.ProtocolConfig;
import unnamed.QueryAccountParser;
import unnamed.RuntimeDataManager;
import unnamed.RuntimeParam;
import unnamed.StuffTableMessage;
import unnamed.UserInfo;
import unnamed.WeituoAccountManager;
import unnamed.WeituoCacheManager;
import unnamed.WeituoEventListener;
import unnamed.YybInfo;
import unnamed.YybRequestInfo;

/**
 * 登陆委托的过度界面
 */
public abstract class AbstractWeituoLoginMultiple extends RelativeLayout implements
        ComponentHost {
    /**
     * 当前账户
     */
    protected LoginState account;

    /**
     * 当前账户类型
     */
    protected int accountType = 1;

    /**
     * 事件监听器
     */
    private WeituoEventListener eventListener;

    /**
     * 登录响应后待处理的id，0表示没有
     */
    protected int pendingRequestId = 0;

    /**
     * 上次请求交易数据的时间
     */
    public long lastRequestTime = 0;

    /**
     * Assigned from getContext() in onFinishInflate, so it stays null until inflation has
     * finished.
     */
    protected Context context;

    protected Handler handler;

    /**
     * Passed to InstanceIdAllocator.allocate when sendRequestWithMobile needs an instance id.
     */
    protected ComponentHost host;

    public AbstractWeituoLoginMultiple(Context context) {
        this(context, null);
    }

    public AbstractWeituoLoginMultiple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Set before initViews so that subclass view setup can already use the context field.
        this.context = getContext();
        initViews();
    }

    /**
     * 初始化view
     */
    protected abstract void initViews();

    /**
     * 检测账户的状态，是否在登录中、登录成功、登录失败
     * 
     * @return
     */
    protected abstract boolean checkLoginState();

    /**
     * 设置当前用户
     * 
     * @param account
     */
    protected void setCurrentAccount(LoginState account) {
        this.account = account;
        // With a null account, accountType keeps its previous value, which starts at 1.
        if (account != null)
            this.accountType = account.getAccountType();
    }

    /**
     * 发送请求
     * 
     * @param navInfo
     * @param requestInfo
     * @param component
     * @param function
     * @param yybInfo
     */
    protected void sendTradeRequest(HexinPageFinishListener.RequestParams navInfo, YybRequestInfo requestInfo,
            int component, int function, YybInfo yybInfo) {
        // Drops the call without any message. For example, a last send at 10000 ms and a call at
        // 13000 ms gives a gap of 3000 ms, which is under 5000, so nothing is sent.
        // lastRequestTime starts at 0, so the first call passes.
        if (!isRequestAllowed() || yybInfo == null || requestInfo == null) {
            // 时间间隔不够或者没有获取到营业部信息
            return;
        }
        HexinPageFinishListener.getInstance().sendLoginRequest(navInfo, requestInfo, component, function, yybInfo);
        // The timestamp changes only after an actual send, so dropped calls do not extend the
        // waiting time.
        this.lastRequestTime = System.currentTimeMillis();
        // Each sent request switches off the login observer, if one is registered.
        if (MainDataManager.getInstance().getLoginObserver() != null) {
            MainDataManager.getInstance().getLoginObserver().setEnabled(false);
        }
    }

    /**
     * 构造YybRequestInfo，来用来发送请求
     * 
     * @param url
     * @param requestType
     * @param currentPageID
     * @param title
     * @param targetPageID
     * @param prevPageID
     * @param menuID
     * @param needYYBKey
     * @param tag
     * @param extraData
     * @return 没有营业部信息时返回null
     */
    protected YybRequestInfo buildWeituoRequestInfo(String url, int requestType,
            int currentPageID, String title, String targetPageID, String prevPageID,
            int menuID, boolean needYYBKey, final String tag, final String extraData) {
        // getHandleWeituoYYBInfo()为调用该方法时，处理委托的营业部信息
        final String handleYYBInfo = YybRequestInfo.buildQsContent(getHandleWeituoYYBInfo());
        YybRequestInfo info = null;
        // Returns null when the branch content is null or empty; sendTradeRequest then skips the
        // send.
        if (handleYYBInfo == null || "".equals(handleYYBInfo))
            return info;

        RuntimeDataManager hexinRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
        if (hexinRuntimeDataManager != null) {
            // The runtime callback is cleared before the new request info is built.
            hexinRuntimeDataManager.setRuntimeCallback(null);
        }
        // requestType and currentPageID are turned into strings by concatenation. Without an
        // account, the authentication flag is false.
        info = new YybRequestInfo(targetPageID, prevPageID, url, "" + requestType,
                "" + currentPageID, title, handleYYBInfo, null, needYYBKey, "1",
                account != null ? account.isYybAuthen() : false);
        // The menu id is carried in the priority field.
        info.priority = menuID;
        info.tag = tag;
        info.extraData = extraData;

        final WeituoAccountManager weituoAccountManager = WeituoAccountManager.getInstance(getContext());
        // The request info and its timestamp are also stored in WeituoAccountManager;
        // handleLoginResponse clears both again when the response is empty.
        weituoAccountManager.setRequestInfo(info);

        weituoAccountManager.setLastRequestTime(System.currentTimeMillis());
        return info;
    }

    /**
     * 获取处理委托的营业部信息
     * 
     * @return
     */
    protected YybInfo getHandleWeituoYYBInfo() {
        // Branch info comes only from the current account, so it is null until setCurrentAccount
        // has been given a non-null account.
        return this.account != null ? this.account.getYybInfo() : null;
    }

    /**
     * 距上次请求是否已超过5秒
     */
    private boolean isRequestAllowed() {
        // 判断上次请求时间和现在的时间间隔
        return (System.currentTimeMillis() - this.lastRequestTime) >= 5000;
    }

    /**
     * Returns true only when it fully handles either an id-3046 emergency message or the id-3044
     * reset. Both of those paths return early and skip the show log. Every other path shows a
     * dialog if there is content, logs, and returns false.
     */
    public boolean handleTextStruct(StuffTableMessage message) {
        boolean success = false;
        int functionId = message.getFrameId();
        int id = message.getId();
        // The default title is used when the caption is null or empty.
        String title = "提示";
        if (message.getCaption() != null && !"".equals(message.getCaption())) {
            title = message.getCaption();
        }
        String result = message.getContent();

        Logger.d("AbstractWeituoLoginMultiple", "handleTextStruct##" + result);
        switch (functionId) {
        // For these frame ids, id 3046 with content shows the emergency dialog; any other id shows
        // a normal message dialog.
        case 2012:
        case 2616:
        case 2602:
        case 1803:
        case 1818:
        case 1817:
            if (id == 3046) {
                if (result != null) {
                    showEmergyDialog(result);
                    success = true;
                    return success;
                }
            } else if (title != null && result != null) {
                showMessageDialog(title, result);
            }
            break;
        default:
            // Id 3044 clears the account manager and the trade cache, and flags the runtime data
            // to reset and re-request branch info. It then runs action 2647 with the param
            // "xyyyb", not added to the back stack.
            if (id == 3044) {
                final WeituoAccountManager weituoAccountManager = WeituoAccountManager.getInstance(getContext());
                weituoAccountManager.clear();
                WeituoCacheManager.getInstance().clear();
                RuntimeDataManager hexinRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
                // This dereferences the runtime data manager without the null check used in
                // buildWeituoRequestInfo.
                hexinRuntimeDataManager.setYybReset(true);
                hexinRuntimeDataManager.setNeedRequestYyb(true);
                hexinRuntimeDataManager.setYybSelected(false);
                Action action = new Action(0, 2647);
                ActionParam ap = new ActionParam(0, "xyyyb");
                action.setAddToStack(false);
                action.setParam(ap);
                MiddlewareProxy.executorAction(action);
                success = true;
                return success;
            } else if (id == 3052 || id == 3051) {
                showMessageDialog(title, result);
            } else if (id == 3095 || id == 0) {
                EventListenerManager listenerManager = EventListenerManager.getInstance(getContext());
                listenerManager.removeListener(eventListener);
                listenerManager.reset();
                if (result != null) {
                    showMessageDialog(title, result);
                }
            } else if (title != null && result != null) {
                showMessageDialog(title, result);
            }
            break;
        }
        Logger.logShow(functionId, message.getPageId(), message.getInstanceId(), 10,
                "COMPONENT_SHOW_ENTILY");
        return success;
    }

    /**
     * Returns true only for data type 1. Type 4 is consumed but still returns false.
     */
    public boolean handleStructMessage(NetResponse response) {
        int type = response.getDataType();
        switch (type) {
        case 1:
            handleLoginResponse(response);
            Logger.logShow(2602, 1803, response.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
            return true;
        case 4:
            final QueryAccountParser parser = new QueryAccountParser();
            // Parses the response bytes as XML into the parser's reqType and rows.
            HexinUtils.stuffXml(new ByteArrayInputStream(response.getData()), parser);
            if (parser.reqType != null && parser.reqType.equals("query_account")) {
                Vector<HashMap<String, String>> accountInfo = parser.rows;
                if (accountInfo != null && accountInfo.size() > 0) {
                    // Only the first row's "ckmobile" value is stored as the user's mobile number.
                    String phone = accountInfo.get(0).get("ckmobile");
                    MiddlewareProxy.getUserInfo().setMobile(phone);
                }
            }
            break;
        default:
            break;
        }
        return false;
    }

    public void showEmergyDialog(String emergyMessage) {
        // Posted so that the dialog task runs on the view's UI thread.
        post(new EmergyDialogTask(this, emergyMessage));
    }

    protected int getAccountTypeIndex() {
        // Reads the saved account-type index and falls back to 0 when nothing has been stored.
        return PreferenceUtils.getInt(getContext(), "weituo_login_index",
                "_key_wt_account_type_index", 0);
    }

    /**
     * 交易登陆响应处理
     * 
     * @param response
     */
    protected void handleLoginResponse(NetResponse response) {
        // A null response or null data shows the no-account dialog and records exception (4, -1).
        // It also clears the stored request info and resets the request time to 0.
        if (response == null || response.getData() == null) {
            // 返回结果为空
            showMessageDialog(
                    getContext().getResources().getString(R.string.dialog_default_title),
                    getContext().getResources().getString(R.string.text_no_7days_accout));
            MiddlewareProxy.recordWeituoException(4, -1);
            WeituoAccountManager.getInstance(getContext()).setRequestInfo(null);
            WeituoAccountManager.getInstance(getContext()).setLastRequestTime(0L);
            return;
        }

        // A nonzero pendingRequestId is turned into an action for that id. The field is reset to 0
        // before the action runs, so a later response does not replay it.
        if (this.pendingRequestId != 0) {
            // 根据pendingRequestId执行不同处理
            Action action = ActionDispatcher.createParamPacket(0,
                    this.pendingRequestId,
                    5,
                    pendingRequestId);
            action.setAddToStack(false);
            this.pendingRequestId = 0;
            MiddlewareProxy.executorAction(action);
        } else {
            queryAccountIfNotReady();
        }
    }

    private boolean isAccountReady() {
        boolean isReady = false;
        ((HexinApplication) getContext().getApplicationContext()).setWeituoAccount(null);
        final RuntimeDataManager hexinRuntimeDataManager = HexinEnvironment.getInstance().getRuntimeDataManager();
        if (hexinRuntimeDataManager.isAllDataReady()) {
            // 所有数据就绪
            isReady = true;
        } else {
            // When the data is not ready, the runtime data is flagged to fetch branch info again.
            hexinRuntimeDataManager.setNeedRequestYyb(true);
            // 所有数据还未就绪
        }
        return isReady;
    }

    protected void queryAccountIfNotReady() {
        if (!isAccountReady()) {
            // Runs the login action only when the data is not ready. queryAccount below runs
            // action 2647 without any check.
            Action action = ProtocolConfig.createLoginAction(null);
            action.setParam(new RuntimeParam(57, true));
            action.setAddToStack(false);
            MiddlewareProxy.executorAction(action);
        }
    }


    protected void queryAccount() {
        Action action = new Action(0, 2647);
        action.setParam(new RuntimeParam(57, true));
        action.setAddToStack(false);
        MiddlewareProxy.executorAction(action);
    }

    /**
     * 显示提示框 (无取消)
     * 
     * @param title
     * @param message
     */
    protected void showMessageDialog(String title, String message) {
        post(new MessageDialogTask(this, title, message));
    }

    /**
     * 验证用户信息并进行处理 return true 出错了 return false 验证通过
     */
    protected boolean validateUserInfo(UserInfo userinfo) {
        boolean has_error = false;
        // Returns true on error. A null or temporary user also triggers an ErrorAction.
        if (userinfo == null || userinfo.isTemporary()) { // 用户登录状态无效
            ErrorAction noticeAction = new ErrorAction(1, 0, false);
            MiddlewareProxy.executorAction(noticeAction);
            has_error = true;
        } else { // 用户登录状态有效
            // This is an error only when both the mobile number is empty and the user name fails
            // the phone-number check. A user with an empty mobile number whose user name passes
            // the check is accepted.
            if ((userinfo.getMobile() == null || userinfo.getMobile().length() == 0)
                    && !HexinUtils.checkMobilePhonenumber(userinfo.getUserName())) {
                // 手机号无效
                has_error = true;
            }
        }
        return has_error;
    }

    /**
     * 请求交易页面数据
     */
    protected void requestTradeData() {
        // Requests trade page data with fixed frame, page and instance ids and an empty body.
        MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
    }

    /**
     * load hdyyb info
     */
    protected void requestHdInfo() {
        // Sends to frame 2616, page 1803, with request code 1803 and the current branch list.
        sendRequestWithMobile(2616, 1803, 1803,
                MiddlewareProxy.getHdInfo());
    }

    /**
     * @param component
     * @param function
     * @param requestCode
     * @param yybList
     */
    private void sendRequestWithMobile(int component, int function, int requestCode, String yybList) {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        // The body lines are joined with CRLF, for example "reqctrl=1803\r\nmobile=..."; the
        // yyblist line is added only when the list is non-empty.
        StringBuilder sb = new StringBuilder();
        sb.append("reqctrl=").append(requestCode);
        sb.append("\r\nmobile=").append(userInfo.getMobile());
        if (yybList != null && yybList.length() > 0) {
            sb.append("\r\nyyblist=").append(yybList);
        }

        MiddlewareProxy.request(component, function, getInstanceid(), sb.toString());
    }

    private int getInstanceid(){
        int instanceId = -1;
        try {
            // Gives -1 when the allocator throws QueueFullException.
            instanceId = InstanceIdAllocator.allocate(host);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }
}
