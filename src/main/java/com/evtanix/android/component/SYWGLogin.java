/*
 * Phone-number activation login. A tap on the send button validates the typed number, sends a
 * fixed SMS, greys the button and posts SmsCountdownTask with countdown reset to countdownStart.
 * The task reaches this object through the static accessors, and startVerify is the entry that
 * sends the activation request through MiddlewareProxy. The reply arrives in receive, where the
 * XML ret code decides between opening Hexin and showing a failure toast, and the outcome and
 * phone number are stored in preferences. A broadcast receiver turns the SMS send result into a
 * toast and is unregistered in onRemove.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.TimeFormatException;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.SmsCountdownTask;
import unnamed.ComponentContainerCallback;
import unnamed.ComponentHost;
import unnamed.RuntimeParam;
import unnamed.PreferenceUtils;
import unnamed.InstanceIdAllocator;
import unnamed.StuffStruct;
import unnamed.NetResponse;
import unnamed.StringUtils;
import unnamed.Logger;

/**
 * 手机号激活登录
 */
public class SYWGLogin extends LinearLayout implements View.OnClickListener, ComponentContainerCallback, ComponentHost {

	/**
	 * Registered in initViews and unregistered in onRemove; setting it to null there stops a
	 * second onRemove from unregistering it again.
	 */
	private SmsSentReceiver smsReceiver;
	private EditText phoneInput;
	private Button sendButton;
	private int countdown;
	private String buttonLabel;
	private Context context;
	private LoginAndRegisterActivity activity;
	private String phoneNumber = null;

	public SYWGLogin(Context context) {
		super(context);
	}

	public SYWGLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		context = getContext();
		// The cast requires this view to be inflated inside a LoginAndRegisterActivity; any other
		// host throws ClassCastException here.
		activity = (LoginAndRegisterActivity) context;
		phoneInput = (EditText) findViewById(R.id.phone_num_input);
		sendButton = (Button) findViewById(R.id.send_sms_button);
		sendButton.setOnClickListener(this);

		IntentFilter filter = new IntentFilter();
		// This action string must match the Intent wrapped in sendSms's PendingIntent, so that the
		// send result reaches SmsSentReceiver.
		filter.addAction("HEXIN_SENDSMS_ACTION");
		smsReceiver = new SmsSentReceiver();
		context.registerReceiver(smsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

		buttonLabel = getContext().getResources().getString(R.string.verify_send_sms_label);
		sendButton.setText(buttonLabel);
	}

	/**
	 * Starting value copied into countdown on each valid send tap.
	 */
	private int countdownStart = 20;

	private Handler handler = new Handler();
	private boolean loginSuccess = false;

	private Runnable countdownTask = new SmsCountdownTask(this);

	// 供倒计时任务访问
	public static boolean isLoginSuccess(SYWGLogin login) {
		return login.loginSuccess;
	}

	public static int getCountdown(SYWGLogin login) {
		return login.countdown;
	}

	public static String getButtonLabel(SYWGLogin login) {
		return login.buttonLabel;
	}

	public static Button getSendButton(SYWGLogin login) {
		return login.sendButton;
	}

	public static void startVerify(SYWGLogin login) {
		login.sendVerifyRequest();
	}

	/**
	 * Post-decrement: with countdown at 20 this returns 20 and leaves 19 in the field.
	 */
	public static int decrementCountdown(SYWGLogin login) {
		return login.countdown--;
	}

	public static Handler getCountdownHandler(SYWGLogin login) {
		return login.handler;
	}

	@Override
	public void onClick(View view) {
		if (view == sendButton) {
			// The number is kept in a field because getRequestText and savePhoneNumber read it
			// later, after the reply arrives.
			phoneNumber = phoneInput.getText().toString();
			if (StringUtils.isValidPhoneNumber(phoneNumber)) {
				sendSms("95000", "8");
				sendButton.setEnabled(false);
				sendButton.setTextColor(Color.GRAY);
				countdown = countdownStart;
				handler.post(countdownTask);
			} else {
				activity.showTipDialog(R.string.phone_number_format_error, R.string.activities_invalid_phone_number);
			}
		}
	}

	//发送短信
	private void sendSms(String number, String content) {
		try {
			//用于向网络发送一条短消息
			SmsManager smsManager = SmsManager.getDefault();
			// Request code 0 with an equal Intent makes repeated sends reuse the same
			// PendingIntent.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(
					getContext(), 0, new Intent("HEXIN_SENDSMS_ACTION"), PendingIntent.FLAG_IMMUTABLE);
			smsManager.sendTextMessage(number, null, content, pendingIntent,
					null);
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * Builds three newline-separated key=value lines: ctrlcount 1, ctrlid_0 34338, and ctrlvalue_0
	 * followed by the stored phone number.
	 */
	private String getRequestText() {
		String content = "ctrlcount=1\n" +
				"ctrlid_0=34338\n" +
				"ctrlvalue_0=";
		content += phoneNumber;
		return content;
	}

	//开始登录
	private void sendVerifyRequest() {
		try {
			// A failed allocation is only printed, and the request below is sent regardless.
			InstanceIdAllocator.allocate(this, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int frameId = 2001;
		int pageId = 1002;
		String content = getRequestText();
		MiddlewareProxy.request(frameId, pageId, 1000, content);
	}

	private int resultCode;
	/*
	 * code 为 1 表示激活成功
	 */
	@Override
	public void receive(StuffStruct data) {
		if (data instanceof NetResponse) {
			NetResponse response = ((NetResponse) data);
			// Only data type 4 is handled; other types and other StuffStruct kinds leave the
			// stored state untouched.
			if (response.getDataType() == 4) {
				byte[] result = response.getData();
				try {
					// The bytes are decoded as GBK, then re-encoded and read back with the
					// platform default charset for the XML parser.
					String str = new String(result, "gbk");
					Logger.d("SYWGLogin", str);
					ByteArrayInputStream is = new ByteArrayInputStream(str.getBytes());
					InputStreamReader reader = new InputStreamReader(is);
					parseResponse(reader);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// parseResponse sets resultCode only when it finds a ret code attribute, so a
				// reply without one leaves the previous value in place.
				if (resultCode == 1) {
					// When the activity is already finishing, no navigation happens, but the
					// success flag and phone number are still saved.
					if (!activity.isFinishing()) {
						Intent intent = new Intent(context, Hexin.class);
						activity.startActivity(intent);
						activity.finishPage();
					}
					loginSuccess = true;
					savePhoneNumber(phoneNumber);
				} else {
					activity.showToast(context.getString(R.string.sywg_active_fail_toast));
					loginSuccess = false;
				}
				// This runs for both outcomes, so a failure overwrites an earlier stored success
				// with false.
				saveActivationState(loginSuccess);
			}
		}
	}

	@Override
	public void request() {

	}

	@Override
	public void onPageFinishInflate() {
	}

	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onRemove() {
		if (smsReceiver != null) {
			getContext().unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
		// InstanceIdAllocator.release undoes the allocate call made in sendVerifyRequest.
		countdownTask = null;
		InstanceIdAllocator.release(this);
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void parseRuntimeParam(RuntimeParam arg0) {
	}

	/* 实例化了一个内部类用于接收短信发送的状态 */
	class SmsSentReceiver extends BroadcastReceiver {
		private SmsSentReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String errorInfo = null;
			// Generic failure, radio off and no service share the SENT_SMS_FAILURE text. An
			// unrecognised code gets the missing-SIM message only when hasSimCard reports no SIM.
			switch (getResultCode()) {
				case Activity.RESULT_OK:
					errorInfo = context.getString(R.string.SENT_SMS_SUCCESS);
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					errorInfo = context.getString(R.string.SENT_SMS_FAILURE);
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					errorInfo = context.getString(R.string.SENT_SMS_FAILURE);
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					errorInfo = "RESULT_ERROR_NULL_PDU";
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					errorInfo = context.getString(R.string.SENT_SMS_FAILURE);
					break;
				default:
					if (!hasSimCard())
						errorInfo = "无SIM卡,请插入SIM卡后重试.";
					break;
			}

			Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
		}
	}

	//将激活状态存储
	private void saveActivationState(boolean isActivate) {
		PreferenceUtils.putBoolean(context, "is_sywg_login_activated",
				"_key_sywg_activate", isActivate);
	}

	//将手机号保存到share中
	private void savePhoneNumber(String number) {
		PreferenceUtils.putString(context, "_sp_sywg_login_phone_num",
				"_key_sywg_active_phone_num", number);
	}

	private void parseResponse(Reader reader) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			// 将解析器的输入流定位到 xml 所在之处
			parser.setInput(reader);
			// 得到第一个事件
			int eventType = parser.getEventType();
			// 从文档开头一直取事件， 直到结束
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					// 读取 ret 标签的 code 属性
					case XmlPullParser.START_TAG:
						String tagname = parser.getName();
						if ("ret".equals(tagname)) {
							int attrCount = parser.getAttributeCount();
							if (attrCount > 0) {
								for (int i = 0; i < attrCount; ++i) {
									// The attribute name is lower-cased, so code, CODE and Code
									// all match, and the value is read with Integer.parseInt.
									String att = parser.getAttributeName(i).toLowerCase();
									if ("code".equals(att)) {
										resultCode = Integer.parseInt(parser.getAttributeValue(i));
									}
								}
							}
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (IOException e) {
			// 解析失败时忽略
		} catch (XmlPullParserException e) {
		} catch (TimeFormatException e) {
		} finally {
			if (reader != null) { /* 流用完需要释放掉 */
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/*
	 * 是否有SIM卡，true表示有
	 */
	public boolean hasSimCard(){
		TelephonyManager telMgr = (TelephonyManager)MiddlewareProxy.getUiManager().getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_ABSENT counts as no SIM; unknown, locked or ready states all return true.
		return telMgr.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
	}
}
