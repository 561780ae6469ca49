/*
 * Builds and drives the trading login form. initView wires the fields, the dropdowns and the
 * keyboard hooks, then fills in the first saved account. The login button or the keyboard's done
 * key runs onLoginClick's checks before handing over to loginWithUserInfo; loginThs, an override
 * called with a login mode, assembles and sends the request. Server data comes in through receive,
 * which passes it to a base-class handler chosen by its type, and list changes are posted back as
 * updater tasks. Helpers outside the page reach its private state only through the static
 * accessors at the end, and onForeground/onBackground give the shared login requester's callback
 * to and take it from this page.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.List;

import unnamed.StuffStruct;
import unnamed.ComponentContainerCallback;
import unnamed.ComponentHost;
import unnamed.ComponentLifecycle;
import unnamed.ConfigReader;
import unnamed.InstanceIdAllocator;
import unnamed.KeyboardHelper;
import unnamed.LoginAccountCache;
import unnamed.LoginCacheManager;
import unnamed.LoginRequester;
import unnamed.MainDataManager;
import unnamed.NetResponse;
import unnamed.PreferenceUtils;
import unnamed.RuntimeParam;
import unnamed.StuffCtrlMessage;
import unnamed.StuffTableMessage;
import unnamed.TitleStruct;
import unnamed.UserInfo;
import unnamed.WeituoLoginAccountsLoader;
import unnamed.WeituoLoginAccountsUpdater;
import unnamed.WeituoLoginClickListener;
import unnamed.WeituoLoginDialogTask;
import unnamed.WeituoLoginErrorDialogNotifyTask;
import unnamed.WeituoLoginErrorDialogRetryTask;
import unnamed.WeituoLoginErrorDialogTask;
import unnamed.WeituoLoginFocusListener;
import unnamed.WeituoLoginHandler;
import unnamed.WeituoLoginImeListener;
import unnamed.WeituoLoginItemClickListener;
import unnamed.WeituoLoginItemTouchListener;
import unnamed.WeituoLoginModeUpdater;
import unnamed.WeituoLoginOptionTouchListener;
import unnamed.WeituoLoginPopupCacheListener;
import unnamed.WeituoLoginPopupDismissListener;
import unnamed.WeituoLoginPopupIconResetListener;
import unnamed.WeituoLoginResultListener;
import unnamed.WeituoLoginScrollListener;
import unnamed.WeituoLoginSelectionUpdater;
import unnamed.WeituoLoginWarningDialogRetryTask;
import unnamed.WeituoLoginWarningDialogTask;

/**
 * The trading account login (frame 2602): branch and account type from the server's lists, the
 * account (with the saved accounts' dropdown), the password, an extra password in the mode the
 * option dropdown picks, and the login request; its replies go through the base class.
 */
public class WeituoLogin extends AbstractWeituoLogin implements ComponentHost, ComponentContainerCallback,
        ComponentLifecycle {

    /** The page a login request stays in flight before another may be sent. */
    private static final long REQUEST_WAIT_MS = 30000;

    /**
     * Static, so every instance of the page shares one value; only setTabBarHidden writes it here.
     */
    private static boolean tabBarHidden;

    /**
     * These fields are public; the private ones below are reached by helpers only through the
     * static accessors at the end.
     */
    public EditText accountEdit;
    public EditText passwordEdit;
    public CheckBox rememberCheck;
    public String[] typeNames;
    /**
     * Position of the chosen type in typeNames; loginThs also sends it as the type code when
     * typeCodes has no parseable entry at that position.
     */
    public int typeIndex;
    public TextView yybNameView;
    public String brokerId;
    public String[] accountPrefixes;
    public KeyboardHelper keyboardHelper;
    public View scrollContent;
    public ScrollView scrollView;
    /**
     * Time of the last login request sent, in milliseconds; 0 means none yet, which onLoginClick
     * treats as no wait.
     */
    public long lastRequestTime;

    private TextView typeView;
    /**
     * Codes in the same order as typeNames, parsed as integers when a request is built.
     */
    private String[] typeCodes;
    private int yybIndex;
    private ImageView accountArrowView;
    private PopupWindow accountPopup;
    private AccountAdapter accountAdapter;
    private ImageView optionArrowView;
    private TextView optionTextView;
    private PopupWindow optionPopup;
    private int[] optionValues;
    /**
     * -1 until an option is chosen through setCurrentOption.
     */
    private int currentOption = -1;
    private EditText extraPasswordEdit;
    private ImageView modeIconView;
    private int modeIconRes = -1;
    /**
     * -1 until setPasswordMode runs; if no option was applied, loginThs sends the -1 as it stands.
     */
    private int passwordMode = -1;
    private boolean titleDialogShown;
    private boolean showingPad = true;
    private View bottomSpace;
    private WeituoLoginResultListener resultListener;
    private WeituoLoginPopupCacheListener cacheListener;

    public WeituoLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // weituoSession, handler and yybManager are base-class fields. They are set before the
        // keyboard listeners below are added, since those listeners use handler.
        weituoSession = this;
        handler = new WeituoLoginHandler(this);
        yybManager = MainDataManager.getInstance().getYybManager();
        // The broker id is read from the app configuration under the key qsid.
        brokerId = new ConfigReader(getContext()).getValue("qsid");
        resultListener = new WeituoLoginResultListener(this);
        cacheListener = new WeituoLoginPopupCacheListener(this);
        scrollView = (ScrollView) findViewById(R.id.login_scroll);
        scrollContent = findViewById(R.id.login_content);
        bottomSpace = findViewById(R.id.bottom_space);
        yybNameView = (TextView) findViewById(R.id.yyb_name);
        typeView = (TextView) findViewById(R.id.account_type);
        accountEdit = (EditText) findViewById(R.id.account_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        rememberCheck = (CheckBox) findViewById(R.id.remember_check);
        accountArrowView = (ImageView) findViewById(R.id.account_arrow);
        optionTextView = (TextView) findViewById(R.id.option_text);
        optionArrowView = (ImageView) findViewById(R.id.option_arrow);
        extraPasswordEdit = (EditText) findViewById(R.id.extra_password);
        modeIconView = (ImageView) findViewById(R.id.mode_icon);
        // The option values are read once here and reached later through getOptionValues.
        optionValues = getResources().getIntArray(R.array.weituo_login_option_values);

        keyboardHelper = new KeyboardHelper();
        keyboardHelper.addListener(new WeituoLoginScrollListener(this));
        // Keyboard show and hide become messages 0 and 1 on the page's handler. onBackground also
        // sends 1, so leaving the page is handled like a hidden keyboard.
        keyboardHelper.addListener(new KeyboardHelper.KeyboardStateListener() {
            @Override
            public void onKeyboardShow(int itemState, View dragView) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onKeyboardHide(int itemState, View dragView) {
                handler.sendEmptyMessage(1);
            }
        });
        // Only the account field gets a focus listener; the two password fields are attached
        // without one.
        keyboardHelper.attach(accountEdit, new WeituoLoginFocusListener(this));
        keyboardHelper.attach(passwordEdit, null);
        keyboardHelper.attach(extraPasswordEdit, null);
        passwordEdit.setOnEditorActionListener(new WeituoLoginImeListener(this));
        extraPasswordEdit.setOnEditorActionListener(new WeituoLoginImeListener(this));

        accountAdapter = new AccountAdapter(this);
        accountArrowView.setOnClickListener(v -> showAccountPopup());
        optionArrowView.setOnClickListener(v -> showOptionPopup());
        optionTextView.setOnClickListener(v -> showOptionPopup());
        yybNameView.setOnClickListener(v -> chooseYyb());
        typeView.setOnClickListener(v -> chooseType());
        // The button passes fromIme false; only handleOnImeActionEvent passes true, which picks
        // the retry variant of the wait warning.
        findViewById(R.id.login_button).setOnClickListener(v -> onLoginClick(false));
        findViewById(R.id.account_manage).setOnClickListener(new WeituoLoginClickListener(this));
        // With no saved accounts the fields stay empty; otherwise the first entry in the cache
        // manager's list is filled in.
        List<LoginAccountCache> saved = LoginCacheManager.getInstance(getContext()).getAccounts();
        if (!saved.isEmpty()) {
            fillAccount(saved.get(0));
        }
    }

    /**
     * A saved entry whose password is null or empty leaves the password field empty and the
     * remember box unchecked; an entry with a password fills the field and checks the box.
     */
    private void fillAccount(LoginAccountCache entry) {
        accountEdit.setText(entry.account);
        passwordEdit.setText(entry.password == null ? "" : entry.password);
        rememberCheck.setChecked(entry.password != null && !entry.password.isEmpty());
    }

    /** The login button, or the keyboard's done key (fromIme). */
    private void onLoginClick(boolean fromIme) {
        // A request younger than REQUEST_WAIT_MS blocks a new one. With the last request 10000 ms
        // back, 10000 < 30000 shows the warning; at 31000 ms it goes through. This check runs
        // before the field checks, so an empty form still gets the warning during the wait.
        if (lastRequestTime != 0 && System.currentTimeMillis() - lastRequestTime < REQUEST_WAIT_MS) {
            post(fromIme ? new WeituoLoginWarningDialogRetryTask(this) : new WeituoLoginWarningDialogTask(this));
            return;
        }
        // The checks run in the order account, password, branch. Each failure posts its own dialog
        // task and stops the rest.
        if (accountEdit.getText().length() == 0) {
            post(new WeituoLoginErrorDialogTask(this));
        } else if (passwordEdit.getText().length() == 0) {
            post(new WeituoLoginErrorDialogRetryTask(this));
        } else if (yybManager.getCurrentYyb() == null) {
            post(new WeituoLoginErrorDialogNotifyTask(this));
        } else {
            loginWithUserInfo();
        }
    }

    @Override
    public void loginThs(int loginMode) {
        // The account is trimmed and passed twice to buildRequestData; the password is sent
        // untrimmed.
        String account = accountEdit.getText().toString().trim();
        // The type code defaults to the position. When typeCodes has an entry at that position it
        // is parsed instead: typeCodes {"0","5"} with typeIndex 1 gives 5, and a non-numeric entry
        // falls back to the position.
        int typeCode = typeIndex;
        if (typeCodes != null && typeIndex < typeCodes.length) {
            try {
                typeCode = Integer.parseInt(typeCodes[typeIndex]);
            } catch (NumberFormatException e) {
                typeCode = typeIndex;
            }
        }
        // The extra password is sent only while its field is visible; otherwise an empty string
        // takes its place.
        String extra = extraPasswordEdit.getVisibility() == View.VISIBLE ? extraPasswordEdit.getText().toString() : "";
        unnamed.YybRequestInfo info = buildRequestData(account, passwordMode, typeCode,
                passwordEdit.getText().toString(), extra, rememberCheck.isChecked() ? "1" : "0", typeIndex,
                false, account, "android");
        // A null request info shows the same notice as a missing branch and sends nothing.
        // lastRequestTime is left untouched, so no wait follows.
        if (info == null) {
            post(new WeituoLoginErrorDialogNotifyTask(this));
            return;
        }
        // The time is stamped before sending so onLoginClick's wait covers this request. The
        // callback is set again so the reply reaches this page's result listener.
        lastRequestTime = System.currentTimeMillis();
        LoginRequester.getInstance().setCallback(resultListener);
        sendRequest(null, info, loginMode, yybManager.getCurrentYyb().yybCode);
    }

    @Override
    protected void prepareUserInfo() {
        // The mobile found for the user before (query_bind_phonenum) is taken while the server
        // is asked again.
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        // The saved mobile record is looked up with the user id. A non-null result only fills a
        // mobile that is null or empty and never replaces one already set.
        String mobile = PreferenceUtils.getString(getContext(), "sp_userinfo_mobile_record", userInfo.getUserId());
        if (mobile != null && (userInfo.getMobile() == null || userInfo.getMobile().isEmpty())) {
            userInfo.setMobile(mobile);
        }
    }

    @Override
    protected void refreshYybList() {
        // Names are copied in list order, so a position chosen in the dialog maps to the same
        // position in the manager's list. The update is posted with the base class's current
        // branch index.
        List<unnamed.YybInfo> list = yybManager.getYybList();
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).name;
        }
        post(new WeituoLoginAccountsUpdater(this, names, getYybIndex()));
    }

    @Override
    protected void applyYybList(YybList yybList, int yybListIndex) {
        if (yybList != null) {
            // A null list is ignored, leaving the one already shown.
            post(new WeituoLoginAccountsLoader(this, yybList, yybListIndex));
        }
    }

    @Override
    protected void applyCodeList(String[] icode, int ifocusvalcheck) {
        // An ifocusvalcheck of 0 falls back to the current branch index: 3 selects position 3,
        // while 0 keeps getYybIndex().
        post(new WeituoLoginAccountsUpdater(this, icode, ifocusvalcheck != 0 ? ifocusvalcheck : getYybIndex()));
    }

    private void chooseYyb() {
        // Nothing opens before the base class has a branch list.
        if (yybList == null) {
            return;
        }
        // The array is captured, so a list refreshed while the dialog is open does not change what
        // the tapped position refers to.
        final String[] names = yybList;
        // The dialog checks the row at yybIndex. A tap posts the updater with the tapped position,
        // then closes the dialog.
        new AlertDialog.Builder(getContext()).setSingleChoiceItems(names, yybIndex, (dialog, which) -> {
            post(new WeituoLoginAccountsUpdater(this, names, which));
            dialog.dismiss();
        }).show();
    }

    private void chooseType() {
        if (typeNames == null) {
            return;
        }
        final String[] names = typeNames;
        new AlertDialog.Builder(getContext()).setSingleChoiceItems(names, typeIndex, (dialog, which) -> {
            post(new WeituoLoginSelectionUpdater(this, names, which));
            dialog.dismiss();
        }).show();
    }

    private void showAccountPopup() {
        // No popup opens without saved accounts; the count is read from the cache manager on each
        // open.
        if (accountAdapter.getCount() == 0) {
            return;
        }
        ListView list = new ListView(getContext());
        list.setAdapter(accountAdapter);
        // The popup spans the account field and its arrow together and is anchored under the
        // field.
        accountPopup = new PopupWindow(list, accountEdit.getWidth() + accountArrowView.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        accountPopup.setOnDismissListener(new WeituoLoginPopupDismissListener(this));
        accountPopup.showAsDropDown(accountEdit);
    }

    private void showOptionPopup() {
        ListView list = new ListView(getContext());
        // A new adapter over the option names resource is built on every open.
        list.setAdapter(new OptionAdapter(this, getResources().getStringArray(R.array.weituo_login_option_names)));
        optionPopup = new PopupWindow(list, optionTextView.getWidth() + optionArrowView.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        optionPopup.setOnDismissListener(new WeituoLoginPopupIconResetListener(this));
        optionPopup.showAsDropDown(optionTextView);
    }

    /** The account popup closed: the dropdown's changes are saved. */
    public void onDismiss() {
        cacheListener.onDismiss();
    }

    public void showDialog(CharSequence title, CharSequence message) {
        // Posted, so the dialog is built on the UI thread even when this is called from another
        // thread.
        post(new WeituoLoginDialogTask(this, title, message));
    }

    public void handleOnImeActionEvent(int action, View view) {
        // Any action other than done is ignored.
        if (action == EditorInfo.IME_ACTION_DONE) {
            onLoginClick(true);
        }
    }

    @Override
    public void receive(StuffStruct data) {
        // Each kind of server data goes to its own base-class handler; any other type is dropped.
        if (data instanceof StuffTableMessage) {
            handleTextStruct((StuffTableMessage) data);
        } else if (data instanceof NetResponse) {
            handleStructResponse((NetResponse) data);
        } else if (data instanceof StuffCtrlMessage) {
            handleResponse((StuffCtrlMessage) data);
        }
    }

    /** Asks the server for the branch list (ctrl 36609) and the account types (ctrl 36610). */
    @Override
    public void request() {
        // Sent with this page's instance id, the id that onRemove gives back.
        MiddlewareProxy.request(2602, 1803, getInstanceid(), "");
    }

    @Override
    public void onForeground() {
        // Taking the callback on each return to the foreground makes login replies reach this page
        // again.
        LoginRequester.getInstance().setCallback(resultListener);
    }

    @Override
    public void onBackground() {
        // The callback is cleared only while it is still this page's, so a page that took the
        // requester in the meantime keeps it.
        if (LoginRequester.getInstance().getCallback() == resultListener) {
            LoginRequester.getInstance().setCallback(null);
        }
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onRemove() {
        InstanceIdAllocator.release(this);
    }

    /** A page that needs a login opens this one with the frame to go on to (ActionParam 5). */
    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Only a value of type 5 holding an Integer is kept; a null param or any other param
        // leaves pendingRequestId as it was.
        if (param != null && param.getValueType() == 5 && param.getValue() instanceof Integer) {
            pendingRequestId = (Integer) param.getValue();
        }
    }

    @Override
    public TitleStruct getTitleStruct() {
        TitleStruct title = new TitleStruct();
        title.setTitle(getResources().getString(R.string.weituo_login_title));
        return title;
    }

    @Override
    public boolean getBottomVisiable() {
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    /** The saved accounts in the dropdown: a touch on a row fills it in, its button removes it. */
    public static class AccountAdapter extends BaseAdapter {
        public final WeituoLogin login;

        AccountAdapter(WeituoLogin login) {
            this.login = login;
        }

        /**
         * Read from the cache manager on every call, so count, item and row follow the current
         * saved list.
         */
        private List<LoginAccountCache> accounts() {
            return LoginCacheManager.getInstance(login.getContext()).getAccounts();
        }

        @Override
        public int getCount() {
            return accounts().size();
        }

        @Override
        public Object getItem(int position) {
            return accounts().get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids shift when an entry is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, so its text and both listeners are set again for the entry
            // now at this position.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(login.getContext()).inflate(R.layout.weituo_login_account_item, parent, false);
            LoginAccountCache entry = accounts().get(position);
            ((TextView) row.findViewById(R.id.cache_account)).setText(entry.account);
            row.setOnTouchListener(new WeituoLoginItemTouchListener(this, entry));
            row.findViewById(R.id.cache_remove).setOnClickListener(new WeituoLoginItemClickListener(this, entry));
            return row;
        }
    }

    /** The extra password modes in the option dropdown. */
    public static class OptionAdapter extends BaseAdapter {
        public final WeituoLogin login;
        private final String[] names;

        OptionAdapter(WeituoLogin login, String[] names) {
            this.login = login;
            this.names = names;
        }

        @Override
        public int getCount() {
            // Fixed by the names passed in at construction.
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return names[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(login.getContext()).inflate(R.layout.weituo_login_option_item, parent, false));
            row.setText(names[position]);
            // The touch listener gets both the position and the name of the row.
            row.setOnTouchListener(new WeituoLoginOptionTouchListener(this, position, names[position]));
            return row;
        }
    }

    // The members the page's helpers (package unnamed) reach.

    public static PopupWindow getAccountPopup(WeituoLogin page) {
        return page.accountPopup;
    }

    public static AccountAdapter getAccountAdapter(WeituoLogin page) {
        return page.accountAdapter;
    }

    public static ImageView getAccountArrowView(WeituoLogin page) {
        return page.accountArrowView;
    }

    public static TextView getTypeView(WeituoLogin page) {
        return page.typeView;
    }

    public static String[] getTypeCodes(WeituoLogin page) {
        return page.typeCodes;
    }

    public static void setTypeCodes(WeituoLogin page, String[] codes) {
        page.typeCodes = codes;
    }

    public static int getYybIndex(WeituoLogin page) {
        return page.yybIndex;
    }

    public static void setYybIndex(WeituoLogin page, int index) {
        page.yybIndex = index;
    }

    /** The branch or type changed: the branch's logged-in account fills an empty account field. */
    public static void updateAccountView(WeituoLogin page) {
        // Only an empty account field is filled, so a typed account is never replaced; the adapter
        // is refreshed either way.
        if (page.account != null && page.accountEdit.getText().length() == 0) {
            page.accountEdit.setText(page.account.getAccountId());
        }
        page.accountAdapter.notifyDataSetChanged();
    }

    public static ImageView getOptionArrowView(WeituoLogin page) {
        return page.optionArrowView;
    }

    public static PopupWindow getOptionPopup(WeituoLogin page) {
        return page.optionPopup;
    }

    public static TextView getOptionTextView(WeituoLogin page) {
        return page.optionTextView;
    }

    public static int[] getOptionValues(WeituoLogin page) {
        return page.optionValues;
    }

    public static int getCurrentOption(WeituoLogin page) {
        return page.currentOption;
    }

    public static void setCurrentOption(WeituoLogin page, int option) {
        page.currentOption = option;
    }

    /** The chosen option is the extra password's mode. */
    public static void applyOption(WeituoLogin page, int option) {
        // Posted, so the mode change is applied on the UI thread.
        page.post(new WeituoLoginModeUpdater(page, option));
    }

    public static EditText getExtraPasswordEdit(WeituoLogin page) {
        return page.extraPasswordEdit;
    }

    public static int getModeIconRes(WeituoLogin page) {
        return page.modeIconRes;
    }

    public static void setModeIconRes(WeituoLogin page, int res) {
        page.modeIconRes = res;
    }

    public static ImageView getModeIconView(WeituoLogin page) {
        return page.modeIconView;
    }

    public static void setPasswordMode(WeituoLogin page, int mode) {
        page.passwordMode = mode;
    }

    /** A dialog under the login's own title shows once. */
    public static boolean isTitleDialogAllowed(WeituoLogin page) {
        // True until markTitleDialogShown runs; nothing here sets it back.
        return !page.titleDialogShown;
    }

    public static void markTitleDialogShown(WeituoLogin page) {
        page.titleDialogShown = true;
    }

    public static void setShowingPad(WeituoLogin page, boolean showing) {
        page.showingPad = showing;
    }

    public static void setTabBarHidden(boolean hidden) {
        tabBarHidden = hidden;
    }

    /** Grows (or shrinks back) the space below the form so it can scroll over the keyboard. */
    public static int adjustBottomSpace(WeituoLogin page, int height, boolean add) {
        ViewGroup.LayoutParams params = page.bottomSpace.getLayoutParams();
        // The height never goes below 0. With height 120 and add true, 0 becomes 120; taking 200
        // from 120 gives max(0, -80) = 0. The method returns the height passed in, not the new
        // one.
        params.height = Math.max(0, params.height + (add ? height : -height));
        page.bottomSpace.setLayoutParams(params);
        return height;
    }
}
