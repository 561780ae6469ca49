/*
 * A phone-number and verification-code form in which the get-code button sends a request and
 * starts a 60-second countdown. Each phone edit checks the input again and enables the button only
 * for 11 characters, unless a countdown is already running. A click posts the send-code request,
 * starts the countdown on a java.util.Timer with a VerifyCountdownTask, and then tells the
 * registered click listener. The static accessors expose the countdown state, the timer and the
 * handler to code outside the class. pauseTimer and resumeTimer stop and restart the countdown
 * around a pause and subtract the paused time; clear cancels the timer and drops the listener.
 */
package com.evtanix.plat.android.meigukaihu;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Timer;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

import unnamed.KaihuNetworkHelper;
import unnamed.MobileVerifyHandler;
import unnamed.ToastHelper;
import unnamed.VerifyCodeCallback;
import unnamed.VerifyCountdownTask;

/**
 * Declaration: 美股开户手机验证界面
 */
public class MobileVerifyView extends RelativeLayout implements TextWatcher, View.OnClickListener {
    public static final int GANGGU_TYPE = 1;
    public EditText phoneInput;          //手机号输入
    public TextView getCodeButton;
    public View phoneContainer;           //手机号码输入框容器
    public View bottomDivider;            //分割线
    public View phoneDivider;        //手机号和获取验证码的分割线

    private EditText verifyCodeInput; //验证码输入框
    /**
     * While this is true, phone edits leave the button alone, so the countdown text and the
     * disabled state are not overwritten.
     */
    private boolean isCounting;      //倒计时是否开始按钮全局锁
    private int countdownSeconds;  //倒计时按钮计数
    private Timer countdownTimer;        //计时器
    private OnGetCodeClickListener clickListener; //接口的实例
    private int khType; //开户类型，1代表港股开户
    private long pauseTime; //暂停计时的时间
    private String qsid = ""; //发送验证码时需要传的qsid参数
    /**
     * Read in onFinishInflate, which runs after construction, so any value assigned before
     * inflation finishes decides which layout is inflated.
     */
    public int layoutRes = R.layout.meigukaihu_mobile_verify;

    /**
     * Receives message 1 from resumeTimer when the countdown ran out during a pause.
     */
    private Handler handler = new MobileVerifyHandler(this);

    public static int getCountdownSeconds(MobileVerifyView view) {
        return view.countdownSeconds;
    }

    public static boolean setCounting(MobileVerifyView view, boolean counting) {
        view.isCounting = counting;
        return counting;
    }

    public static void refreshGetCodeButton(MobileVerifyView view) {
        view.updateGetCodeButton();
    }

    public static void onSendTimeout(MobileVerifyView view) {
        view.handleSendTimeout();
    }

    public static int decrementCountdown(MobileVerifyView view) {
        // Post-decrement: returns the value from before the decrease, so 5 is returned and the
        // field becomes 4.
        return view.countdownSeconds--;
    }

    public static Timer getCountdownTimer(MobileVerifyView view) {
        return view.countdownTimer;
    }

    public static Handler getHandler(MobileVerifyView view) {
        return view.handler;
    }

    public MobileVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OpenAccountType);
        // The type comes from the khType XML attribute and defaults to 0; sendVerifyCode uses it
        // to choose the base URL.
        khType = array.getInt(R.styleable.OpenAccountType_khType, 0);
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflating here instead of in the constructor lets layoutRes be chosen first; initViews
        // and applyTheme need the inflated children.
        LayoutInflater.from(getContext()).inflate(layoutRes, this);
        initViews();
        applyTheme();
    }

    public void initViews() {
        phoneInput = (EditText) findViewById(R.id.input_phone);
        verifyCodeInput = (EditText) findViewById(R.id.verify_code_input);
        getCodeButton = (TextView) findViewById(R.id.verify_code_button);
        phoneContainer = findViewById(R.id.phone_container);
        bottomDivider = findViewById(R.id.bottom_line);
        getCodeButton.setOnClickListener(this);
        // The button starts disabled and stays so until a valid phone number is typed.
        getCodeButton.setClickable(false);
        phoneDivider = findViewById(R.id.phone_divider);
        // Each edit reaches afterTextChanged, which checks the button state again.
        phoneInput.addTextChangedListener(this);
    }

    public void onPhoneChanged() {
        updateGetCodeButton();
    }

    private void updateGetCodeButton() {
        if (null == phoneInput || null == phoneInput.getText() || isCounting) return;
        String phoneText = phoneInput.getText().toString();
        // Only the length is checked: any 11-character text enables the button, while 10 or 12
        // characters keep it gray.
        if (TextUtils.isEmpty(phoneText) || phoneText.length() != 11) {
            disableGetCodeButton();
        } else {
            getCodeButton.setClickable(true);
            getCodeButton.setTextColor(ThemeManager.getColor(getContext(), R.color.new_red));
        }
    }

    public void disableGetCodeButton() {
        getCodeButton.setClickable(false);
        getCodeButton.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_99999f));
    }

    public void applyTheme() {
        int bg_id = ThemeManager.getDrawableRes(getContext(), R.drawable.hangqing_search_edit_selector);
        phoneContainer.setBackgroundResource(bg_id);
        findViewById(R.id.phone_label).setBackgroundResource(bg_id);
        ((TextView) findViewById(R.id.phone_text)).setTextColor(ThemeManager.getColor(getContext(), R.color.global_text_color_ab_title));
        phoneInput.setTextColor(ThemeManager.getColor(getContext(), R.color.global_text_color_ab_title));
        phoneInput.setHintTextColor(ThemeManager.getColor(getContext(), R.color.gray_d4d4dd));
        phoneDivider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_line_color));
        findViewById(R.id.phone_start_divider).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_line_color));
        findViewById(R.id.forecast).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_line_color));
        bottomDivider.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_line_color));
        ((TextView) findViewById(R.id.verify_code_text)).setTextColor(ThemeManager.getColor(getContext(), R.color.global_text_color_ab_title));
        verifyCodeInput.setTextColor(ThemeManager.getColor(getContext(), R.color.global_text_color_ab_title));
        verifyCodeInput.setHintTextColor(ThemeManager.getColor(getContext(), R.color.gray_d4d4dd));
        // Starts the button in the same gray that disableGetCodeButton uses for the disabled
        // state.
        getCodeButton.setTextColor(ThemeManager.getColor(getContext(), R.color.gray_99999f));
    }

    public String getInputPhone() {
        return phoneInput != null && !TextUtils.isEmpty(phoneInput.getText().toString()) ? phoneInput.getText().toString() : "";
    }

    public String getInputVerifyCode() {
        return verifyCodeInput != null && !TextUtils.isEmpty(verifyCodeInput.getText().toString()) ? verifyCodeInput.getText().toString() : "";
    }

    public void pauseTimer() {
        if (countdownTimer != null)
            countdownTimer.cancel();
        // The remaining countdownSeconds is kept as it is; resumeTimer subtracts the time that
        // passes after this moment.
        pauseTime = System.currentTimeMillis();
    }

    public void resumeTimer() {
        // Example: with 40 seconds left and a 15.7 s pause, the spare time is 40 - 15 = 25 and the
        // countdown restarts at 25; elapsed time is cut down to whole seconds.
        int spare = countdownSeconds - (int) ((System.currentTimeMillis() - pauseTime) / 1000);
        // The countdown ran out during the pause: tell the handler, leave counting mode and check
        // the phone again so the button can be used. This branch is also taken when
        // countdownSeconds is 0.
        if (spare <= 0) {
            handler.sendEmptyMessage(1);
            isCounting = false;
            updateGetCodeButton();
        } else if (spare <= 60) {
            startCountdown(spare);
        } else {
            startCountdown(60);
        }
    }

    public void clear() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            // After clearing, no more ticks come from the old timer and no click callbacks reach
            // the old listener.
            countdownTimer.purge();
            countdownTimer = null;
        }
        clickListener = null;
    }

    //启动倒计时
    private void startCountdown(int at) {
        // Disables the button, shows the seconds through the second string, then ticks every
        // second after a one-second delay; each call puts a new Timer in countdownTimer.
        countdownSeconds = at;
        isCounting = true;
        disableGetCodeButton();
        getCodeButton.setText(getResources().getString(R.string.second, "" + countdownSeconds));
        VerifyCountdownTask task = new VerifyCountdownTask(this);
        countdownTimer = new Timer();
        countdownTimer.schedule(task, 1000, 1000);
    }

    private void sendVerifyCode() {
        KaihuNetworkHelper.reset();
        String url = "";
        // Type 1 uses the ganggu gateway, with the app version code added as a query pair for one
        // specific qsid; type 0 uses meiguanglu_url; any other type leaves the base URL empty.
        if (khType == GANGGU_TYPE) {
            url = getResources().getString(R.string.ganggu_kaihu_gateway);
            if ("90002".equals(qsid)) {
                url = getResources().getString(R.string.ganggu_kaihu_gateway) + "versioncode=" + HexinUtils.getAppVersionCode(getContext()) + "&";
            }
        } else if (khType == 0) {
            url = getResources().getString(R.string.meiguanglu_url);
        }

        String phone = getInputPhone();
        HashMap<String, ContentBody> params = new HashMap<>();
        try {
            // If encoding fails, the stack trace is printed and the request is still posted with
            // the parameters added up to that point.
            buildParams(params, phone);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The base strings are joined straight onto the query text, so action=Sendcode follows
        // whatever the base ends with, such as the versioncode pair ending in "&".
        KaihuNetworkHelper.postMultiParts(url + "action=Sendcode", params, new VerifyCodeCallback(this, phone));
    }

    public void buildParams(HashMap<String, ContentBody> params, String phone) throws UnsupportedEncodingException {
        params.put("mobile_tel", new StringBody(phone));
        // qsid is sent only when initQsData has set a non-empty value.
        if (!TextUtils.isEmpty(qsid)) {
            params.put("qsid", new StringBody(qsid));
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.verify_code_button == view.getId()) {
            // Sends first, then locks the button with a new 60-second countdown, then notifies the
            // listener.
            sendVerifyCode();
            startCountdown(60);
            if (clickListener != null) {
                clickListener.onGetCodeClick();
            }
        }
    }

    private void handleSendTimeout() {
        // Leaves counting mode and restores the button text before checking the phone again,
        // because updateGetCodeButton does nothing while counting.
        resetCountdown();
        if (getCodeButton != null)
            updateGetCodeButton();
    }

    public void resetCountdown() {
        isCounting = false;
        if (countdownTimer != null)
            countdownTimer.cancel();
        if (getCodeButton != null)
            getCodeButton.setText(getResources().getString(R.string.button_forecast));
    }

    public void setClickInterface(OnGetCodeClickListener mCallback) {
        clickListener = mCallback;
    }

    /**
     * 用来对外提供开户类型的接口
     */
    public int getKHType() {
        return khType;
    }

    public void initQsData(String qsid) {
        this.qsid = qsid;
    }

    /**
     * Shown on a sent code's reply. Both arguments are ignored; the toast always shows
     * verify_code_sent.
     */
    public void showToast(String reply, String phone) {
        ToastHelper.makeText(getContext(), getResources().getString(R.string.verify_code_sent), 2000, 1).show();
    }

    public interface OnGetCodeClickListener {
        void onGetCodeClick();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        onPhoneChanged();
    }

    public void setPhoneNumberTextAndMoveCusor(String phoneNumber) {
        // setText fires afterTextChanged, so the button state follows the new number; the cursor
        // is then moved to the end.
        phoneInput.setText(phoneNumber);
        phoneInput.setSelection(phoneInput.getText().toString().length());
    }
}
