/*
 * Builds the trading home page as a scrolling view: an account header, asset and profit figures,
 * up to six shortcut tiles, a menu built from configuration arrays, and a refresh button attached
 * to the parent toolbar. onFinishInflate binds the views and creates the stock list controller.
 * onForeground then prompts for login, replays a pending quote-page call or runtime stock, or
 * rebuilds the menu and requests data. Results come back through updateCaptialView and receive,
 * which post UI work onto the view's queue. Credit and stock option logins run through dialogs
 * opened by PageMessageHandler messages, and onBackground and onRemove release the instance ids
 * tied to this page.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.ListMenu;
import com.evtanix.app.QsConfigManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plugininterface.StockListModel;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import unnamed.AnimationSwitch;
import unnamed.ProtocolConfig;
import unnamed.HangqingCallManager;
import unnamed.ComponentContainerCallback;
import unnamed.ComponentLifecycle;
import unnamed.ComponentHost;
import unnamed.TitleStruct;
import unnamed.ToastHelper;
import unnamed.HexinKeyboard;
import unnamed.WeituoKeyboardConstants;
import unnamed.WeituoAccountManager;
import unnamed.TradeStockListCtrl;
import unnamed.TitleManager;
import unnamed.WeituoEventListener;
import unnamed.WeituoEventManager;
import unnamed.DialogFactory;
import unnamed.WeituoDialog;
import unnamed.SetJrykDataTask;
import unnamed.ShowLoginPromptTask;
import unnamed.ShowStockOptionPromptTask;
import unnamed.HandleStateChangeTask;
import unnamed.ShowRzrqLoginPromptTask;
import unnamed.ShowLoginWarningTask;
import unnamed.RefreshAccountTask;
import unnamed.FillSavedAccountTask;
import unnamed.ClearAccountFieldTask;
import unnamed.ShowBalanceLoginTask;
import unnamed.LoginDialogClickListener;
import unnamed.SetDefaultJrykTask;
import unnamed.LoginDialogDismissListener;
import unnamed.LoginKeyboardListener;
import unnamed.FillStockOptionAccountTask;
import unnamed.StockOptionKeyboardListener;
import unnamed.StockOptionConfirmListener;
import unnamed.StockOptionCancelListener;
import unnamed.StockOptionDismissListener;
import unnamed.SetYzzzAgreementTask;
import unnamed.ClearYzzzAgreementTask;
import unnamed.PopupTouchListener;
import unnamed.SetDefaultCapitalTask;
import unnamed.PageFinishListener;
import unnamed.ExitCancelListener;
import unnamed.ExitConfirmListener;
import unnamed.AttachPopupRetryTask;
import unnamed.UpdateCapitalTask;
import unnamed.MessageDialogListener;
import unnamed.AfterLoginTask;
import unnamed.DismissPopupTask;
import unnamed.JRYKDataManager;
import unnamed.MainDataManager;
import unnamed.HexinPageFinishListener;
import unnamed.PageNavigator;
import unnamed.HexinEnvironment;
import unnamed.RuntimeDataManager;
import unnamed.BaseAction;
import unnamed.Action;
import unnamed.ActionRequestFactory;
import unnamed.ActionParam;
import unnamed.RuntimeParam;
import unnamed.StockRowData;
import unnamed.SpecialStockRowData;
import unnamed.FunctionParamPair;
import unnamed.InstanceIdAllocator;
import unnamed.StuffStruct;
import unnamed.StuffTableMessage;
import unnamed.ConfigReader;
import unnamed.PreferenceUtils;

/**
 * Acts as its own click, checkbox and keyboard listener and as a component host. The container
 * lifecycle reaches it through onForeground, onBackground and onRemove, and middleware responses
 * reach it through receive.
 */
public class WeituoFirstPage extends ScrollView implements View.OnClickListener,
	CompoundButton.OnCheckedChangeListener, ComponentContainerCallback, ComponentLifecycle, ComponentHost,
	WeituoKeyboardConstants.KeyboardCallback
{
    /**
     * Message codes handled by PageMessageHandler. SHOW_RZRQ_RELOGIN_DIALOG and
     * SHOW_STOCK_OPTION_RELOGIN_DIALOG expect an Integer in msg.obj, which becomes the dialog's
     * functionId. HIDE_ and SHOW_RELOGIN_DIALOG_ACCOUNT toggle the account row of an open credit
     * login dialog.
     */
    public static final int HIDE_RELOGIN_DIALOG_ACCOUNT = 2;
    public static final int SHOW_RELOGIN_DIALOG_ACCOUNT = 3;
    public static final int SHOW_STOCK_OPTION_RELOGIN_DIALOG = 4;
    public static final int SHOW_RZRQ_RELOGIN_DIALOG = 1;
    /**
     * Not a message code. It travels as msg.obj or functionId to mark a credit login that asks
     * only for a password: showLoginDialog hides the account row and submitLogin sends the
     * password alone when it sees this value.
     */
    public static final int RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT = 3052;
    public static final int DISMISS_POP_UP_NOTICE = 8;
    public static final int SHOW_POP_UP_NOTICE = 7;
    public static final int HANDLER_SHOW_BINDING_DIALOG = 6;
    public static final int HANDLER_LOGIN_FIRST = 5;
    /**
     * Keys into the capital hashtable; setTextViewData reads entries 0, 1 and 3 of this array.
     */
    public static final int[] IDS = WeituoKeyboardConstants.KEY_IDS;
    private ImageView popupImageView;
    private RelativeLayout popupContainer;
    private RotateAnimation rotateAnimation;
    private LayoutInflater layoutInflater;
    protected RelativeLayout topLayout;
    private EditText accountEdit;
    private EditText passwordEdit;
    private CheckBox rememberCheckBox;
    /**
     * Account last shown in the header. updateAccountInfo compares the current account with it so
     * it can clear figures left over from a different account.
     */
    private String currentQsAccount;
    /**
     * Credit account from the last submitted credit login. When the 3044 response arrives it is
     * saved to preferences if the remember box was checked.
     */
    private String rzrqAccount;
    /**
     * Account sent in the last second-login request. It is either the text typed in the stock
     * option dialog or the trade account with "88" appended by requestRzrqLogin.
     */
    private String rzrqSecondLoginAccount;
    private PopupWindow popupWindow;
    protected LinearLayout menuContainer;
    protected Button loginButton;
    /**
     * Function value read in initViews. When it is 10000, stock option entries log in directly
     * with requestRzrqLogin instead of opening the stock option dialog.
     */
    protected int loginMode;
    protected ListMenu.MenuItemModel[] menuItems;
    private RelativeLayout loginDialogLayout;
    private ImageView logoImageView;
    private TextView accountTitleTextView;
    private TextView accountValueTextView;
    private ImageView arrowImageView;
    private RelativeLayout multiAccountLayout;
    private RelativeLayout singleAccountLayout;
    private View accountSwitchView;
    private TextView assetTitleTextView;
    private TextView assetTextView;
    private TextView totalAssetTextView;
    private TextView marketValueTextView;
    private ImageView helpImageView;
    private TextView dayYkTextView;
    private TextView assetRateTextView;
    private TextView marketRateTextView;
    private TextView totalProfitTextView;
    public TextView zichanTextView;
    private LinearLayout shortcutLayout1;
    private ImageView shortcutIcon1;
    private TextView shortcutText1;
    private LinearLayout shortcutLayout2;
    private ImageView shortcutIcon2;
    private TextView shortcutText2;
    private LinearLayout shortcutLayout3;
    private ImageView shortcutIcon3;
    private TextView shortcutText3;
    private LinearLayout shortcutLayout4;
    private ImageView shortcutIcon4;
    private TextView shortcutText4;
    private LinearLayout shortcutLayout5;
    private ImageView shortcutIcon5;
    private TextView shortcutText5;
    private LinearLayout shortcutLayout6;
    private ImageView shortcutIcon6;
    private TextView shortcutText6;
    private MainDataManager tradeDataManager = null;
    public HangqingRequester hangqingRequester = null;
    public TradeStockListCtrl tradeStockListCtrl = null;
    /**
     * Becomes true only at the end of a full onForeground build and false in onBackground;
     * requestHangqing drops quote requests while it is false.
     */
    protected boolean isForeground = false;
    /**
     * showMoreAccountTip schedules the tip tipDelay ms after the visit, and PageMessageHandler
     * dismisses it popupDelay ms after it appears.
     */
    private int popupDelay = 3000;
    private int tipDelay = 1000;
    /**
     * Request ids used by onClick: dialogRequestId for styles 3200 and 3068, and
     * stockOptionRequestId for the fund company query under style 3010. requestHbjjAction uses
     * hbjjRequestId.
     */
    private final int dialogRequestId = 2037;
    private final int stockOptionRequestId = 20257;
    private final int hbjjRequestId = 20412;
    /**
     * Set by submitStockOptionLogin once a stock option login request has been sent; read from
     * outside through hasLoggedIn.
     */
    private boolean hasLoggedInFlag = false;
    /**
     * Holds the special stock row from handleRuntimeState while a stock option login is in
     * progress.
     */
    public RuntimeParam pendingParam = null;
    /**
     * Mirrors the remember checkbox of the credit login dialog; receive reads it when a 3044
     * response arrives.
     */
    private boolean rememberAccountFlag = false;
    /**
     * Overwritten by every StuffTableMessage in receive, so they hold the values of the latest
     * message rather than what the user typed.
     */
    private String stockOptionAccount = null;
    private String stockOptionPassword = null;
    private HexinKeyboard keyboardHelper;
    /**
     * Created during construction, so this Handler binds to the looper of the thread that
     * constructs the page.
     */
    public PageMessageHandler handler = new PageMessageHandler();
    /**
     * Time of the last accepted manual refresh, used by isCanRequest to throttle taps on the
     * refresh button.
     */
    private long lastRefreshTime = 0;

    /**
     * Static bridges that expose private members and methods to code outside the class, such as
     * the task and listener objects that receive this page as an argument.
     */
    public static void callResetValues(WeituoFirstPage page) {
	page.resetValues();
    }

    public static void callSubmitLogin(WeituoFirstPage page, int functionId, String pwd, Dialog dialog,
	    String account, int loginStyle) {
	page.submitLogin(functionId, pwd, dialog, account, loginStyle);
    }

    public static void callSubmitStockOptionLogin(WeituoFirstPage page, String account, String pwd,
	    Dialog dialog) {
	page.submitStockOptionLogin(account, pwd, dialog);
    }

    public static void callSetTextViewData(WeituoFirstPage page, Hashtable hashtable) {
	page.setTextViewData(hashtable);
    }

    public static void callAttachPopupWidget(WeituoFirstPage page) {
	page.attachPopupWidget();
    }

    public static ImageView getPopupImageView(WeituoFirstPage page) {
	return page.popupImageView;
    }

    public static String getStockOptionAccount(WeituoFirstPage page) {
	return page.stockOptionAccount;
    }

    public static String getStockOptionPassword(WeituoFirstPage page) {
	return page.stockOptionPassword;
    }

    public static String getRzrqSecondLoginAccount(WeituoFirstPage page) {
	return page.rzrqSecondLoginAccount;
    }

    public static EditText getAccountEdit(WeituoFirstPage page) {
	return page.accountEdit;
    }

    public static EditText getPasswordEdit(WeituoFirstPage page) {
	return page.passwordEdit;
    }

    public static CheckBox getRememberCheckBox(WeituoFirstPage page) {
	return page.rememberCheckBox;
    }

    public static HexinKeyboard getKeyboardHelper(WeituoFirstPage page) {
	return page.keyboardHelper;
    }

    public static boolean hasLoggedIn(WeituoFirstPage page) {
	return page.hasLoggedInFlag;
    }

    public static PopupWindow getPopupWindow(WeituoFirstPage page) {
	return page.popupWindow;
    }

    public static void callDismissPopupWindow(WeituoFirstPage page) {
	page.dismissPopupWindow();
    }

    public static MainDataManager getTradeDataManager(WeituoFirstPage page) {
	return page.tradeDataManager;
    }

    public WeituoFirstPage(Context context) {
	super(context);
    }

    public WeituoFirstPage(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public WeituoFirstPage(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    /**
     * Looks up every view of the inflated layout, so it must run after inflation, which
     * onFinishInflate guarantees. bindClickListeners and applyTheme depend on these fields being
     * set.
     */
    protected void initViews() {
	topLayout = (RelativeLayout) findViewById(R.id.top_layout);
	logoImageView = (ImageView) findViewById(R.id.logo_image);
	accountTitleTextView = (TextView) findViewById(R.id.account_title_text);
	accountValueTextView = (TextView) findViewById(R.id.account_value_text);
	multiAccountLayout = (RelativeLayout) findViewById(R.id.multi_account_layout);
	arrowImageView = (ImageView) findViewById(R.id.arrow_image);
	singleAccountLayout = (RelativeLayout) findViewById(R.id.single_account_layout);
	accountSwitchView = findViewById(R.id.account_switch);
	assetTitleTextView = (TextView) findViewById(R.id.asset_title_text);
	assetTextView = (TextView) findViewById(R.id.asset_text);
	totalAssetTextView = (TextView) findViewById(R.id.total_asset_text);
	marketValueTextView = (TextView) findViewById(R.id.market_value_text);
	helpImageView = (ImageView) findViewById(R.id.help_image);
	dayYkTextView = (TextView) findViewById(R.id.today_earnings_text);
	assetRateTextView = (TextView) findViewById(R.id.asset_rate_text);
	marketRateTextView = (TextView) findViewById(R.id.market_rate_text);
	totalProfitTextView = (TextView) findViewById(R.id.total_profit_text);
	zichanTextView = (TextView) findViewById(R.id.zichan_text);
	shortcutLayout1 = (LinearLayout) findViewById(R.id.shortcut_layout_1);
	shortcutIcon1 = (ImageView) findViewById(R.id.shortcut_icon_1);
	shortcutText1 = (TextView) findViewById(R.id.shortcut_text_1);
	shortcutLayout2 = (LinearLayout) findViewById(R.id.shortcut_layout_2);
	shortcutIcon2 = (ImageView) findViewById(R.id.shortcut_icon_2);
	shortcutText2 = (TextView) findViewById(R.id.shortcut_text_2);
	shortcutLayout3 = (LinearLayout) findViewById(R.id.shortcut_layout_3);
	shortcutIcon3 = (ImageView) findViewById(R.id.shortcut_icon_3);
	shortcutText3 = (TextView) findViewById(R.id.shortcut_text_3);
	shortcutLayout4 = (LinearLayout) findViewById(R.id.shortcut_layout_4);
	shortcutIcon4 = (ImageView) findViewById(R.id.shortcut_icon_4);
	shortcutText4 = (TextView) findViewById(R.id.shortcut_text_4);
	shortcutLayout5 = (LinearLayout) findViewById(R.id.shortcut_layout_5);
	shortcutIcon5 = (ImageView) findViewById(R.id.shortcut_icon_5);
	shortcutText5 = (TextView) findViewById(R.id.shortcut_text_5);
	shortcutLayout6 = (LinearLayout) findViewById(R.id.shortcut_layout_6);
	shortcutIcon6 = (ImageView) findViewById(R.id.shortcut_icon_6);
	shortcutText6 = (TextView) findViewById(R.id.shortcut_text_6);
	// The sixth shortcut tile is shown only when this string resource equals "31044"; otherwise it
	// is removed from layout.
	String beizhao = getContext().getString(R.string.beizhao_qsid_flag);
	if ("31044".equals(beizhao))
	{
	    shortcutLayout6.setVisibility(View.VISIBLE);
	}
	else
	{
	    shortcutLayout6.setVisibility(View.GONE);
	}
	loginButton = (Button) findViewById(R.id.login_out_button);
	// Half turn about the icon's centre lasting 250 ms, played 81 times (one run plus 80 repeats),
	// so about 20 seconds unless onClick clears it. fillAfter keeps the last frame when it ends.
	rotateAnimation = new RotateAnimation(0F, 180F, Animation.RELATIVE_TO_SELF, 0.5F,
		Animation.RELATIVE_TO_SELF, 0.5F);
	rotateAnimation.setInterpolator(new LinearInterpolator());
	rotateAnimation.setDuration(250L);
	rotateAnimation.setRepeatCount(80);
	rotateAnimation.setRepeatMode(Animation.RESTART);
	rotateAnimation.setFillAfter(true);
	menuContainer = (LinearLayout) findViewById(R.id.menu_container);
	// The three configuration arrays are read as parallel lists indexed by the text array, so the
	// drawable and id arrays need at least as many entries. A drawable name that matches no
	// resource gives id 0 from getIdentifier.
	String[] menuTexts = QsConfigManager.getInstance().getCommListMenuItemTexts(
		R.array.lable_commlist_8_zichan_menu_keycode);
	String[] menuDrawableNames = QsConfigManager.getInstance()
		.getCommListMenuItemDrawableNames(R.array.lable_commlist_8_zichan_menu_drawable);
	int[] menuItemIds = QsConfigManager.getInstance().getCommListMenuItemIds(
		R.array.lable_commlist_8_zichan_menu_ids);
	menuItems = new ListMenu.MenuItemModel[menuTexts.length];
	for (int i = 0; i < menuTexts.length; i++)
	{
	    String text = menuTexts[i];
	    int drawableResId = getResources().getIdentifier(menuDrawableNames[i], "drawable",
		    getContext().getPackageName());
	    int id = menuItemIds[i];
	    menuItems[i] = new ListMenu.MenuItemModel(text, drawableResId, id, false);
	}
	keyboardHelper = new HexinKeyboard(getContext());
	loginMode = MiddlewareProxy.getFunctionManager().getFunctionValue("is_mz_ggqq_login_mode", 0);
    }

    /**
     * Appends one row for the model to menuContainer. Style 0 becomes a themed separator. Any
     * other style becomes a clickable ListMenu tagged with its style, and onClick later reads that
     * style through getItemModel to choose an action.
     */
    protected void addMenuItem(ListMenu.MenuItemModel item)
    {
	LayoutInflater inflater = LayoutInflater.from(getContext());
	if (item.style == 0)
	{
	    LinearLayout separatorView = (LinearLayout) inflater.inflate(
		    R.layout.view_list_menu_separator, null);
	    separatorView.findViewById(R.id.separator).setBackgroundResource(
		    ThemeManager.getDrawableRes(getContext(),
			    R.drawable.weituo_first_page_list_menu_separator_drawable));
	    menuContainer.addView(separatorView);
	}
	else
	{
	    ListMenu menu = null;
	    // Style 3322 uses the layout with a new-item marker until the user taps it once. onClick
	    // then stores false under show_hkstock_new, and the next rebuild in onForeground picks the
	    // plain layout.
	    SharedPreferences sp = getContext().getSharedPreferences("_sp_hkstock",
		    Context.MODE_PRIVATE);
	    boolean showHkstockNew = sp.getBoolean("show_hkstock_new", true);
	    if (item.style == 3322 && showHkstockNew)
	    {
		menu = (ListMenu) inflater.inflate(R.layout.view_list_menu_new, null);
	    }
	    else
	    {
		menu = (ListMenu) inflater.inflate(R.layout.view_list_menu, null);
	    }
	    menu.findViewById(R.id.menu_bg).setBackgroundResource(
		    ThemeManager.getDrawableRes(getContext(),
			    R.drawable.weituo_first_page_list_menu_bg));
	    TextView textView = (TextView) menu.findViewById(R.id.text);
	    textView.setTextColor(ThemeManager.getColor(getContext(),
		    R.color.weituo_text_color));
	    // Every row gets the same themed icon. It is applied only when the bitmap exists and is
	    // not recycled; otherwise the layout's own icon stays.
	    Bitmap bmp = ThemeManager.getTransformedBitmap(getContext(), -2,
		    R.drawable.weituo_first_page_listicon_set_account_drawable);
	    if (bmp != null && !bmp.isRecycled())
	    {
		ImageView menuIcon = (ImageView) menu.findViewById(R.id.icon);
		menuIcon.setImageBitmap(bmp);
	    }
	    menu.findViewById(R.id.separator).setBackgroundColor(
		    ThemeManager.getColor(getContext(), R.color.list_divider_color));
	    menu.setValue(item);
	    menu.setTag(item.style);
	    menu.setOnClickListener(this);
	    menuContainer.addView(menu);
	}
    }

    /**
     * All tiles and the login button share this page as listener, so onClick tells them apart by
     * identity or view id. helpImageView is null-checked because the layout may not contain it.
     */
    private void bindClickListeners()
    {
	shortcutLayout1.setOnClickListener(this);
	shortcutLayout2.setOnClickListener(this);
	shortcutLayout3.setOnClickListener(this);
	shortcutLayout4.setOnClickListener(this);
	shortcutLayout5.setOnClickListener(this);
	shortcutLayout6.setOnClickListener(this);
	loginButton.setOnClickListener(this);
	if (helpImageView != null)
	{
	    helpImageView.setOnClickListener(this);
	}
    }

    /**
     * Resolves colors and drawables from ThemeManager again on each onForeground build, so a theme
     * change shows on the next return to the page. It ends with updateChangeColors, which colors
     * the profit fields by their current text.
     */
    protected void applyTheme()
    {
	int textColor = ThemeManager.getColor(getContext(), R.color.weituo_text_color);
	ThemeManager.getColor(getContext(), R.color.new_green);
	int contentColor = ThemeManager.getColor(getContext(), R.color.global_text_lightgray);
	int dividerColor = ThemeManager.getColor(getContext(), R.color.list_divider_color);
	ThemeManager.getDrawableRes(getContext(),
		R.drawable.weituo_first_page_listicon_set_account_drawable);
	int shortcutBg = ThemeManager.getDrawableRes(getContext(),
		R.drawable.weituo_first_page_shortcut_bg);
	setBackgroundColor(ThemeManager.getColor(getContext(), R.color.page_bg_color));
	topLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
		R.drawable.weituo_first_page_list_menu_bg));
	shortcutLayout1.setBackgroundResource(shortcutBg);
	shortcutLayout2.setBackgroundResource(shortcutBg);
	shortcutLayout3.setBackgroundResource(shortcutBg);
	shortcutLayout4.setBackgroundResource(shortcutBg);
	shortcutLayout5.setBackgroundResource(shortcutBg);
	shortcutLayout6.setBackgroundResource(shortcutBg);
	loadLogo();
	accountTitleTextView.setTextColor(textColor);
	accountValueTextView.setTextColor(contentColor);
	arrowImageView.setImageResource(ThemeManager.getDrawableRes(getContext(),
		R.drawable.right_arrow));
	accountSwitchView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
		R.drawable.weituo_first_page_qiehuan));
	assetTitleTextView.setTextColor(textColor);
	assetTextView.setTextColor(contentColor);
	totalAssetTextView.setTextColor(textColor);
	assetRateTextView.setTextColor(contentColor);
	marketRateTextView.setTextColor(textColor);
	marketValueTextView.setTextColor(contentColor);
	totalProfitTextView.setTextColor(contentColor);
	if (helpImageView != null)
	{
	    helpImageView.setImageResource(ThemeManager.getDrawableRes(getContext(),
		    R.drawable.help_search_normal));
	}
	updateChangeColors();
	shortcutText1.setTextColor(contentColor);
	shortcutIcon1.setBackgroundResource(R.drawable.weituo_first_page_jrwt_drawable);
	shortcutText2.setTextColor(contentColor);
	shortcutIcon2.setBackgroundResource(R.drawable.weituo_first_page_sdjy_drawable);
	shortcutText3.setTextColor(contentColor);
	shortcutIcon3.setBackgroundResource(R.drawable.weituo_first_page_sgou_drawable);
	shortcutText4.setTextColor(contentColor);
	shortcutIcon4.setBackgroundResource(R.drawable.weituo_first_page_hk_drawable);
	shortcutText5.setTextColor(contentColor);
	shortcutIcon5.setBackgroundResource(R.drawable.weituo_first_page_qquery_drawable);
	shortcutText6.setTextColor(contentColor);
	shortcutIcon6.setBackgroundResource(R.drawable.weituo_first_page_qquery_drawable);
	findViewById(R.id.multi_bottom_bg_divider).setBackgroundColor(dividerColor);
	findViewById(R.id.asset_title_divider).setBackgroundColor(dividerColor);
	findViewById(R.id.shortcut_divider).setBackgroundColor(dividerColor);
	findViewById(R.id.single_bottom_divider).setBackgroundColor(dividerColor);
	findViewById(R.id.menu_divider).setBackgroundColor(dividerColor);
	loginButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
		R.drawable.loginbtn_bg));
    }

    /**
     * Resets the two profit fields to the normal text color, then recolors any numeric value.
     * Above zero takes the up color, below zero the normal price color, and zero or non-numeric
     * text keeps the text color.
     */
    private void updateChangeColors()
    {
	int textColor = ThemeManager.getColor(getContext(), R.color.weituo_text_color);
	int downColor = ThemeManager
		.getColor(getContext(), R.color.optional_list_stock_price_color_normal);
	int upColor = ThemeManager.getColor(getContext(), R.color.optional_list_stock_price_color_up);
	dayYkTextView.setTextColor(textColor);
	zichanTextView.setTextColor(textColor);
	String todayProfit = dayYkTextView.getText().toString();
	String dayYk = zichanTextView.getText().toString();
	if (HexinUtils.isNumerical(todayProfit))
	{
	    Double profit = Double.parseDouble(todayProfit);
	    if (profit > 0)
	    {
		dayYkTextView.setTextColor(upColor);
	    }
	    else if (profit < 0)
	    {
		dayYkTextView.setTextColor(downColor);
	    }
	}
	if (HexinUtils.isNumerical(dayYk))
	{
	    Double yk = Double.parseDouble(dayYk);
	    if (yk > 0)
	    {
		zichanTextView.setTextColor(upColor);
	    }
	    else if (yk < 0)
	    {
		zichanTextView.setTextColor(downColor);
	    }
	}
    }

    /**
     * Builds the shortcut navigation action for the given request id. Its runtime parameter of
     * type 21 holds an empty name and code pair, so no stock is passed to the target.
     */
    private BaseAction buildActionRequest(int requestId)
    {
	BaseAction action = new ActionRequestFactory(1,
		ProtocolConfig.getProtocolVersion(), requestId);
	FunctionParamPair pair = new FunctionParamPair("", "");
	action.setParam(new RuntimeParam(21, pair));
	return action;
    }

    /**
     * Only keys present in the table overwrite their field, and missing keys leave the previous
     * text. Total assets and market value pass through getShouldShowNumberValue; day profit goes
     * through setChangeText for sign and color. When JRYKDataManager is enabled in mode 2, the
     * default profit is posted instead of the value under key 1000000.
     */
    private void setTextViewData(Hashtable<Integer, String> hashtable)
    {
	if (hashtable != null)
	{
	    String zzc = hashtable.get(IDS[0]);
	    if (zzc != null)
		this.totalAssetTextView.setText(getShouldShowNumberValue(zzc));
	    String jrFdyk = hashtable.get(IDS[1]);
	    if (jrFdyk != null)
		setChangeText(this.dayYkTextView, jrFdyk);
	    String zxsz = hashtable.get(IDS[3]);
	    if (zxsz != null)
		this.marketRateTextView.setText(getShouldShowNumberValue(zxsz));
	    JRYKDataManager jrykDataManager = JRYKDataManager.getInstance();
	    if (jrykDataManager.isEnabled() && jrykDataManager.getMode() == 2)
	    {
		notifySetDefaultJRYKData();
	    }
	    else
	    {
		String ykStr = hashtable.get(1000000);
		if (ykStr != null)
		    notifySetJRYKData(ykStr);
	    }
	}
    }

    /**
     * Returns the value unchanged when it is numeric and "--" otherwise; for example "12.30" stays
     * "12.30", while "" or "abc" become "--".
     */
    public static String getShouldShowNumberValue(String zzc)
    {
	return (TextUtils.isEmpty(zzc) || !HexinUtils.isNumerical(zzc)) ? "--" : zzc;
    }

    /**
     * Puts placeholders in the four figure fields. setChangeText also restores the neutral color
     * of the two profit fields.
     */
    private void resetValues()
    {
	this.totalAssetTextView.setText("--");
	setChangeText(this.dayYkTextView, "--");
	this.marketRateTextView.setText("--");
	setChangeText(this.zichanTextView, "--");
    }

    /**
     * Formats a signed figure. Null, empty or non-numeric content shows "--" in the text color.
     * Numeric content is colored by sign, and positive values gain a plus sign unless they already
     * have one: "12.5" shows as "+12.5" in the up color, "-3" keeps its text in the normal price
     * color, and "0" stays plain. A null view is ignored.
     */
    public void setChangeText(TextView tv, String content)
    {
	if (tv != null)
	{
	    if (content == null || "".equals(content) || !HexinUtils.isNumerical(content))
	    {
		tv.setText("--");
		tv.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_text_color));
	    }
	    else
	    {
		Double value = Double.parseDouble(content);
		if (value == 0)
		{
		    tv.setTextColor(ThemeManager.getColor(getContext(), R.color.weituo_text_color));
		}
		else if (value > 0)
		{
		    tv.setTextColor(ThemeManager
			    .getColor(getContext(), R.color.optional_list_stock_price_color_up));
		    if (!content.startsWith("+"))
		    {
			content = "+" + content;
		    }
		}
		else
		{
		    tv.setTextColor(ThemeManager
			    .getColor(getContext(), R.color.optional_list_stock_price_color_normal));
		}
		tv.setText(content);
	    }
	}
    }

    /**
     * Posts only numeric values, so a non-numeric entry leaves the previous day profit on screen.
     * Posting moves the text update onto the view's UI thread.
     */
    public void notifySetJRYKData(String staticsProfitValue)
    {
	if (staticsProfitValue != null && HexinUtils.isNumerical(staticsProfitValue))
	{
	    post(new SetJrykDataTask(WeituoFirstPage.this, staticsProfitValue));
	}
    }

    public void notifySetDefaultJRYKData()
    {
	post(new SetDefaultJrykTask(this));
    }

    public void notifySetDefaultCapitalData()
    {
	post(new SetDefaultCapitalTask(this));
    }

    protected void loadLogo()
    {
	new ConfigReader(HexinEnvironment.getInstance().getUserManager()
		.getUserPath()).getValue("qsid");
	Bitmap logoBitmap = ThemeManager.getTransformedBitmap(getContext(),
		R.drawable.weituo_first_page_logo);
	logoImageView.setImageBitmap(logoBitmap);
    }

    /**
     * Needs initManagers to have run first, because tradeStockListCtrl is created there.
     */
    public void refreshData()
    {
	tradeStockListCtrl.requestData();
    }

    /**
     * Must run before refreshData or HangqingRequester.receive, both of which use
     * tradeStockListCtrl.
     */
    private void initManagers()
    {
	tradeDataManager = MainDataManager.getInstance();
	tradeStockListCtrl = new TradeStockListCtrl();
	tradeStockListCtrl.host = WeituoFirstPage.this;
    }

    /**
     * Reads the broker name from the user config and the account from WeituoAccountManager. A
     * change of account clears the figures first, so the previous account's numbers are not shown.
     * The header then shows the name. The value line joins the listener's name, or the general
     * account label when there is no listener, with the masked account. With no account or no
     * broker name the header text is left unchanged.
     */
    public void updateAccountInfo()
    {
	ConfigReader reader = new ConfigReader(HexinEnvironment.getInstance().getUserManager()
		.getUserPath());
	String qs = reader.getValue("qs");
	String account = WeituoAccountManager.getInstance(this.getContext()).getAccount();
	if (currentQsAccount != null && !currentQsAccount.equals(account))
	{
	    this.resetValues();
	}
	currentQsAccount = account;
	if (currentQsAccount != null && qs != null)
	{
	    accountTitleTextView.setText(qs);
	    WeituoEventListener listener = WeituoEventManager.getInstance(getContext()).getListener();
	    String accountType = getResources().getString(R.string.weituo_select_account_general);
	    if (listener != null)
	    {
		accountType = listener.name;
	    }
	    accountValueTextView.setText(accountType + formatWeituoAccountStr(currentQsAccount));
	}
    }

    /**
     * Masks all but the last four characters: "1234567890" becomes "**7890". An account of four or
     * fewer characters is returned unchanged, and null or empty gives "--".
     */
    public static String formatWeituoAccountStr(String account)
    {
	if (!TextUtils.isEmpty(account))
	{
	    int len = account.length();
	    if (len > 4)
		account = "**" + account.substring(len - 4, len);
	}
	else
	{
	    account = "--";
	}
	return account;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item)
    {
	return false;
    }

    /**
     * Wires the two buttons by view id to ExitCancelListener and ExitConfirmListener, each of
     * which is given the dialog.
     */
    private void showExitDialog()
    {
	String title = getResources().getString(R.string.button_confirm);
	String message = getResources().getString(R.string.exit_login_confirm);
	String leftText = getResources().getString(R.string.button_cancel);
	String rightText = getResources().getString(R.string.button_ok);
	Dialog dialog = DialogFactory.createDialog(getContext(), title,
						   message, leftText, rightText);
	Button cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);
	cancelButton.setOnClickListener(new ExitCancelListener(WeituoFirstPage.this, dialog));
	Button exitButton = (Button) dialog.findViewById(R.id.ok_btn);
	exitButton.setOnClickListener(new ExitConfirmListener(WeituoFirstPage.this, dialog));
	dialog.show();
    }

    public void onNotifyRefresh()
    {
	MainDataManager manager = MainDataManager.getInstance();
	if (manager != null)
	{
	    manager.requestRefresh();
	}
    }

    protected void requestRealTimeData()
    {
	MiddlewareProxy.request(2602, 20307, 10000, 1310720, "");
    }

    /**
     * Creates the refresh button once; onForeground calls this only while popupContainer is null
     * and otherwise just makes the container visible. popupImageView exists before attachment, so
     * onForeground can set its icon even when attachment is postponed.
     */
    private void createPopupWidget()
    {
	popupContainer = new RelativeLayout(getContext());
	popupImageView = new ImageView(getContext());
	popupContainer
		.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.white_s));
	popupContainer.setOnClickListener(this);
	attachPopupWidget();
    }

    /**
     * Places the refresh button in the page's grandparent view, aligned to the right, but only
     * when that view is a RelativeLayout. With any other grandparent the button is created but
     * never added to the screen.
     */
    private void attachPopupWidget()
    {
	ViewGroup mainPageContainer = (ViewGroup) getParent();
	if (mainPageContainer == null)
	{
	    // not attached yet, try again shortly
	    postDelayed(new AttachPopupRetryTask(this), 200L);
	    return;
	}
	ViewGroup topToolbar = (ViewGroup) mainPageContainer.getParent();
	if (topToolbar != null && topToolbar instanceof RelativeLayout)
	{
	    RelativeLayout topToolbarLayout = (RelativeLayout) topToolbar;
	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		    getResources().getDimensionPixelSize(R.dimen.weituo_first_page_popup_height),
		    getResources().getDimensionPixelSize(R.dimen.weituo_first_page_popup_height));
	    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    popupContainer.setGravity(Gravity.CENTER);
	    topToolbarLayout.addView(popupContainer, params);
	    int width = getResources().getDimensionPixelSize(R.dimen.weituo_first_page_refresh_width);
	    int height = getResources()
		    .getDimensionPixelSize(R.dimen.weituo_first_page_popup_height);
	    RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(width, height);
	    imageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
	    popupContainer.addView(popupImageView, imageViewParams);
	}
    }

    /**
     * Only hides the button. It stays attached so onForeground can show it again; onRemove is what
     * detaches it.
     */
    private void hidePopupWidget()
    {
	if (popupContainer != null)
	{
	    popupContainer.setVisibility(GONE);
	}
    }

    /**
     * Order matters: initViews must find the views before bindClickListeners uses them, and
     * initManagers creates the controller that refreshData needs on the first onForeground.
     */
    @Override
    protected void onFinishInflate()
    {
	super.onFinishInflate();
	this.initViews();
	this.bindClickListeners();
	initManagers();
    }

    @Override
    public void onPageFinishInflate()
    {
    }

    public int OnNotifyProcess(String cmd)
    {
	return 0;
    }

    /**
     * Marks the page inactive so requestHangqing ignores new requests, and hides the refresh
     * button. It releases the quote requester's instance id and drops the requester, so the next
     * request creates a new one. It then stops the real-time feed of type 2250, the type
     * HangqingRequester.request uses.
     */
    @Override
    public void onBackground()
    {
	isForeground = false;
	if (keyboardHelper != null)
	{
	    keyboardHelper.onPageBackground();
	}
	hidePopupWidget();
	if (hangqingRequester != null)
	{
	    InstanceIdAllocator.release(hangqingRequester);
	    hangqingRequester = null;
	}
	MiddlewareProxy.requestStopRealTimeData(2250);
    }

    /**
     * Chooses one of four paths. If runtime data exist and stock state is not ready, it only
     * requests login. Otherwise handleCallState or handleRuntimeState may consume the visit and
     * skip the build. In the remaining case it shows the refresh button, themes the page, rebuilds
     * the menu, updates the account header and layout, clears the daily profit and requests fresh
     * data.
     */
    @Override
    public void onForeground()
    {
	RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
	if (runtimeDataManager != null && !runtimeDataManager.isStockStateReady())
	{
	    requestLogin();
	}
	else if (!handleCallState(runtimeDataManager))
	{
	    if (!handleRuntimeState(runtimeDataManager))
	    {
		if (popupContainer == null)
		{
		    createPopupWidget();
		}
		else
		{
		    popupContainer.setVisibility(VISIBLE);
		}
		popupImageView.setImageResource(ThemeManager.getDrawableRes(getContext(),
			R.drawable.weituo_page_top_refresh_ico));
		isForeground = true;
		applyTheme();
		// Existing rows are removed before re-adding, so repeated visits do not duplicate the
		// menu.
		menuContainer.removeAllViews();
		for (int i = 0; i < menuItems.length; i++)
		{
		    addMenuItem(menuItems[i]);
		}
		updateAccountInfo();
		updateMultiAccountView();
		setChangeText(zichanTextView, "--");
		refreshData();
	    }
	}
    }

    /**
     * Returns false, letting onForeground continue, unless runtime data exist, the app was opened
     * from a quote-page call and HangqingCallManager exists. Once those hold it returns true even
     * with no call data, so the page build is skipped. Call states "0" and "1" record whether the
     * call was answered and open the matching page for the stock. State "2" opens action 2683 with
     * an empty stock and clears the call data. Empty or "-1" does nothing.
     */
    protected boolean handleCallState(RuntimeDataManager runtimeDataManager)
    {
	if (runtimeDataManager == null || !HexinApplication.getInstance().isFromHangqingCall()
		|| HangqingCallManager.getInstance() == null)
	    return false;
	HashMap<String, String> callData = HangqingCallManager.getInstance().getCallData();
	if (callData != null)
	{
	    String stockCode = callData.get("stockcode");
	    String stockName = callData.get("stockname");
	    String callstate = callData.get("callstate");
	    if (callstate != null && !"".equals(callstate) && !"-1".equals(callstate))
	    {
		if ("0".equals(callstate))
		{
		    runtimeDataManager.setCallAnswered(true);
		    executeCallAction(0, stockName, stockCode);
		}
		else if ("1".equals(callstate))
		{
		    runtimeDataManager.setCallAnswered(false);
		    executeCallAction(1, stockName, stockCode);
		}
		else if ("2".equals(callstate))
		{
		    Action action = new ActionRequestFactory(0, ProtocolConfig.getProtocolVersion(),
			    2683);
		    FunctionParamPair stockPair = new FunctionParamPair("", "");
		    action.setParam(new ActionParam(21, stockPair));
		    MiddlewareProxy.executorAction(action);
		    HangqingCallManager.getInstance().clearCallData();
		}
	    }
	}
	return true;
    }

    /**
     * Returns true when it has already navigated away. An ordinary StockRowData goes to
     * executeCallAction with the stored call state, and a pending hbjj step opens action 3601. For
     * a SpecialStockRowData without that step, it starts a stock option login, directly when
     * loginMode is 10000 or through the dialog otherwise. It then returns false, so onForeground
     * still builds the page behind it.
     */
    protected boolean handleRuntimeState(RuntimeDataManager runtimeDataManager)
    {
	if (runtimeDataManager != null && runtimeDataManager.getStockRowData() != null)
	{
	    StockRowData stockData = runtimeDataManager.getStockRowData();
	    if (!(stockData instanceof SpecialStockRowData))
	    {
		executeCallAction(runtimeDataManager.getCallState(), stockData.stockName,
			stockData.stockCode);
		return true;
	    }
	    pendingParam = new ActionParam(49, stockData);
	    if (runtimeDataManager.isHbjjPending())
	    {
		MiddlewareProxy.executorAction(new Action(0, 3601));
		return true;
	    }
	    if (loginMode == 10000)
	    {
		requestRzrqLogin();
	    }
	    else
	    {
		showStockOptionDialog(3075);
	    }
	}
	return false;
    }

    /**
     * When multi_accounts_switch is 10000, the whole header opens the account chooser through
     * PageNavigator and the one-time tip is scheduled. Otherwise the switch view and the
     * single-account layout take clicks and the header does not.
     */
    protected void updateMultiAccountView()
    {
	if (MiddlewareProxy.getFunctionManager().getFunctionValue("multi_accounts_switch", 0) == 10000)
	{
	    showMoreAccountTip();
	    accountSwitchView.setOnClickListener(null);
	    topLayout.setOnClickListener(this);
	    multiAccountLayout.setVisibility(VISIBLE);
	    singleAccountLayout.setVisibility(GONE);
	}
	else
	{
	    topLayout.setOnClickListener(null);
	    accountSwitchView.setOnClickListener(this);
	    multiAccountLayout.setVisibility(GONE);
	    singleAccountLayout.setVisibility(VISIBLE);
	    singleAccountLayout.setOnClickListener(this);
	}
    }

    /**
     * Releases the instance ids of this page and of the requester, releases the keyboard, and
     * detaches the refresh button from the toolbar. The popup fields are cleared only when the
     * button had a parent.
     */
    @Override
    public void onRemove()
    {
	InstanceIdAllocator.release(this);
	if (hangqingRequester != null)
	{
	    InstanceIdAllocator.release(hangqingRequester);
	}
	if (keyboardHelper != null)
	{
	    keyboardHelper.release();
	}
	if (popupContainer != null)
	{
	    ViewGroup parent = (ViewGroup) popupContainer.getParent();
	    if (parent != null)
	    {
		parent.removeView(popupContainer);
		popupContainer = null;
		popupImageView = null;
	    }
	}
    }

    @Override
    public void onActivity()
    {
    }

    @Override
    public void lock()
    {
    }

    @Override
    public void unlock()
    {
    }

    /**
     * Acts only on value type 60. The first such parameter just sets the credit-logged-in flag.
     * Later ones with value 4 run the same chain as the 2647 menu entry: request login if stock
     * state is not ready, open action 2647 when a credit relogin is needed, send the skip request
     * when isSkipRzrqLogin is true, or otherwise show the credit login dialog with function id
     * 3051.
     */
    @Override
    public void parseRuntimeParam(RuntimeParam param)
    {
	RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
	if (param != null && param.getValueType() == 60)
	{
	    RuntimeDataManager dataManager = MiddlewareProxy.getmRuntimeDataManager();
	    if (!dataManager.isRzrqLoggedIn())
	    {
		dataManager.setRzrqLoggedIn(true);
	    }
	    else if (((Integer) param.getValue()) == 4)
	    {
		if (runtimeDataManager != null && !runtimeDataManager.isStockStateReady())
		{
		    requestLogin();
		}
		else if (runtimeDataManager.needsRzrqRelogin())
		{
		    MiddlewareProxy.executorAction(new Action(0, 2647));
		}
		else if (isSkipRzrqLogin())
		{
		    MiddlewareProxy.request(2602, 1989, getInstanceId(),
			    "reqctrl=2020\nctrlcount=1\nctrlid_0=2916\nctrlvalue_0=1");
		}
		else
		{
		    Message message = new Message();
		    message.obj = 3051;
		    message.what = SHOW_RZRQ_RELOGIN_DIALOG;
		    handler.sendMessage(message);
		}
	    }
	}
    }

    /**
     * Maps call state 0 to action 2682, 1 to 2604 and any other value to 2683, passing the stock
     * as a name and code pair. Unless both name and code are non-empty, nothing is sent and the
     * call data are kept.
     */
    private void executeCallAction(int callState, String stockName, String stockCode)
    {
	Action action = null;
	if (stockCode != null && !"".equals(stockCode) && stockName != null && !"".equals(stockName))
	{
	    if (callState == 0)
	    {
		action = new ActionRequestFactory(0, ProtocolConfig.getProtocolVersion(), 2682);
	    }
	    else if (callState == 1)
	    {
		action = new ActionRequestFactory(0, ProtocolConfig.getProtocolVersion(), 2604);
	    }
	    else
	    {
		action = new ActionRequestFactory(0, ProtocolConfig.getProtocolVersion(), 2683);
	    }
	    FunctionParamPair stockPair = new FunctionParamPair(stockName, stockCode);
	    action.setParam(new ActionParam(21, stockPair));
	    MiddlewareProxy.executorAction(action);
	    if (HangqingCallManager.getInstance() != null)
		HangqingCallManager.getInstance().clearCallData();
	}
    }

    @Override
    public TitleStruct getTitleStruct()
    {
	return TitleManager.getInstance().createTitleStruct(0, 1);
    }

    @Override
    public boolean getBottomVisiable()
    {
	return true;
    }

    @Override
    public void onComponentContainerForeground()
    {
    }

    @Override
    public void onComponentContainerBackground()
    {
    }

    @Override
    public void onComponentContainerRemove()
    {
    }

    @Override
    public void updateStockListView(ArrayList<StockListModel> arrayList)
    {
    }

    @Override
    public boolean isNeedUpdateStockListView()
    {
	return false;
    }

    /**
     * Receives a fresh capital table and posts UpdateCapitalTask, so the text views are written on
     * the UI thread.
     */
    @Override
    public void updateCaptialView(final Hashtable<Integer, String> hashtable)
    {
	post(new UpdateCapitalTask(WeituoFirstPage.this, hashtable));
    }

    /**
     * Ignored while the page is in the background and for null or empty strings. One requester is
     * reused until onBackground drops it; each call replaces its request string and sends it.
     */
    @Override
    public void requestHangqing(String requestString)
    {
	if (!isForeground)
	    return;
	if (requestString == null || "".equals(requestString))
	    return;
	if (hangqingRequester == null)
	    hangqingRequester = new HangqingRequester();
	hangqingRequester.requestString = requestString;
	hangqingRequester.request();
    }

    /**
     * Separate host for quote requests, so their responses reach tradeStockListCtrl instead of
     * this page's receive. Each request allocates a new instance id bound to the requester.
     */
    public class HangqingRequester implements ComponentHost
    {
	public String requestString = "";

	HangqingRequester()
	{
	}

	@Override
	public void receive(StuffStruct data)
	{
	    // Forwards only table data, and nothing when the controller is absent.
	    if (data instanceof StuffTableStruct && tradeStockListCtrl != null)
	    {
		tradeStockListCtrl.receiveData(data);
	    }
	}

	@Override
	public void request()
	{
	    if (!"".equals(requestString))
	    {
		try
		{
		    // On a full id queue the stack trace is printed and this request is skipped.
		    MiddlewareProxy.request(2250, 1307, InstanceIdAllocator.allocate(this), requestString, true, false);
		}
		catch (QueueFullException e)
		{
		    e.printStackTrace();
		}
	    }
	}

	public void unregister()
	{
	    InstanceIdAllocator.release(this);
	}
    }

    /**
     * Allows a refresh when none came before (preTime zero or less) or when more than 3000 ms have
     * passed. With preTime 10000, a currentTime of 13000 is refused and 13001 is allowed.
     */
    public boolean isCanRequest(long currentTime, long preTime)
    {
	if (preTime <= 0)
	{
	    return true;
	}
	if (currentTime - preTime > 3000)
	{
	    return true;
	}
	else
	{
	    return false;
	}
    }

    /**
     * Dispatches by view: ListMenu rows by their model's style, then the header, the refresh
     * button and the exit button by identity, and the remaining views by id.
     */
    @Override
    public void onClick(View v)
    {
	// Styles not matched below, other than 400, open an Action with that style as target; style
	// 400 does nothing. Several groups instead open a shared target page and pass the style as a
	// type 5 parameter.
	if (v instanceof ListMenu)
	{
	    Action action = new Action(0, 2602);
	    int style = ((ListMenu) v).getItemModel().style;
	    int signAgreement = MiddlewareProxy.getFunctionManager()
		    .getFunctionValue("is_yzzz_sign_agreement", 0);
	    if (style == 3322)
	    {
		SharedPreferences sp = getContext().getSharedPreferences("_sp_hkstock",
			Context.MODE_PRIVATE);
		sp.edit().putBoolean("show_hkstock_new", false).commit();
	    }
	    if (style == 2642 || style == 2643 || style == 2644 || style == 2645 || style == 2668
		    || style == 10000)
	    {
		ActionParam actionParam = new ActionParam(5, style);
		action.setTargetId(2642);
		action.setParam(actionParam);
		MiddlewareProxy.executorAction(action);
	    }
	    else if (style == 2647)
	    {
		// Same checks as the value 4 branch of parseRuntimeParam; keep the two in step when
		// changing either.
		RuntimeDataManager runtimeDataManager = HexinEnvironment.getInstance()
			.getRuntimeDataManager();
		if (!runtimeDataManager.isStockStateReady())
		{
		    requestLogin();
		}
		else if (runtimeDataManager.needsRzrqRelogin())
		{
		    MiddlewareProxy.executorAction(new Action(0, 2647));
		}
		else if (isSkipRzrqLogin())
		{
		    MiddlewareProxy.request(2602, 1989, getInstanceId(),
			    "reqctrl=2020\nctrlcount=1\nctrlid_0=2916\nctrlvalue_0=1");
		}
		else
		{
		    Message message = new Message();
		    message.obj = 3051;
		    message.what = SHOW_RZRQ_RELOGIN_DIALOG;
		    handler.sendMessage(message);
		}
	    }
	    else if (style == 3010)
	    {
		// With is_jhlc_competence_judge at 10000, the fund company query is sent first when
		// configured and the page opens. Otherwise only request 20236 is sent and no page is
		// opened here.
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("is_jhlc_competence_judge", 0) == 10000)
		{
		    if (MiddlewareProxy.getFunctionManager().getFunctionValue("need_to_querry_fund_company", 0) == 10000)
		    {
			MiddlewareProxy.request(2604, stockOptionRequestId, getInstanceId(), "", true,
				false);
		    }
		    MiddlewareProxy.executorAction(new Action(0, style));
		}
		else
		{
		    MiddlewareProxy.request(2983, 20236, getInstanceId(), "");
		}
	    }
	    else if (style == 3058 || style == 3056)
	    {
		ActionParam actionParam = new ActionParam(5, style);
		action.setTargetId(3063);
		action.setParam(actionParam);
		MiddlewareProxy.executorAction(action);
	    }
	    else if (style == 2987)
	    {
		requestHbjjAction(style);
	    }
	    else if (style == 3457)
	    {
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("jjphyw_cxjjxx", 0) == 10000)
		{
		    MiddlewareProxy.request(2604, 21793, getInstanceId(), "", true, false);
		}
		action.setTargetId(style);
		MiddlewareProxy.executorAction(action);
	    }
	    else if (style == 3075)
	    {
		// For 3075 the checks run in order: login, then a pending hbjj step, then direct login
		// when loginMode is 10000, and otherwise the stock option dialog through a handler message
		// carrying 3075.
		RuntimeDataManager runtimeDataManager = HexinEnvironment.getInstance()
			.getRuntimeDataManager();
		if (!runtimeDataManager.isStockStateReady())
		{
		    requestLogin();
		}
		else if (runtimeDataManager.isHbjjPending())
		{
		    MiddlewareProxy.executorAction(new Action(0, 3601));
		}
		else if (loginMode == 10000)
		{
		    requestRzrqLogin();
		}
		else
		{
		    Message message = Message.obtain();
		    message.obj = 3075;
		    message.what = SHOW_STOCK_OPTION_RELOGIN_DIALOG;
		    handler.sendMessage(message);
		}
	    }
	    else if (style == 3641)
	    {
		requestFunctionAction("otc_for_kcbp", 3641, 22283);
	    }
	    else if (signAgreement == 10000 && style == 2621)
	    {
		MiddlewareProxy.request(2621, 22421, getInstanceId(), "");
	    }
	    else if (style == 3052)
	    {
		ActionParam actionParam = new ActionParam(5, style);
		action.setParam(actionParam);
		action.setTargetId(3040);
		MiddlewareProxy.executorAction(action);
	    }
	    else if (style == 3200 || style == 3068)
	    {
		MiddlewareProxy.request(2604, dialogRequestId, getInstanceId(), "");
	    }
	    else if (style == 3006 || style == 3008 || style == 3074)
	    {
		ActionParam actionParam = new ActionParam(5, style);
		action.setParam(actionParam);
		action.setTargetId(3005);
		MiddlewareProxy.executorAction(action);
	    }
	    else if (style == 3900 || style == 3903 || style == 3904 || style == 3905
		    || style == 3906 || style == 3907)
	    {
		ActionParam actionParam = new ActionParam(5, style);
		action.setParam(actionParam);
		action.setTargetId(3900);
		MiddlewareProxy.executorAction(action);
	    }
	    else if (style == 3812)
	    {
		ActionParam actionParam = new ActionParam(5, style);
		action.setParam(actionParam);
		action.setTargetId(3812);
		MiddlewareProxy.executorAction(action);
	    }
	    else if (style == 3813)
	    {
		ActionParam actionParam = new ActionParam(5, style);
		action.setParam(actionParam);
		action.setTargetId(3813);
		MiddlewareProxy.executorAction(action);
	    }
	    else if (style != 400)
	    {
		MiddlewareProxy.executorAction(new Action(0, style));
	    }
	}
	else if (v == topLayout)
	{
	    PageNavigator.getInstance().navigate(pageFinishListener);
	}
	else if (v == popupContainer)
	{
	    // The spin restarts on every tap but is cleared at once when the 3000 ms throttle refuses
	    // the refresh. lastRefreshTime is updated only for accepted refreshes.
	    popupImageView.clearAnimation();
	    if (AnimationSwitch.isEnabled())
	    {
		popupImageView.startAnimation(rotateAnimation);
	    }
	    if (isCanRequest(System.currentTimeMillis(), lastRefreshTime))
	    {
		refreshData();
		lastRefreshTime = System.currentTimeMillis();
	    }
	    else
	    {
		if (popupImageView != null)
		{
		    popupImageView.clearAnimation();
		}
	    }
	}
	else if (v == loginButton)
	{
	    showExitDialog();
	}
	else
	{
	    // The shortcut tiles only build their action inside the switch; it is run after the
	    // switch.
	    BaseAction action = null;
	    switch (v.getId())
	    {
	    case R.id.help_image:
	    {
		showMessageDialog(getResources().getString(R.string.text_inform),
			getResources().getString(R.string.refresh_message));
	    }
		break;
	    case R.id.account_switch:
		action = new Action(0, 2012);
		action.setParam(new RuntimeParam(0, -1));
		MiddlewareProxy.executorAction(action);
		break;
	    case R.id.shortcut_layout_1:
		action = buildActionRequest(2682);
		break;
	    case R.id.shortcut_layout_2:
		action = buildActionRequest(2604);
		break;
	    case R.id.shortcut_layout_3:
		action = buildActionRequest(2683);
		break;
	    case R.id.shortcut_layout_4:
		action = buildActionRequest(2605);
		break;
	    case R.id.shortcut_layout_5:
		action = buildActionRequest(2698);
		break;
	    case R.id.shortcut_layout_6:
		action = buildActionRequest(2680);
		break;
	    default:
		break;
	    }
	    if (action != null)
	    {
		MiddlewareProxy.executorAction(action);
	    }
	}
    }

    /**
     * Shows a single-button dialog whose OK button is handled by MessageDialogListener. An
     * exception from show is printed and the dialog is dropped.
     */
    private void showMessageDialog(String title, String message)
    {
	Dialog dialog = DialogFactory.createDialog(getContext(), title, message,
							 getResources().getString(R.string.button_ok));
	if (dialog != null)
	{
	    Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
	    okBtn.setOnClickListener(new MessageDialogListener(WeituoFirstPage.this, dialog));
	    try
	    {
		dialog.show();
	    }
	    catch (Exception e)
	    {
		e.printStackTrace();
	    }
	}
    }

    /**
     * Each table message overwrites stockOptionAccount and stockOptionPassword before it is
     * dispatched on its id. 3044 marks a credit login, stores or removes the credit account
     * according to the remember flag, and posts AfterLoginTask. Other listed ids post a prompt or
     * state task, or show the credit dialog without an account row. 4100 treats the password field
     * as the agreement flag. Any other id refreshes the account.
     */
    @Override
    public void receive(StuffStruct data)
    {
	if (data instanceof StuffTableMessage)
	{
	    StuffTableMessage tableMessage = (StuffTableMessage) data;
	    int functionId = tableMessage.getId();
	    stockOptionAccount = tableMessage.getAccount();
	    stockOptionPassword = tableMessage.getPassword();
	    if (functionId == 3044)
	    {
		HexinEnvironment.getInstance().getRuntimeDataManager().setCreditLogin(true);
		if (rememberAccountFlag)
		{
		    if (rzrqAccount != null)
		    {
			PreferenceUtils.putString(getContext(),
				"_sp_save_rzrq_relogin_account",
				"rzrq_relogin_account", rzrqAccount);
		    }
		}
		else
		{
		    PreferenceUtils.removeValue(getContext(), "_sp_save_rzrq_relogin_account",
			    "rzrq_relogin_account");
		}
		post(new AfterLoginTask(WeituoFirstPage.this));

	    }
	    else if (functionId == 3058 || functionId == 3049)
	    {
		post(new ShowLoginPromptTask(WeituoFirstPage.this));
	    }
	    else if (functionId == 36807)
	    {
		post(new ShowStockOptionPromptTask(WeituoFirstPage.this));
	    }
	    else if (functionId == 3073 || functionId == 3074)
	    {
		post(new HandleStateChangeTask(WeituoFirstPage.this, functionId));
	    }
	    else if (functionId == 3100)
	    {
		post(new ShowRzrqLoginPromptTask(WeituoFirstPage.this));

	    }
	    else if (functionId == 3121)
	    {
		post(new ShowLoginWarningTask(WeituoFirstPage.this));
	    }
	    else if (functionId == 3080)
	    {
		Message message = new Message();
		message.obj = RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT;
		message.what = SHOW_RZRQ_RELOGIN_DIALOG;
		handler.sendMessage(message);
	    }
	    else if (functionId == 4100)
	    {
		verifyYzzzAgreement(stockOptionPassword);
	    }
	    else
	    {
		post(new RefreshAccountTask(WeituoFirstPage.this));

	    }
	}
    }

    @Override
    public void request()
    {
    }

    /**
     * Sends the actionId query only when the flag's function value is 10000, then opens the
     * functionId page in either case.
     */
    private void requestFunctionAction(String flag, int functionId, int actionId)
    {
	if (MiddlewareProxy.getFunctionManager().getFunctionValue(flag, 0) == 10000)
	{
	    MiddlewareProxy.request(2601, actionId, getInstanceId(), "");
	}
	MiddlewareProxy.executorAction(new Action(0, functionId));
    }

    /**
     * Sends the hbjj query first when has_to_hbjj_request is 10000, then opens the page for
     * functionId regardless.
     */
    private void requestHbjjAction(int functionId)
    {
	if (MiddlewareProxy.getFunctionManager().getFunctionValue("has_to_hbjj_request", 0) == 10000)
	{
	    MiddlewareProxy.request(2604, hbjjRequestId, getInstanceId(), "");
	}
	MiddlewareProxy.executorAction(new Action(0, functionId));
    }

    /**
     * Any non-zero value of skip_rzrq_khjy counts as skipping.
     */
    public boolean isSkipRzrqLogin()
    {
	int skip = MiddlewareProxy.getFunctionManager().getFunctionValue("skip_rzrq_khjy", 0);
	return skip != 0;
    }

    /**
     * Allocates a new id bound to this page for each call. On a full queue it prints the trace and
     * returns -1, which callers still send.
     */
    protected int getInstanceId()
    {
	int instanceId = -1;
	try
	{
	    instanceId = InstanceIdAllocator.allocate(WeituoFirstPage.this);
	}
	catch (QueueFullException e)
	{
	    e.printStackTrace();
	}
	return instanceId;
    }

    /**
     * Shows the forbid toast through the handler and opens action 2602 with its login requirement
     * turned off.
     */
    protected void requestLogin()
    {
	Message msg = new Message();
	msg.what = HANDLER_LOGIN_FIRST;
	handler.sendMessage(msg);
	Action action = new Action(0, 2602);
	action.setRequireLogin(false);
	MiddlewareProxy.executorAction(action);
    }

    /**
     * Must run after showLoginDialog has assigned accountEdit, passwordEdit and rememberCheckBox,
     * which it recolors along with the dialog's labels and dividers.
     */
    private void applyLoginDialogTheme(View alertView)
    {
	TextView accountNumberLabelView = (TextView) alertView
		.findViewById(R.id.account_number_label_View);
	TextView accountPwdIconView = (TextView) alertView.findViewById(R.id.account_pwd_icon_View);
	TextView rzrqrelogontext = (TextView) alertView.findViewById(R.id.rzrqrelogontext);
	View bottomDivider = alertView.findViewById(R.id.bottom_divider);
	View divider = alertView.findViewById(R.id.divider);
	alertView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.page_bg_color));
	int textColor = ThemeManager.getColor(getContext(), R.color.weituo_text_color);
	int dividerColor = ThemeManager.getColor(getContext(), R.color.list_divider_color);
	int hintColor = ThemeManager.getColor(getContext(), R.color.selfstock_input_hit_color);
	accountNumberLabelView.setTextColor(textColor);
	accountPwdIconView.setTextColor(textColor);
	accountEdit.setHintTextColor(hintColor);
	accountEdit.setTextColor(textColor);
	passwordEdit.setHintTextColor(hintColor);
	passwordEdit.setTextColor(textColor);
	rememberCheckBox.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
		R.drawable.checkbox));
	rzrqrelogontext.setTextColor(textColor);
	bottomDivider.setBackgroundColor(dividerColor);
	divider.setBackgroundColor(dividerColor);
    }

    /**
     * Inflates a new credit login dialog, stores its account, password and remember views in the
     * page fields, and binds both edits to the custom keyboard. With is_rzrq_login_style 0 the
     * saved account is filled in, or the field is cleared. With 10000 a saved account is masked,
     * made read-only and the password relabelled. Other styles then show or hide the account row
     * depending on functionId.
     */
    private void showLoginDialog(int functionId)
    {
	LayoutInflater inflater = LayoutInflater.from(getContext());
	View alertView = inflater.inflate(R.layout.logindialog, null);
	loginDialogLayout = (RelativeLayout) alertView.findViewById(R.id.top_layout);
	rememberCheckBox = (CheckBox) alertView.findViewById(R.id.c_holdpwd);
	rememberCheckBox.setOnCheckedChangeListener(this);
	accountEdit = (EditText) alertView.findViewById(R.id.account_id);
	passwordEdit = (EditText) alertView.findViewById(R.id.user_password);
	HexinKeyboard.InputBinding accountBinding = new HexinKeyboard.InputBinding(accountEdit, 7);
	keyboardHelper.addBinding(accountBinding);
	HexinKeyboard.InputBinding passwordBinding = new HexinKeyboard.InputBinding(passwordEdit, 7);
	keyboardHelper.addBinding(passwordBinding);
	accountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
	accountEdit.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT);
	passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
	passwordEdit.setImeActionLabel(getResources().getString(R.string.button_ok),
		EditorInfo.IME_ACTION_DONE);
	// When this function value is 10000, the password field takes plain text input while still
	// masking it with dots.
	if (MiddlewareProxy.getFunctionManager().getFunctionValue("password_input_char", 0) == 10000)
	{
	    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
	    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
	int loginStyle = MiddlewareProxy.getFunctionManager().getFunctionValue("is_rzrq_login_style", 0);
	if (loginStyle == 0)
	{
	    String account = PreferenceUtils.getString(getContext(),
		    "_sp_save_rzrq_relogin_account",
		    "rzrq_relogin_account");
	    if (account != null && !"".equals(account))
	    {
		post(new FillSavedAccountTask(WeituoFirstPage.this, account));
	    }
	    else
	    {
		post(new ClearAccountFieldTask(WeituoFirstPage.this));
	    }
	}
	else if (loginStyle == 10000)
	{
	    String account = PreferenceUtils.getString(getContext(),
		    "_sp_save_rzrq_relogin_account",
		    "rzrq_relogin_account");

	    if (account != null && !"".equals(account))
	    {
		accountEdit.setEnabled(false);
		// Keeps the first three and the trailing characters and masks positions 3 to 7. A saved
		// account shorter than 8 characters keeps at most its first three, followed by the mask.
		// For example, "12345678901" becomes "123*****901", the same length as the input.
		account = account.substring(0, Math.min(3, account.length())) + "*****"
			+ account.substring(Math.min(8, account.length()));
		accountEdit.setText(account);
		TextView passwordLabelView = (TextView) alertView.findViewById(R.id.account_pwd_icon_View);
		passwordLabelView.setText("信用密码：");
		post(new ShowBalanceLoginTask(WeituoFirstPage.this));
	    }
	}
	// The visibility change goes through the handler, so it runs after this method returns and the
	// dialog is already showing.
	if (loginStyle != 10000)
	{
	    if (RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT == functionId)
	    {
		handler.sendEmptyMessage(HIDE_RELOGIN_DIALOG_ACCOUNT);
	    }
	    else
	    {
		handler.sendEmptyMessage(SHOW_RELOGIN_DIALOG_ACCOUNT);
	    }
	}
	applyLoginDialogTheme(alertView);
	Dialog dialog = DialogFactory.createViewDialog(getContext(),
							 "信用账号登录", alertView, getResources().getString(R.string.button_ok),
							 new LoginDialogClickListener(WeituoFirstPage.this, functionId, loginStyle));
	dialog.setOnDismissListener(new LoginDialogDismissListener(WeituoFirstPage.this));
	LoginKeyboardListener listener = new LoginKeyboardListener(WeituoFirstPage.this, functionId,
		dialog, loginStyle);
	keyboardHelper.addListener(listener);
	MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboardHelper);
	HexinUtils.adjustHXKeyBoard(dialog);
	dialog.show();
    }

    /**
     * Builds a reqctrl 2020 request. Without an account, only the password is sent as control
     * 36699, plus control 2916 set to 2; for pwd "abc" the body is
     * "reqctrl=2020\nctrlcount=2\nctrlid_0=36699\nctrlvalue_0=abc\nctrlid_1=2916\nctrlvalue_1=2".
     * Otherwise account and password go as 36698 and 36699. The keyboard is hidden and the dialog
     * dismissed only after sending; an empty field shows a toast and keeps the dialog open.
     */
    private void submitLogin(int functionId, String pwd, Dialog dialog, String account,
	    int loginStyle)
    {
	PreferenceUtils.putBoolean(getContext(), "is_second_login",
		"_key_second_login", true);
	StringBuffer request = new StringBuffer("reqctrl=2020\n");
	if (functionId == RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT)
	{
	    if (!"".equals(pwd))
	    {
		request.append("ctrlcount=2\nctrlid_0=36699\nctrlvalue_0=").append(pwd)
			.append("\nctrlid_1=2916\nctrlvalue_1=2");
		MiddlewareProxy.request(2602, 1989, getInstanceId(),
			request.toString());
		keyboardHelper.hideKeyboard();
		dialog.dismiss();
	    }
	    else
	    {
		ToastHelper.makeText(getContext(),
			"请输入密码！", 2000, 1).show();
	    }
	}
	else
	{
	    // In style 10000 the field holds the masked text from showLoginDialog, so the saved full
	    // account replaces it before sending.
	    if (loginStyle == 10000)
	    {
		String saveAccount = PreferenceUtils.getString(getContext(),
			"_sp_save_rzrq_relogin_account",
			"rzrq_relogin_account");

		if (saveAccount != null && !"".equals(saveAccount))
		{
		    account = saveAccount;
		}
	    }
	    if (!"".equals(account) && !"".equals(pwd))
	    {
		rzrqAccount = account;
		request.append("ctrlcount=2\nctrlid_0=36698\nctrlvalue_0=").append(account)
			.append("\nctrlid_1=36699\nctrlvalue_1=").append(pwd);
		MiddlewareProxy.request(2602, 1989, getInstanceId(),
			request.toString());
		keyboardHelper.hideKeyboard();
		dialog.dismiss();
	    }
	    else
	    {
		ToastHelper.makeText(getContext(),
			"账号或密码为空！", 2000, 1).show();
	    }
	}
    }

    /**
     * Returns null when context is null; otherwise wraps view_stock_option_dialog, recolored for
     * the current theme, in a WeituoDialog.
     */
    private Dialog createStockOptionDialog(Context context)
    {
	WeituoDialog dialog = null;
	if (context != null)
	{
	    View root = LayoutInflater.from(context).inflate(R.layout.view_stock_option_dialog,
		    null);
	    root.setBackgroundColor(ThemeManager.getColor(context, R.color.page_bg_color));
	    root.findViewById(R.id.stock_option_alertview_top).setBackgroundResource(
		    ThemeManager.getDrawableRes(getContext(),
			    R.drawable.weituo_stock_option_dialog_top_cut));
	    TextView titleTextView = (TextView) root
		    .findViewById(R.id.stock_option_alertview_title);
	    titleTextView.setTextColor(ThemeManager.getColor(context, R.color.weituo_text_color));
	    root.findViewById(R.id.stock_option_alertview_divider).setBackgroundColor(
		    ThemeManager.getColor(context, R.color.optional_list_stock_price_color_normal));
	    EditText accountEdit = (EditText) root
		    .findViewById(R.id.stock_option_alertview_account_edit);
	    accountEdit.setHintTextColor(ThemeManager.getColor(getContext(),
		    R.color.new_edit_text_color));
	    accountEdit.setTextColor(ThemeManager.getColor(context, R.color.weituo_text_color));
	    EditText usernameEdit = (EditText) root.findViewById(R.id.user_password);
	    usernameEdit.setHintTextColor(ThemeManager.getColor(getContext(),
		    R.color.new_edit_text_color));
	    usernameEdit.setTextColor(ThemeManager.getColor(context, R.color.weituo_text_color));
	    Button okButton = (Button) root.findViewById(R.id.ok_btn);
	    okButton.setBackgroundResource(
		    ThemeManager.getDrawableRes(context, R.drawable.dialog_btn_single_selector));
	    okButton.setTextColor(ThemeManager.getColor(context, R.color.optional_list_stock_price_color_normal));
	    Button cancelButton = (Button) root.findViewById(R.id.cancel_btn);
	    cancelButton.setBackgroundResource(
		    ThemeManager.getDrawableRes(context, R.drawable.dialog_btn_single_selector));
	    cancelButton.setTextColor(
		    ThemeManager.getColor(context, R.color.new_edit_text_color));
	    root.findViewById(R.id.dialog_vertical_divider).setBackgroundColor(
		    ThemeManager.getColor(context, R.color.optional_list_stock_price_color_normal));
	    dialog = DialogFactory.createWeituoDialog(context, root);
	}
	return dialog;
    }

    /**
     * The local edits shadow the page fields, which stay tied to the credit dialog; the stock
     * option edits are handed to the listeners instead. A saved stock option account is filled in
     * by a posted task.
     */
    private void showStockOptionDialog(int functionId)
    {
	Dialog stockOptionDialog = createStockOptionDialog(getContext());
	EditText accountEdit = (EditText) stockOptionDialog
		.findViewById(R.id.stock_option_alertview_account_edit);
	HexinKeyboard.InputBinding accountBinding = new HexinKeyboard.InputBinding(accountEdit, 7);
	keyboardHelper.addBinding(accountBinding);
	EditText passwordEdit = (EditText) stockOptionDialog.findViewById(R.id.user_password);
	HexinKeyboard.InputBinding passwordBinding = new HexinKeyboard.InputBinding(passwordEdit, 7);
	keyboardHelper.addBinding(passwordBinding);
	Button confirmButton = (Button) stockOptionDialog.findViewById(R.id.ok_btn);
	Button cancelButton = (Button) stockOptionDialog.findViewById(R.id.cancel_btn);
	accountEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
	accountEdit.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT);
	passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
	passwordEdit.setImeActionLabel(getResources().getString(R.string.button_ok),
		EditorInfo.IME_ACTION_DONE);
	String stockOptionAccount = PreferenceUtils.getString(getContext(),
		"_sp_save_stock_option_relogin_account",
		"stock_option_relogin_account");
	if (stockOptionAccount != null && !"".equals(stockOptionAccount))
	{
	    post(new FillStockOptionAccountTask(WeituoFirstPage.this, accountEdit,
		    stockOptionAccount, passwordEdit));
	}
	StockOptionKeyboardListener listener = new StockOptionKeyboardListener(
		WeituoFirstPage.this, accountEdit, passwordEdit, stockOptionDialog);
	keyboardHelper.addListener(listener);
	confirmButton.setOnClickListener(new StockOptionConfirmListener(
		WeituoFirstPage.this, accountEdit, passwordEdit, stockOptionDialog));
	cancelButton.setOnClickListener(new StockOptionCancelListener(
		WeituoFirstPage.this, stockOptionDialog));
	stockOptionDialog.setOnDismissListener(new StockOptionDismissListener(
		WeituoFirstPage.this));
	HexinUtils.adjustHXKeyBoard(stockOptionDialog);
	stockOptionDialog.show();
    }

    /**
     * Sends account and password as controls 34305 and 34306 in a type 3600 request with id 22000,
     * records the account and sets hasLoggedInFlag. An empty field only shows a toast. The
     * second-login preference is written before the check, so it is set even when nothing is sent.
     */
    private void submitStockOptionLogin(String account, String pwd, Dialog dialog)
    {
	PreferenceUtils.putBoolean(getContext(), "is_second_login",
		"_key_second_login", true);
	StringBuffer request = new StringBuffer();
	if ("".equals(account) || "".equals(pwd))
	{
	    ToastHelper.makeText(getContext(),
		    "账号或密码为空！", 2000, 1).show();
	}
	else
	{
	    rzrqSecondLoginAccount = account;
	    request.append("ctrlcount=2\nctrlid_0=34305\nctrlvalue_0=").append(account)
		    .append("\nctrlid_1=34306\nctrlvalue_1=").append(pwd);
	    MiddlewareProxy.request(3600, 22000, getInstanceId(), request.toString());
	    keyboardHelper.hideKeyboard();
	    hasLoggedInFlag = true;
	    dialog.dismiss();
	}
    }

	/**
	 * Reuses the stored trade credentials without a dialog. The account gets "88" appended, so
	 * "123456" is sent as "12345688" with the same password; nothing is sent when either value is
	 * null or empty.
	 */
	private void requestRzrqLogin() {
		WeituoAccountManager manager = WeituoAccountManager.getInstance(getContext());
		StringBuffer request = new StringBuffer();
		String account = manager.getAccount();
		String pwd = manager.getPassword();
		if (account != null && !"".equals(account) && pwd != null && !"".equals(pwd)) {
			StringBuffer secondLoginAccount = new StringBuffer(account);
			secondLoginAccount.append("88");
			rzrqSecondLoginAccount = secondLoginAccount.toString();
			request.append("ctrlcount=2\nctrlid_0=34305\nctrlvalue_0=").append(secondLoginAccount.toString()).append("\nctrlid_1=34306\nctrlvalue_1=").append(pwd);
			MiddlewareProxy.request(3600, 22000, getInstanceId(), request.toString());
		}
	}

    /**
     * Parses flag as a decimal int and checks one position of its binary string. For "16384" the
     * string is "100000000000000", 15 characters whose first is '1', so SetYzzzAgreementTask is
     * posted. Shorter strings, such as the one from "8192", post ClearYzzzAgreementTask. A
     * non-numeric flag makes parseInt throw NumberFormatException.
     */
    public void verifyYzzzAgreement(String flag)
    {
	if (flag != null && !"".equals(flag))
	{
	    String flagStatus = Integer.toBinaryString(Integer.parseInt(flag));
	    char[] array = flagStatus.toCharArray();
	    // bit 14 of the flag marks the signed agreement
	    if (array.length > 14 && array[array.length - 15] == '1')
	    {
		post(new SetYzzzAgreementTask(WeituoFirstPage.this));
	    }
	    else
	    {
		post(new ClearYzzzAgreementTask(WeituoFirstPage.this));
	    }
	}
    }

    /**
     * Runs dialog and popup work on the handler's looper. The SHOW_RZRQ and SHOW_STOCK_OPTION
     * cases cast msg.obj to Integer, so senders must put one there.
     */
    public class PageMessageHandler extends Handler
    {
	private PageMessageHandler() {
	}

	@Override
	public void handleMessage(Message msg)
	{
	    switch (msg.what)
	    {
	    case SHOW_RZRQ_RELOGIN_DIALOG:
	    {
		showLoginDialog(((Integer) msg.obj).intValue());
	    }
		break;
	    case HIDE_RELOGIN_DIALOG_ACCOUNT:
	    {
		if (loginDialogLayout != null)
		{
		    loginDialogLayout.setVisibility(GONE);
		}
		if (rememberCheckBox != null)
		{
		    rememberCheckBox.setVisibility(GONE);
		}
	    }
		break;
	    case SHOW_RELOGIN_DIALOG_ACCOUNT:
	    {
		if (loginDialogLayout != null)
		{
		    loginDialogLayout.setVisibility(VISIBLE);
		}
		if (rememberCheckBox != null)
		{
		    rememberCheckBox.setVisibility(VISIBLE);
		}
	    }
		break;
	    case SHOW_STOCK_OPTION_RELOGIN_DIALOG:
	    {
		showStockOptionDialog(((Integer) msg.obj).intValue());
	    }
		break;
	    case HANDLER_LOGIN_FIRST:
	    {
		ToastHelper.makeText(getContext(), getContext().getResources().getString(R.string.weituo_forbid),
						4000, 1).show();
	    }
		break;
	    case WeituoFirstPage.SHOW_POP_UP_NOTICE:
	    {
		showPopupWindow();
		// Schedules the dismissal popupDelay ms after showing, on this same handler.
		handler.postDelayed(new DismissPopupTask(this), popupDelay);
	    }
		break;
	    case WeituoFirstPage.DISMISS_POP_UP_NOTICE:
	    {
		dismissPopupWindow();
	    }
		break;
	    default:
		break;
	    }
	}
    }

    /**
     * Only the credit dialog's remember checkbox registers this listener; receive reads the flag
     * when a 3044 response arrives.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	if (isChecked)
	{
	    rememberAccountFlag = true;
	}
	else
	{
	    rememberAccountFlag = false;
	}
    }

    /**
     * Passed to PageNavigator when the header is tapped in multi-account mode.
     */
    HexinPageFinishListener.RequestParams pageFinishListener = new PageFinishListener(this);

    /*
     * 判断用户是否第一次使用显示多账号配置信息
     */
    private void showMoreAccountTip()
    {
	// Shows the tip based on a stored counter: a count of 0 schedules SHOW_POP_UP_NOTICE after
	// tipDelay and stores 1, so later visits skip it.
	int tipCount = PreferenceUtils.getInt(getContext(),
		"_sp_moreaccount_tip", "moreaccount_tip", 0);
	if (tipCount < 1)
	{
	    handler.sendEmptyMessageDelayed(SHOW_POP_UP_NOTICE, tipDelay);
	    tipCount++;
	    PreferenceUtils.putInt(getContext(),
		    "_sp_moreaccount_tip",
		    "moreaccount_tip", tipCount);
	}

    }

    /**
     * Creates a full-screen tip window below topLayout when none is showing and gives its content
     * view a PopupTouchListener. Any exception during creation is swallowed, leaving no tip.
     */
    private void showPopupWindow()
    {
	if (popupWindow == null || !popupWindow.isShowing())
	{
	    try
	    {
		layoutInflater = (LayoutInflater) getContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout popupLayout = (RelativeLayout) layoutInflater.inflate(
		        R.layout.view_multi_account_tips, null);

		ImageView tipsImageView = (ImageView) popupLayout.findViewById(R.id.iv_tips);
		tipsImageView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
			R.drawable.weituo_first_page_qiehuan_tip));
		popupWindow = new PopupWindow(popupLayout, LayoutParams.MATCH_PARENT,
			LayoutParams.MATCH_PARENT);

		popupWindow.showAsDropDown(topLayout, 0, 0);
		popupWindow.setOutsideTouchable(false);
		popupWindow.update();
		popupWindow.getContentView().setOnClickListener(new PopupTouchListener(WeituoFirstPage.this));
	    }
	    catch (Exception e)
	    {
	    }
	}
    }

    /**
     * Clears the field after dismissing, so the next showPopupWindow builds a fresh window. Errors
     * are ignored.
     */
    private void dismissPopupWindow()
    {
	try
	{
	    if (popupWindow != null && popupWindow.isShowing())
	    {
		popupWindow.dismiss();
		popupWindow = null;
	    }
	}
	catch (Exception e)
	{
	}
    }

}
