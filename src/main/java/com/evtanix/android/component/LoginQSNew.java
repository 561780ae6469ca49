/*
 * Runs a phone-number login and register form as a LinearLayout page. After inflation it wires the
 * username and password fields, the two buttons and the jump label, applies theme colours, and
 * loads a dropdown of earlier usernames from preferences. Clicks and the password field's done
 * action check the input and submit an inner LoginRequest to the middleware's auth network client,
 * which sends either a login string (phone and password) or a register string (phone only). The
 * reply's ret attributes are parsed into fields shared with the outer page, then passed to the
 * activity or posted as a runnable. Going to the foreground builds the custom keyboard; going to
 * the background dismisses the popup and drops the keyboard.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TimeFormatException;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.StuffStruct;
import unnamed.BaseRequest;
import unnamed.ComponentContainerCallback;
import unnamed.ComponentHost;
import unnamed.DensityUtils;
import unnamed.FunctionManager;
import unnamed.HexinKeyboard;
import unnamed.HidePopupRunnable;
import unnamed.KeyboardListener;
import unnamed.LoginTimeoutRunnable;
import unnamed.NetResponse;
import unnamed.PreferenceUtils;
import unnamed.RuntimeParam;
import unnamed.ShowMessageRunnable;
import unnamed.UserBehavior;
import unnamed.UserInfo;

public class LoginQSNew extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener,
		View.OnTouchListener, AdapterView.OnItemClickListener, ComponentContainerCallback, ComponentHost {
	public static final String TAG = "LoginQSNew";
	/**
	 * Frame and page ids passed to MiddlewareProxy.request: a login uses PAGEID and a register
	 * uses REGISTER_PAGEID.
	 */
	public static final int FRAMEID = 2054;
	public static final int PAGEID = 1001;
	public static final int REGISTER_PAGEID = 739;
	/**
	 * Attribute names are compared against the lower-cased names read in parseResponse, so "CODE"
	 * and "code" both match.
	 */
	public static final String TAG_RET = "ret";
	public static final String TAG_CODE = "code";
	public static final String TAG_MSG = "msg";
	public static final String TAG_PHONE = "phone";
	public static final String TAG_MIMA = "mima";
	/**
	 * Runs clearRunnable when a register request starts.
	 */
	private Handler handler = new Handler();
	private final Runnable clearRunnable = new LoginTimeoutRunnable(this);
	private EditText usernameEdit;
	private EditText passwordEdit;
	private Button registerButton;
	private Button loginButton;
	private TextView jumpText;
	private String registerTip;
	/**
	 * maxRetries is read from a string resource; remainingRetries is reset to it on each register
	 * request and counted down through decrementRetries.
	 */
	private int maxRetries;
	private int remainingRetries;
	/**
	 * Written by parseResponse and reset at the start of each receive; the outer page and the
	 * inner request share them.
	 */
	private int resultCode;
	private String resultMessage;
	private String phoneNumber;
	private String newPassword;

	private PopupWindow usernamePopup;
	private ListView usernameList;
	/**
	 * Comma-separated usernames, with the newest first, as stored in and loaded from preferences.
	 */
	private String usernameRecord;
	private ArrayAdapter<String> usernameAdapter;

	/**
	 * Read only when not in double-auth mode and there is no non-temporary user. The value 0 or
	 * 10000 picks the jump label and the jump action; any other value leaves the label from the
	 * layout and makes the jump a no-op.
	 */
	private int closeSwitch;

	private HexinKeyboard keyboard;
	private StringBuffer requestBuffer;
	private TextView hintText;

	private LoginRequest authTask;
	private LoginAndRegisterActivity activity;

	/**
	 * Set when parsing a reply fails; receive checks it right after parsing, clears it and drops
	 * that reply.
	 */
	private boolean ignoreResponse;

	public LoginQSNew(Context context) {
		super(context);
	}

	public LoginQSNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// For the helpers in unnamed (popup, register wait)
	public static PopupWindow getUsernamePopup(LoginQSNew page) {
		return page.usernamePopup;
	}

	public static Button getRegisterButton(LoginQSNew page) {
		return page.registerButton;
	}

	public static String getRegisterTip(LoginQSNew page) {
		return page.registerTip;
	}

	/**
	 * Returns the count before it is decremented; for example, 3 is returned and the field is left
	 * at 2.
	 */
	public static int decrementRetries(LoginQSNew page) {
		return page.remainingRetries--;
	}

	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void unlock() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void onForeground() {
		showKeyboard();

	}

	/**
	 * The dismiss is queued on the view instead of run at once. Nulling the keyboard makes
	 * showKeyboard build a new one on the next foreground.
	 */
	@Override
	public void onBackground() {
		postDismissRunnable();
		if (keyboard != null) {
			keyboard.hideKeyboard();
			keyboard = null;
		}
	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void parseRuntimeParam(RuntimeParam arg0) {

	}

	@Override
	public void onActivity() {

	}

	private void postDismissRunnable() {
		HidePopupRunnable dismissRunnable = new HidePopupRunnable(this);
		post(dismissRunnable);
	}

	/**
	 * Looks up every view first, because applyTheme and setupImeOptions use the fields set here.
	 * initUsernameList casts the context to LoginAndRegisterActivity, so this view must be hosted
	 * by that activity.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		usernameEdit = (EditText) findViewById(R.id.login_username_edit);
		usernameEdit.setOnClickListener(this);
		usernameEdit.setOnFocusChangeListener(this);
		UserInfo ui = MiddlewareProxy.getUserInfo();
		if (ui != null && !ui.isTemporary()) {
			usernameEdit.setText(ui.getUserName());
		}
		passwordEdit = (EditText) findViewById(R.id.login_password_edit);
		passwordEdit.setOnClickListener(this);

		registerButton = (Button) findViewById(R.id.button_register);
		loginButton = (Button) findViewById(R.id.button_login);
		jumpText = (TextView) findViewById(R.id.label_jump);

		registerButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		Resources r = getContext().getResources();
		registerTip = r.getString(R.string.register_button_tip);
		// Integer.parseInt throws NumberFormatException if the resource is not a plain integer
		// string.
		maxRetries = Integer.parseInt(r.getString(R.string.register_try_times));
		FunctionManager functionManager = MiddlewareProxy.getFunctionManager();

		jumpText.setOnClickListener(this);
		usernameEdit.setOnTouchListener(this);
		passwordEdit.setOnTouchListener(this);
		hintText = (TextView) findViewById(R.id.login_hint);
		if (!shouldShowTip()) {
			hintText.setVisibility(View.INVISIBLE);
		}

		// In double-auth mode the jump label, product name and username hint keep their layout
		// values.
		if (!MiddlewareProxy.isDoubleAuthMode()) {
			if (ui != null && !ui.isTemporary()) {
				jumpText.setText(r.getString(R.string.change_user));
			} else {
				closeSwitch = functionManager.getFunctionValue("hq_can_loginandregister_close", 0);
				if (closeSwitch == 0) {
					jumpText.setText(r.getString(R.string.logininfo_close));
				} else if (closeSwitch == 10000) {
					jumpText.setText(r.getString(R.string.change_user));
				}
			}
			((TextView) findViewById(R.id.productname_label)).setText(r.getString(R.string.title_product_name));
			usernameEdit.setHint(r.getString(R.string.username_hint));
		}

		ignoreResponse = false;
		initUsernameList();

		applyTheme();
		setupImeOptions();
	}

	private void applyTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.login_view_bg));
		findViewById(R.id.login_bottomcenter).setBackgroundResource(
				ThemeManager.getDrawableRes(getContext(), R.drawable.login_center_bg_selector));
		int hintColor = ThemeManager.getColor(getContext(), R.color.hint_color);
		int textColor = ThemeManager.getColor(getContext(), R.color.content_text_color);
		int bgColor = ThemeManager.getColor(getContext(), R.color.xuangu_stock_after_emphasized);
		int editBg = ThemeManager.getDrawableRes(getContext(), R.drawable.edit_bg);
		usernameEdit.setHintTextColor(hintColor);
		usernameEdit.setTextColor(textColor);
		usernameEdit.setBackgroundResource(editBg);
		passwordEdit.setHintTextColor(hintColor);
		passwordEdit.setTextColor(textColor);
		passwordEdit.setBackgroundResource(editBg);
		hintText.setTextColor(textColor);
		jumpText.setTextColor(bgColor);
		jumpText.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.button_down));
		hintText.setTextColor(textColor);
		((TextView) findViewById(R.id.productname_label)).setTextColor(bgColor);
		((TextView) findViewById(R.id.divider)).setTextColor(textColor);
		((TextView) findViewById(R.id.label_login)).setTextColor(textColor);
		((TextView) findViewById(R.id.label_reg)).setTextColor(textColor);
	}

	/**
	 * A record with no comma becomes a single entry, and "a,b" becomes ["a","b"]. A null or empty
	 * record gives an empty adapter, so onFocusChange never shows the popup.
	 */
	private void initUsernameList() {
		activity = (LoginAndRegisterActivity) getContext();
		usernameList = new ListView(getContext());
		usernameList.setOnItemClickListener(this);

		usernameRecord = PreferenceUtils.getString(getContext(), "_sp_username_record", "usernames");
		String[] usernames = new String[] {};
		if (usernameRecord != null && !"".equals(usernameRecord)) {
			if (usernameRecord.indexOf(",") == -1) {
				usernames = new String[] { usernameRecord };
			} else {
				usernames = usernameRecord.split(",");
			}
		}
		usernameAdapter = new ArrayAdapter<String>(getContext(), R.layout.login_username_item, R.id.login_username_textview, usernames);
		usernameList.setAdapter(usernameAdapter);
	}

	/**
	 * Only the exact string "false" hides the hint; an empty, null or any other value, "False"
	 * included, keeps it shown.
	 */
	private boolean shouldShowTip() {
		String isShowHint = getContext().getResources().getString(R.string.is_show_hint);
		return (isShowHint == null || "".equals(isShowHint) || !"false".equals(isShowHint));
	}

	/**
	 * Accepts exactly 11 digits with a leading 1; for example, "12345678901" matches, while
	 * "1234567890" (10 digits) and "22345678901" do not.
	 */
	private boolean isValidPhone(String text) {
		if (text == null || text.length() == 0) {
			return false;
		}
		Pattern pattern = Pattern.compile("^1\\d{10}$");
		Matcher mch = pattern.matcher(text);
		return mch.matches();
	}

	/**
	 * Any click hides the custom keyboard. Clicks on the two edit fields do not dismiss the popup,
	 * so tapping the username field keeps its dropdown open.
	 */
	@Override
	public void onClick(View v) {

		if (keyboard != null) {
			keyboard.hideKeyboard();
		}
		try {
			if (v != usernameEdit && v != passwordEdit) {
				postDismissRunnable();
			}

			UserBehavior ub = MiddlewareProxy.getUserBehaviorInstance();
			// compid stays null for the login button, so the behaviour record at the end is made
			// with a null id in that case.
			String compid = null;
			if (v == registerButton) {
				compid = "login.register";
				String phone = usernameEdit.getText().toString();
				if (phone == null || "".equals(phone)) {
					activity.showTipDialog(R.string.toast_tip, R.string.toast_emptyname);
					// Validation failures record the register event here and return before
					// reaching the shared record call below.
					if (ub != null)
						ub.record("login.register", 1, UserBehavior.getCurrentPage());
					return;
				} else if (!isValidPhone(phone)) {
					activity.showTipDialog(R.string.toast_tip, R.string.toast_invalid_phone_number);
					if (ub != null)
						ub.record("login.register", 1, UserBehavior.getCurrentPage());
					return;
				}
				// The one-argument constructor leaves password null, which sends request() down
				// the register path.
				authTask = new LoginRequest(phone);
				MiddlewareProxy.submitAuthNetWorkClientTask(authTask);
			}
			if (v == loginButton) {
				submitLogin();
			}
			if (v == jumpText) {
				compid = "login.jump_button";
				if (MiddlewareProxy.isDoubleAuthMode()) {
					activity.finishLoginPage();
				} else {
					UserInfo ui = MiddlewareProxy.getUserInfo();
					if (ui != null && !ui.isTemporary()) {
						activity.finishLoginPage();
					} else if (closeSwitch == 0) {
						activity.showPage(R.layout.login_weixin_guide, 2);
					} else if (closeSwitch == 10000) {
						activity.finishLoginPage();
					}
				}
			}
			if (ub != null) {
				ub.record(compid, 1, UserBehavior.getCurrentPage());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only records which field was touched; returning false lets the edit field still take focus
	 * and place the cursor.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			UserBehavior ub = MiddlewareProxy.getUserBehaviorInstance();
			String compid = null;
			if (v == usernameEdit) {
				compid = "login.user";
			}
			if (v == passwordEdit) {
				compid = "login.pass";
			}
			if (ub != null) {
				ub.record(compid, 1, UserBehavior.getCurrentPage());
			}
		}
		return false;
	}

	/**
	 * The popup is dismissed without a null check; it is only shown after onFocusChange has
	 * created it.
	 */
	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		String temp = usernameAdapter.getItem(position);
		if (temp != null && !"".equals(temp)) {
			usernameEdit.setText(temp);
		}
		usernamePopup.dismiss();
	}

	/**
	 * The popup is created once and then reused, so its width (edit width minus 4dp) is fixed when
	 * the field first gets focus. It is shown 2dp to the right and 4dp up from the field. It only
	 * appears when the function value is 10000 and there is at least one saved username.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		FunctionManager functionManager = MiddlewareProxy.getFunctionManager();
		int isShow = functionManager != null ? functionManager.getFunctionValue("hq_isshow_username_record", 0) : 0;
		if (isShow == 10000 && v == usernameEdit && hasFocus) {
			if (usernameAdapter.getCount() > 0) {
				if (usernamePopup == null) {
					usernamePopup = new PopupWindow(usernameList, usernameEdit.getWidth() - (int) (4 * DensityUtils.density), LayoutParams.WRAP_CONTENT);
					usernamePopup.setFocusable(true);
					usernamePopup.setOutsideTouchable(true);
					usernamePopup.update();
					usernamePopup.setBackgroundDrawable(new ColorDrawable());
				}
				usernamePopup.showAsDropDown(usernameEdit, (int) (2 * DensityUtils.density), -(int) (4 * DensityUtils.density));
			}
		}
	}

	/**
	 * One request class serves both modes: the constructor used decides whether request() logs in
	 * or registers.
	 */
	public class LoginRequest extends BaseRequest {
		private String phone;
		private String password;

		public LoginRequest(String phone, String password) {
			this.phone = phone;
			this.password = password;
		}

		public LoginRequest(String phone) {
			this.phone = phone;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public String getResultMessage() {
			return resultMessage;
		}

		/**
		 * The register branch resets the retry count and posts clearRunnable before sending, so
		 * the wait handling starts from the full count.
		 */
		@Override
		public void request() {
			if (password != null && "" != password) {
				sendLoginRequest(buildLoginRequest(phone, password));
			} else {
				remainingRetries = maxRetries;
				handler.post(clearRunnable);
				sendRegisterRequest(buildRegisterRequest(phone));
			}
		}

		/**
		 * Only NetResponse data of type 4 is handled here; everything else goes to
		 * BaseRequest.receive.
		 */
		@Override
		public void receive(StuffStruct data) {
			if (data instanceof NetResponse) {
				NetResponse response = (NetResponse) data;
				if (response.getDataType() == 4) {
					byte[] buffer = response.getData();
					// The result fields are cleared first so values from an earlier reply do not
					// carry into this one.
					resultCode = 0;
					resultMessage = null;
					phoneNumber = null;
					newPassword = null;
					try {
						// The GBK bytes are decoded, then re-encoded and read back with the
						// platform default charset.
						String temp = new String(buffer, "gbk");
						ByteArrayInputStream is = new ByteArrayInputStream(
								temp.getBytes());
						parseResponse(new InputStreamReader(is));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					if (ignoreResponse) {
						ignoreResponse = false;
						return;
					}
					// When the server sends no message, one is chosen from resultCode: 0 gives the
					// success text and anything else the failure text.
					if (resultMessage == null || "".equals(resultMessage)) {
						if (resultCode == 0) {
							resultMessage = "注册成功！";
						} else {
							resultMessage = "注册失败！";
						}
					}
					// The message goes through ShowMessageRunnable on the view only when both
					// phone and mima came back; otherwise the activity handles it directly.
					if (newPassword == null || phoneNumber == null) {
						activity.handleResultMessage(resultMessage);
					} else {
						LoginQSNew.this.post(new ShowMessageRunnable(this));
					}
				} else {
					super.receive(data);
				}
			} else {
				super.receive(data);
			}
		}

		private void sendLoginRequest(String request) {
			MiddlewareProxy.request(FRAMEID, PAGEID, instanceId, request);
		}

		private void sendRegisterRequest(String request) {
			MiddlewareProxy.request(FRAMEID, REGISTER_PAGEID, instanceId, request);
		}

		@Override
		public boolean validate(String str) {
			return activity.handleResultMessage(str);
		}

		/**
		 * Prepends the current user's name to the record unless a substring search finds it
		 * already there, then saves the record and closes the page. For example, record "b,a" with
		 * user "c" becomes "c,b,a".
		 */
		@Override
		public void saveUsernameRecord() {
			super.saveUsernameRecord();
			String userName = MiddlewareProxy.getUserInfo().getUserName();
			if (usernameRecord == null || "".equals(usernameRecord)) {
				usernameRecord = userName;
			} else {
				if (usernameRecord.indexOf(userName) == -1) {
					usernameRecord = userName + "," + usernameRecord;
				}
			}

			PreferenceUtils.putString(LoginQSNew.this.getContext(), "_sp_username_record", "usernames", usernameRecord);
			activity.finishLoginPage();
		}

		/**
		 * Reads attributes only from ret start tags; a later ret element overwrites earlier
		 * values. IO, XML-pull and other exceptions (such as a non-numeric code) set
		 * ignoreResponse, but a TimeFormatException leaves it unchanged. The reader is closed in
		 * every case.
		 */
		private void parseResponse(Reader xml) {
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(xml);
				int eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (TAG_RET.equals(xpp.getName())) {
							int count = xpp.getAttributeCount();
							if (count > 0) {
								for (int k = 0; k < count; k++) {
									String att = xpp.getAttributeName(k);
									if (TAG_CODE.equals(att.toLowerCase())) {
										resultCode = Integer.parseInt(xpp.getAttributeValue(k));
									} else if (TAG_MSG.equals(att.toLowerCase())) {
										resultMessage = xpp.getAttributeValue(k);
									} else if (TAG_PHONE.equals(att.toLowerCase())) {
										phoneNumber = xpp.getAttributeValue(k);
									} else if (TAG_MIMA.equals(att.toLowerCase())) {
										newPassword = xpp.getAttributeValue(k);
									}
								}
							}
						}
						break;
					}
					eventType = xpp.next();
				}
			} catch (IOException e) {
				ignoreResponse = true;
			} catch (XmlPullParserException e1) {
				ignoreResponse = true;
			} catch (TimeFormatException e2) {
			} catch (Exception e3) {
				ignoreResponse = true;
			} finally {
				if (xml != null) {
					try {
						xml.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void setupImeOptions() {
		usernameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		usernameEdit.setImeActionLabel("", EditorInfo.IME_ACTION_NEXT);
		passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordEdit.setImeActionLabel("登录", EditorInfo.IME_ACTION_DONE);
	}

	/**
	 * Checks for an empty account, then an empty password; only when both are filled is a
	 * two-argument request built, which takes the login path.
	 */
	private void submitLogin() {
		String account = usernameEdit.getText().toString();
		if (account == null || "".equals(account)) {
			activity.showTipDialog(R.string.toast_tip, R.string.toast_emptyusername);
			return;
		}
		String password = passwordEdit.getText().toString();
		if (password == null || "".equals(password)) {
			activity.showTipDialog(R.string.toast_tip, R.string.toast_emptyaccount);
			return;
		}
		authTask = new LoginRequest(account, password);
		MiddlewareProxy.submitAuthNetWorkClientTask(authTask);
	}

	/**
	 * The action from the username field moves focus to the password field; the action from the
	 * password field submits and hides the keyboard.
	 */
	public void handleFieldAction(int actionId, View v) {
		if (v == usernameEdit) {
			passwordEdit.requestFocus();
		} else if (v == passwordEdit) {
			submitLogin();
			keyboard.hideKeyboard();
		}
	}

	/**
	 * Builds a keyboard only when there is none or the current one is no longer valid. Both fields
	 * are bound with type 7 and the system keyboard turned off, and the keyboard is registered
	 * with the current page.
	 */
	private void showKeyboard() {
		if (keyboard == null || !keyboard.isValid()) {
			keyboard = new HexinKeyboard(getContext());
			KeyboardListener listener = new KeyboardListener(this);
			keyboard.setKeyboardListener(listener);

			HexinKeyboard.InputBinding conntacter_name_type = new HexinKeyboard.InputBinding(usernameEdit, 7);
			conntacter_name_type.setSystemKeyboardEnabled(false);
			keyboard.addBinding(conntacter_name_type);

			HexinKeyboard.InputBinding password_type = new HexinKeyboard.InputBinding(passwordEdit, 7);
			password_type.setSystemKeyboardEnabled(false);
			keyboard.addBinding(password_type);

			MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
		}
	}

	/**
	 * For phone "12345678901" and password "x" this gives ctrlcount=2, ctrlid_0=34338,
	 * ctrlvalue_0=12345678901, ctrlid_1=34339, ctrlvalue_1=x and reqctrl=4304, joined by CRLF with
	 * no trailing CRLF.
	 */
	private String buildLoginRequest(String phone, String password) {
		requestBuffer = new StringBuffer();
		requestBuffer.append("ctrlcount=2\r\n").append("ctrlid_0=34338").append("\r\n").append("ctrlvalue_0=").append(phone).append("\r\n").append("ctrlid_1=34339")
				.append("\r\n").append("ctrlvalue_1=").append(password).append("\r\n").append("reqctrl=4304");
		return requestBuffer.toString();
	}

	/**
	 * The same layout as the login string, but with one control: ctrlcount=1 and only the phone
	 * value before reqctrl.
	 */
	private String buildRegisterRequest(String phone) {
		requestBuffer = new StringBuffer();
		requestBuffer.append("ctrlcount=1\r\n").append("ctrlid_0=34338").append("\r\n").append("ctrlvalue_0=").append(phone).append("\r\n").append("reqctrl=4304");
		return requestBuffer.toString();
	}

	/**
	 * The page's own receive and request do nothing; network traffic goes through LoginRequest.
	 */
	@Override
	public void receive(StuffStruct arg0) {
	}

	@Override
	public void request() {

	}

}
