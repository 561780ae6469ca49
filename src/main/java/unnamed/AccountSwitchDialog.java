/*
 * Shows a dialog that lists the user's trading accounts and, when one is picked, starts the login
 * or page action needed to switch to it. open turns the given login states into AccountItem rows
 * and picks the current or last login as the checked row. It then shows the dialog and sends a
 * request built from the user's mobile number and MiddlewareProxy.getHdInfo(). AccountPanel stacks
 * a header, the AccountListView and a switch button: a row tap goes to onItemSelected, the button
 * goes to performSwitchAction, and both dismiss the dialog. The adapter reads the shared items and
 * selectedItem fields, so open sets them before showDialog builds the views; mode picks which
 * MainDataManager lists and actions are used, and requestType steers startLogin.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.SimpleWeituoLogin;
import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.android.weituo.yyb.QsAppInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

/**
 * Implements ComponentHost so this object can take a reply through receive, which passes the data
 * on to HexinPageFinishListener's request params.
 */
public class AccountSwitchDialog implements ComponentHost {
    private static final String SWITCH_ACCOUNT_DEFAULT = "切换账号";
    private Context context;
    protected Dialog dialog;
    protected ArrayList<AccountItem> items = null;
    /**
     * Passed unchanged to HexinPageFinishListener.sendLoginRequest when a row with a bind key is
     * chosen.
     */
    private HexinPageFinishListener.RequestParams listener = null;
    /**
     * Row drawn with a check mark; onItemSelected closes the dialog without any action when the
     * tapped row is the same account as this one.
     */
    protected AccountItem selectedItem = null;
    /**
     * Starts false and is read by startLogin to choose the login config mode and frame.
     */
    private boolean loggedIn = false;
    /**
     * Only requestType gets the initializer, so mode starts at 0 and requestType at 1 until open
     * or setRequestType change them.
     */
    private int mode,requestType = 1;
    /**
     * Read once by AccountPanel.initViews when the header is built, so changing it later does not
     * update a dialog that is already shown.
     */
    private String switchAccountText = SWITCH_ACCOUNT_DEFAULT;
    public ArrayList<LoginState> sourceList = null;

    /**
     * Returns false and shows nothing when context is null or no state yields an item (a null or
     * empty list, or every state without an account id). Mode 2 preselects the current login state
     * and other modes the last one. If that state is null or has no account id, the first item is
     * used, so selectedItem is non-null once the dialog shows.
     */
    public boolean open(Context context, ArrayList<LoginState> sourceList, HexinPageFinishListener.RequestParams listener, int mode) {
        if (context == null) {
            return false;
        }
        this.context = context;
        items = buildItems(sourceList);
        if (items == null || items.size() == 0) {
            return false;
        }
        // These fields are set only after the items check, so a failed call keeps sourceList,
        // listener and mode from any earlier call, though context and items are already replaced.
        this.sourceList = sourceList;
        this.listener = listener;
        this.mode = mode;
        LoginState loginState;
        if (mode == 2)
            loginState = MainDataManager.getInstance().getCurrentLoginState();
        else
            loginState = MainDataManager.getInstance().getLastLoginState();
        if (loginState == null) {
            selectedItem = null;
        } else {
            selectedItem = toAccountItem(loginState);
        }
        if (selectedItem == null) {
            selectedItem = items.get(0);
        }
        // Runs after items and selectedItem are set, because the adapter reads both when it draws
        // rows.
        showDialog(context);
        requestHdInfo();
        return true;
    }

    /**
     * Builds a new dialog only when none exists or the old one is not showing, so a call while it
     * is visible keeps the existing views.
     */
    protected void showDialog(Context context) {
        if (context == null) {
            return;
        }
        if (dialog == null || !dialog.isShowing()) {
            AccountPanel panel = new AccountPanel(context);
            panel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            panel.setBackgroundColor(ThemeManager.getColor(context, R.color.dialog_bg));
            panel.setOrientation(LinearLayout.VERTICAL);
            dialog = new Dialog(context, R.style.dialog_style);
            dialog.setContentView(panel);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // The width comes from a dimension resource and is written into the window attributes
            // before show.
            dialog.getWindow().getAttributes().width = context.getResources().getDimensionPixelSize(
                    R.dimen.account_switch_width);
            // Exceptions from show are printed and swallowed, leaving dialog assigned but not
            // showing.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finds the live LoginState for a row by account id, key and trade type. Mode 2 searches
     * getLoginStates and other modes getAllLoginStates. Returns the first match, or null when the
     * list is null, empty or has no match.
     */
    private LoginState findMatchingAccount(AccountItem item, int mode) {
        ArrayList<LoginState> states = null;
        if (mode == 2)
            states = MainDataManager.getInstance().getLoginStates();
        else
            states = MainDataManager.getInstance().getAllLoginStates();
        if (states != null && states.size() > 0) {
            for (LoginState state : states) {
                if (state.matches(item.accountId, item.accountKey, item.tradeType))
                    return state;
            }
        }
        return null;
    }

    /**
     * Sends a fixed query with an empty body; performSwitchAction calls it before it runs its
     * action.
     */
    private void requestQueryData() {
        MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
    }

    /**
     * Tapping the already-checked account, or one without a matching LoginState, only closes the
     * dialog. Otherwise the branch depends on the state. A bind key sends a login request and
     * posts a message to PageNavigator. A QsLoginState whose YybInfo is a QsAppInfo opens a page
     * with that info. Any other state logs in when mode is 1 or opens a page with it when mode is
     * 2. The dialog is dismissed at the end of each branch.
     */
    public void onItemSelected(AccountItem item) {
        if (selectedItem != null && item != null && selectedItem.isSameAccount(item)) {
            dialog.dismiss();
            return;
        }
        LoginState loginState = findMatchingAccount(item, this.mode);
        if (loginState == null) {
            dialog.dismiss();
            return;
        }
        if (loginState != null) {
            if (!TextUtils.isEmpty(loginState.getBindKey())) {
                // The state's own YybInfo is preferred, and the manager lookup by type and qs id
                // is the fallback.
                YybInfo yybInfo = loginState.getYybInfo();
                if (yybInfo == null) {
                    yybInfo = MainDataManager.getInstance().getYybManager().getYybInfo(loginState.getType(),
                            loginState.getQsId());
                }
                String yybKey = YybRequestInfo.buildKey(yybInfo);
                WeituoAccountManager accountManager = WeituoAccountManager.getInstance(MiddlewareProxy.getHexin());
                // Account level is fixed at 0 and the last-but-one two string fields are empty;
                // mode goes in as containerType and isForceLogin as firstLogin, while ver receives
                // the account name.
                YybRequestInfo requestInfo = buildRequest(yybKey, loginState.getAccountName(), 0,
                        yybInfo.yybCode, loginState.getSessionId(), loginState.getAccountId(),
                        loginState.getBindKey(), this.mode, loginState.isForceLogin(), "", "",
                        loginState.isAutoSwitch());
                accountManager.setRequestInfo(requestInfo);
                accountManager.setLastRequestTime(System.currentTimeMillis());
                // For trade type 6 the bound account is the state's own id and bind key when
                // YybUtils.isSupported accepts the trade flag. Otherwise it comes from the proxy
                // state's binding detail, and stays unset when the detail, its id or its key is
                // null.
                if (item.tradeType == 6) {
                    if (YybUtils.isSupported(yybInfo.tradeFlag)) {
                        requestInfo.bindAccountId = loginState.getAccountId();
                        requestInfo.bindAccountKey = loginState.getBindKey();
                    } else {
                        BindingDetail bindingDetail = ((ProxyLoginState) loginState).getBindingDetail();
                        if (bindingDetail != null && bindingDetail.getAccountId() != null
                                && bindingDetail.getAccountKey() != null) {
                            requestInfo.bindAccountId = bindingDetail.getAccountId();
                            requestInfo.bindAccountKey = bindingDetail.getAccountKey();
                        }
                    }
                }
                HexinPageFinishListener.getInstance().sendLoginRequest(this.listener, requestInfo, 2,
                        loginState.getTradeType(), yybInfo);
                // Message code 1 carries a MessageFactory object built from the chosen state to
                // PageNavigator's handler.
                Message message = new Message();
                message.what = 1;
                message.obj = MessageFactory.build(loginState);
                PageNavigator.getInstance().handler.sendMessage(message);
            } else if ((loginState instanceof QsLoginState)
                    && ((loginState.getYybInfo() instanceof QsAppInfo))) {
                Action action = new Action(0, 2608);
                action.setParam(new ActionParam(41, (QsAppInfo) loginState
                        .getYybInfo()));
                action.setAddToStack(false);
                MiddlewareProxy.executorAction(action);
            } else if (this.mode == 1) {
                // Proxy states with binding detail log in through PageNavigator, whose
                // LoginListenerAdapter calls back into startLogin when another login is required;
                // other states go straight to startLogin.
                if (item != null && loginState instanceof ProxyLoginState
                        && ((ProxyLoginState) loginState).getBindingDetail() != null) {
                    PageNavigator.getInstance().loginWithListener(
                            (ProxyLoginState) loginState, new LoginListenerAdapter(this));
                } else {
                    startLogin(loginState);
                }
            } else if (this.mode == 2) {
                Action action = new Action(0, 2924);
                action.setParam(new RuntimeParam(0, loginState));
                MiddlewareProxy.executorAction(action);
            }
        }
        dialog.dismiss();
    }

    /**
     * Returns null when yyb is null or empty. Otherwise it clears the runtime callback on the
     * RuntimeDataManager, if there is one, and builds the request with accountLevel and yybCode
     * turned into strings and a fixed "1" flag. The last-but-one three parameters are stored in
     * extraCode, extraInfo and extraData.
     */
    private YybRequestInfo buildRequest(String yyb, String ver, int accountLevel,
                                        int yybCode, String key, String accountId, String securityPassword, int containerType,
                                        boolean firstLogin, String isPoolAccount, String isPcAccount, boolean autoCreate) {
        YybRequestInfo requestInfo = null;
        if (yyb != null && !"".equals(yyb)) {
            RuntimeDataManager manager = MiddlewareProxy.getmRuntimeDataManager();
            if (manager != null) {
                manager.setRuntimeCallback(null);
            }
            requestInfo = new YybRequestInfo(accountId, securityPassword, ver, String.valueOf(accountLevel),
                    String.valueOf(yybCode), key, yyb, null, firstLogin, "1", autoCreate);
            requestInfo.extraCode = containerType;
            requestInfo.extraInfo = isPoolAccount;
            requestInfo.extraData = isPcAccount;
        }
        return requestInfo;
    }


    /**
     * Has effect only on later calls to startLogin; values other than 1 and 2 make startLogin use
     * frame 2620 and leave config.mode unset.
     */
    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }


    /**
     * Chooses a frame id and LoginConfig mode from requestType, loggedIn and the state's class,
     * then hands both to LoginManager. Example: with requestType 2 and loggedIn false, a state
     * that is neither SimpleLoginState nor ProxyLoginState gets mode 7 and frame 2620; with
     * loggedIn true the same state gets mode 8 and keeps frame 2940. The method is package-private
     * so LoginListenerAdapter can call it.
     */
    final void startLogin(LoginState loginState) {
        int frameId = 2940;
        SimpleWeituoLogin.LoginConfig config = new SimpleWeituoLogin.LoginConfig();
        if(this.requestType == 1) {
            if(this.loggedIn) {
                config.mode = 6;
            } else {
                config.mode = 0;
                frameId = 2620;
            }
        } else if(this.requestType == 2) {
            if(this.loggedIn) {
                if(loginState instanceof SimpleLoginState || loginState instanceof ProxyLoginState) {
                    config.mode = 6;
                }
                else config.mode = 8;
            } else if(loginState instanceof SimpleLoginState || loginState instanceof ProxyLoginState) {
                config.mode = 0;
                frameId = 2620;
            } else {
                config.mode = 7;
                frameId = 2620;
            }
        } else {
            frameId = 2620;
        }
        LoginManager.getInstance().login(loginState, false, frameId, config, true);
    }

    /**
     * Sends the request made at open, with request type and control both 1803 and the getHdInfo
     * string as the yyb list.
     */
    private void requestHdInfo() {
        sendRequest(2616, 1803, 1803, MiddlewareProxy.getHdInfo());
    }

    /**
     * The body lines are joined with CRLF: reqctrl, then mobile from the user info, then yyblist
     * only when the list is non-empty. Example: reqCtrl 1803 and an empty list give
     * "reqctrl=1803\r\nmobile=" followed by the number.
     */
    private void sendRequest(int type, int funcNo, int reqCtrl, String yybList) {
        UserInfo user = MiddlewareProxy.getUserInfo();
        StringBuilder sb = new StringBuilder();
        sb.append("reqctrl=").append(reqCtrl).append("\r\n").append("mobile=").append(user.getMobile());
        if (yybList != null && yybList.length() > 0) {
            sb.append("\r\n").append("yyblist=").append(yybList);
        }
        MiddlewareProxy.request(type, funcNo, allocateSeqNo(), sb.toString());
    }

    /**
     * Asks InstanceIdAllocator for a sequence number for this object; when it throws
     * QueueFullException, -1 is returned and sendRequest still sends with it.
     */
    private int allocateSeqNo() {
        int seqNo = -1;
        try {
            seqNo = InstanceIdAllocator.allocate(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return seqNo;
    }

    /**
     * Does nothing.
     */
    @Override
    public void request() {

    }


    /**
     * Passes each reply to the request params registered on HexinPageFinishListener and marks them
     * finished first; when none are registered the data is dropped.
     */
    @Override
    public void receive(StuffStruct data) {
        if(HexinPageFinishListener.getInstance().getRequestParams() != null) {
            HexinPageFinishListener.getInstance().getRequestParams().setFinished(true);
            HexinPageFinishListener.getInstance().getRequestParams().receive(data);
        }
    }

    /**
     * Sends the query request and then runs one action: 2012 with param type 0 in mode 1, and 2925
     * with param type 45 in any other mode, both with -1 as the value.
     */
    public void performSwitchAction() {
        requestQueryData();
        Action action;
        if (mode == 1) {
            action = new Action(0, 2012);
            action.setParam(new RuntimeParam(0, -1));
        } else {
            action = new Action(1, 2925);
            action.setParam(new RuntimeParam(45, -1));
        }
        MiddlewareProxy.executorAction(action);
    }

    /**
     * Returns null for a null or empty list but an empty list when toAccountItem skips every
     * state; open treats both cases as nothing to show.
     */
    public ArrayList<AccountItem> buildItems(ArrayList<LoginState> states) {
        if (states == null || states.size() == 0) {
            return null;
        }
        ArrayList<AccountItem> items = new ArrayList<AccountItem>();
        for (int i = 0; i < states.size(); i++) {
            LoginState loginState = states.get(i);
            AccountItem item = toAccountItem(loginState);
            if (item == null)
                continue;
            items.add(item);
        }
        return items;
    }

    /**
     * Returns null for a null state or one without an account id. The binding info is looked up
     * for the current user id and kept on the item; when it is non-null the adapter shows a
     * monitor tag.
     */
    public AccountItem toAccountItem(LoginState loginState) {
        if (loginState == null || TextUtils.isEmpty(loginState.getAccountId()))
            return null;
        BindingWTInfo bindingInfo = LoginManager.getInstance().getBindingInfo(MiddlewareProxy.getUserId(), loginState);
        AccountItem item = new AccountItem();
        item.qsId = loginState.getQsId();
        item.title = loginState.getTitle();
        item.type = loginState.getType();
        item.label = loginState.getLabel();
        item.accountId = loginState.getAccountId();
        item.accountKey = loginState.getAccountKey();
        item.timestamp = loginState.getTimestamp();
        item.tradeType = loginState.getTradeType();
        item.bindingInfo = bindingInfo;
        return item;
    }

    /**
     * Vertical stack of header text, divider, account list, divider and switch button. As an inner
     * class it reads switchAccountText and dialog from the enclosing object.
     */
    class AccountPanel extends LinearLayout implements View.OnClickListener {
        private View switchButton = null;
        private AccountListView listView;
        private TextView headerText = null;

        public AccountPanel(Context context) {
            super(context);
            initViews();
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
        }

        private void initViews() {
            listView = new AccountListView(getContext());
            listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Replaced by the themed ColorDrawable set further down, so the themed divider is the
            // one shown.
            listView.setDivider(getResources().getDrawable(R.color.divider_color));
            listView.setCacheColorHint(getResources().getColor(R.color.transparent));
            LayoutInflater inflater = LayoutInflater.from(getContext());
            headerText = new TextView(getContext());
            headerText.setText(switchAccountText);
            headerText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                    .getDimensionPixelSize(R.dimen.account_switch_header_height)));
            headerText.setGravity(Gravity.CENTER);
            headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.account_switch_header_text));
            // Inflated without a parent, so its size comes from the explicit layout params set
            // next.
            switchButton = inflater.inflate(R.layout.account_switch_button, null);
            switchButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                    .getDimensionPixelSize(R.dimen.account_switch_button_height)));
            switchButton.setOnClickListener(this);
            View headerDivider = new View(getContext());
            View footerDivider = new View(getContext());
            // One 1-pixel-high params object is shared by both dividers.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            headerDivider.setLayoutParams(params);
            footerDivider.setLayoutParams(params);
            headerDivider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.divider_color));
            footerDivider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.divider_color));
            listView.setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.divider_color)));
            listView.setDividerHeight(1);
            headerText.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark));
            addView(headerText);
            addView(headerDivider);
            addView(listView);
            addView(footerDivider);
            addView(switchButton);
        }

        @Override
        public void onClick(View v) {
            // The check keeps a click from any other view from triggering the switch.
            if (v == switchButton) {
                performSwitchAction();
                dialog.dismiss();
            }
        }

        /**
         * Example: on a 1920-pixel-high screen, a panel that measures 960 pixels or more sets the
         * list to 768 pixels. setLayoutParams requests a new layout, and the new height is used on
         * that pass.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            Resources resources = getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            double maxHeight = metrics.heightPixels * 0.5;
            int expectedHeight = getMeasuredHeight();
            // limit the list to 40% of the screen once the panel reaches half of its height
            if (maxHeight <= expectedHeight) {
                // The cast holds because LinearLayout.addView turned the plain params set in
                // initViews into its own LayoutParams type.
                LayoutParams layoutParams = (LayoutParams) listView.getLayoutParams();
                layoutParams.height = (int) (metrics.heightPixels * 0.4);
                listView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Single-choice list whose row taps go to the enclosing dialog's onItemSelected with the item
     * at that position.
     */
    class AccountListView extends ListView implements AdapterView.OnItemClickListener {
        private AccountAdapter adapter;

        public AccountListView(Context context) {
            super(context);
            setupList();
        }

        private void setupList() {
            adapter = new AccountAdapter();
            setChoiceMode(CHOICE_MODE_SINGLE);
            setOnItemClickListener(this);
            setAdapter(adapter);
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
            setDivider(new ColorDrawable(ThemeManager.getColor(getContext(), R.color.list_divider)));
            setDividerHeight(1);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onItemSelected(adapter.getAccountItem(position));
        }

        class AccountAdapter extends BaseAdapter {
            /**
             * Parsed from a string resource; the arrow icon's bounds are divided by it.
             */
            float density = Float.valueOf(getResources().getString(R.string.drawable_density));
            private Drawable rowBackground;
            private LayoutInflater inflater;

            public AccountAdapter() {
                inflater = LayoutInflater.from(AccountListView.this.getContext());
                rowBackground = getResources().getDrawable(
                        ThemeManager.getDrawableRes(getContext(), R.drawable.account_switch_arrow));
                // setCompoundDrawables uses the drawable's bounds, so they must be set here.
                // Example: a 60 by 60 icon with density 2 gets 30 by 30 bounds.
                rowBackground.setBounds(0, 0, (int) (rowBackground.getMinimumWidth() / density),
                        (int) (rowBackground.getMinimumHeight() / density));
            }

            @Override
            public int getCount() {
                // Reports zero rows while items is null.
                return items == null ? 0 : items.size();
            }

            @Override
            public Object getItem(int position) {
                return getAccountItem(position);
            }

            /**
             * Reads the enclosing items list directly, so index must be within its size.
             */
            public AccountItem getAccountItem(int index) {
                return items.get(index);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row skips the one-time setup of background and text colors, which
                // stay on the views across reuse.
                View row = convertView;
                if (row == null) {
                    row = inflater.inflate(R.layout.account_switch_item, null);
                    row.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
                            R.drawable.account_switch_row_bg));
                    TextView nameTextView = (TextView) row.findViewById(R.id.account_name);
                    nameTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark));
                    TextView stockTextView = (TextView) row.findViewById(R.id.account_stock);
                    stockTextView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_gray));
                }
                AccountItem item = getAccountItem(position);
                ImageView logo = (ImageView)row.findViewById(R.id.account_logo);
                logo.setImageResource(HexinUtils.getQSLogoResourceId(getContext(), item.qsId));
                TextView qsNameTextView = (TextView)row.findViewById(R.id.account_name);
                // The fallback name is read from the user's config under key "qs" for each row and
                // is used when the item's title is empty.
                String defName = new ConfigReader(HexinEnvironment.getInstance().getUserManager().getUserPath())
                        .getValue("qs");
                String qsName = TextUtils.isEmpty(item.title) ? defName : item.title;
                qsNameTextView.setText(qsName);
                // Trade type 7 rows show only the logo and name: label, check, monitor tag, option
                // tag and arrow are hidden.
                if (item.tradeType == 7) {
                    setRowVisibility(View.GONE, row);
                    row.findViewById(R.id.option_tag).setVisibility(View.GONE);
                    TextView account = (TextView) row.findViewById(R.id.account_name);
                    account.setCompoundDrawables(null, null, null, null);
                } else {
                    // Visibility is restored because a recycled row may have been a type 7 row.
                    setRowVisibility(View.VISIBLE, row);
                    String accountNo = item.accountId;
                    // accounts of trade type 4 and 3 are shown unmasked
                    if (item.tradeType != 4
                            && item.tradeType != 3) {
                        accountNo = LoginState.maskAccount(item.accountId);
                    }
                    TextView labelTextView = (TextView) row.findViewById(R.id.account_stock);
                    labelTextView.setText(item.label + "：" + accountNo);
                    ImageView checkIcon = (ImageView) row.findViewById(R.id.account_check);
                    // The check shows when both timestamps are equal and non-zero, or when
                    // shouldMarkSelected returns true and isSameAccount matches; with the base
                    // shouldMarkSelected only the timestamp test applies.
                    if (selectedItem != null
                            && ((selectedItem.timestamp == item.timestamp && selectedItem.timestamp != 0)
                            || (shouldMarkSelected() && item.isSameAccount(selectedItem)))) {
                        checkIcon.setImageResource(R.drawable.account_check);
                        checkIcon.setVisibility(View.VISIBLE);
                    } else {
                        checkIcon.setVisibility(View.INVISIBLE);
                    }
                    Drawable rowBackground = null;
                    // Only trade types 2 and 6 get the arrow; every other type passes null, which
                    // also clears an arrow left on a recycled row.
                    if (item.tradeType == 2
                            || item.tradeType == 6) {
                        rowBackground = this.rowBackground;
                    }
                    ((TextView) row.findViewById(R.id.account_name)).setCompoundDrawables(null, null, rowBackground, null);
                    // Type 4 shows the option tag icon, type 3 the credit tag icon, and any other
                    // type hides the tag.
                    if (item.tradeType == 4) {
                        row.findViewById(R.id.option_tag).setVisibility(View.VISIBLE);
                        ImageView tag = (ImageView) row.findViewById(R.id.option_tag);
                        tag.setImageResource(R.drawable.option_tag_icon);
                    } else if (item.tradeType == 3) {
                        row.findViewById(R.id.option_tag).setVisibility(View.VISIBLE);
                        ImageView tag = (ImageView) row.findViewById(R.id.option_tag);
                        tag.setImageResource(R.drawable.credit_tag_icon);
                    } else {
                        row.findViewById(R.id.option_tag).setVisibility(View.GONE);
                    }
                    if (item != null && item.bindingInfo != null) {
                        row.findViewById(R.id.monitortag).setVisibility(View.VISIBLE);
                        TextView monitorTag = (TextView) row.findViewById(R.id.monitortag);
                        monitorTag.setText(R.string.monitor_tag);
                    } else {
                        row.findViewById(R.id.monitortag).setVisibility(View.GONE);
                    }
                }
                return row;
            }

            /**
             * Sets the label, check and monitor tag together; a null row is ignored.
             */
            private void setRowVisibility(int visible, View row) {
                if (row != null) {
                    row.findViewById(R.id.account_stock).setVisibility(visible);
                    row.findViewById(R.id.account_check).setVisibility(visible);
                    row.findViewById(R.id.monitortag).setVisibility(visible);
                }
            }
        }
    }

    /**
     * Snapshot of the LoginState fields the list needs; a timestamp of 0 never counts as a
     * timestamp match in getView.
     */
    static class AccountItem {
        String qsId;
        String title;
        String type;
        String label;
        String accountId;
        String accountKey;
        long timestamp = 0;
        int tradeType;
        BindingWTInfo bindingInfo = null;

        /**
         * Compares account id, trade type, qs id and type, with TextUtils.equals treating two
         * nulls as equal; accountKey, timestamp and labels are ignored.
         */
        public boolean isSameAccount(AccountItem that) {
            return that != null && TextUtils.equals(that.accountId, this.accountId)
                    && that.tradeType == this.tradeType
                    && TextUtils.equals(that.qsId, this.qsId)
                    && TextUtils.equals(that.type, this.type);
        }
    }

    /**
     * Protected hook: a subclass that returns true also checks rows that match the selected item
     * by isSameAccount, not only by timestamp.
     */
    protected boolean shouldMarkSelected() {
        return false;
    }

}
