package com.evtanix.plat.android.DriveWealth.fragement;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.plat.android.DriveWealth.DriveWealthActivity;
import com.evtanix.plat.android.R;

import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

import unnamed.AccountInfoCallback;
import unnamed.DialogFactory;
import unnamed.DismissAndOpenListener;
import unnamed.DismissClickListener;
import unnamed.KaihuLoadingDialog;
import unnamed.KaihuNetworkHelper;
import unnamed.LoginInfo;
import unnamed.PersonPageCallback;
import unnamed.SharedPreferencesStore;
import unnamed.VerifyPageHandler;
import unnamed.VerifyResultCallback;

/**
 * Base of the DriveWealth pages: the host activity, the handler the request callbacks post to
 * (VerifyPageHandler), the loading and tip dialogs and the click statistics. A page with no page
 * class of its own shows its title and its action (act); the verify page shows the status it was
 * given, the login page the account stored on this phone.
 */
public class DriveWealthBaseFragment extends Fragment {

    public DriveWealthActivity activity;
    public Handler handler;
    private KaihuLoadingDialog progressDialog;
    private Dialog tipDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (DriveWealthActivity) getActivity();
        handler = createHandler();
    }

    protected Handler createHandler() {
        return new VerifyPageHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drivewealth_page, container, false);
        String[] names = getResources().getStringArray(R.array.drivewealth_pages);
        int index = Arrays.asList(names).indexOf(getTag());
        String actionText = "";
        if (index >= 0) {
            ((TextView) view.findViewById(R.id.dw_page_title)).setText(getResources().getStringArray(R.array.drivewealth_page_titles)[index]);
            actionText = getResources().getStringArray(R.array.drivewealth_page_actions)[index];
        }
        TextView text = (TextView) view.findViewById(R.id.dw_page_text);
        if ("verify_page".equals(getTag())) {
            text.setText(verifyText(getArguments()));
            // only a returned application is edited again
            if (!"2".equals(getArguments().getString("STATUS"))) {
                actionText = "";
            }
        } else if ("login_page".equals(getTag())) {
            LoginInfo login = SharedPreferencesStore.loadLoginInfo(activity, activity.getAccountId());
            text.setText(login == null ? "" : getString(R.string.drivewealth_login_text, login.getTradeAccount()));
        } else if ("logo_page".equals(getTag())) {
            View query = view.findViewById(R.id.dw_page_query);
            query.setVisibility(View.VISIBLE);
            query.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.showPage("quert_page");
                }
            });
        }
        Button action = (Button) view.findViewById(R.id.dw_page_action);
        action.setText(actionText);
        action.setVisibility(actionText.isEmpty() ? View.GONE : View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act();
            }
        });
        return view;
    }

    /**
     * The page's action: the welcome and login pages open the application (the person page
     * follows), the verify page loads the account the server holds (then the login page), the
     * logo and query pages ask the applicant's status and go where it says.
     */
    private void act() {
        HashMap<String, ContentBody> parts = new HashMap<>();
        parts.put("account_id", part(activity.getAccountId()));
        if ("welcome_page".equals(getTag()) || "login_page".equals(getTag())) {
            post("apply", parts, new PersonPageCallback(this));
        } else if ("verify_page".equals(getTag())) {
            post("userInfo", parts, new AccountInfoCallback(this));
        } else {
            post("userStatus", parts, new VerifyResultCallback(this, true));
        }
    }

    /** The verify page's lines: name, status, apply and check times, the reason it was returned. */
    private String verifyText(Bundle args) {
        String[] keys = {"USERNAME", "STATUS", "APPLY_TIME", "CHECK_TIME", "REJECTED"};
        String[] labels = getResources().getStringArray(R.array.drivewealth_verify_labels);
        String[] statuses = getResources().getStringArray(R.array.drivewealth_status);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            String value = args.getString(keys[i]);
            if ("STATUS".equals(keys[i]) && value != null && value.matches("\\d") && Integer.parseInt(value) < statuses.length) {
                value = statuses[Integer.parseInt(value)];
            }
            if (!TextUtils.isEmpty(value)) {
                text.append(labels[i]).append('：').append(value).append('\n');
            }
        }
        return text.toString().trim();
    }

    /** POSTs the parts to the DriveWealth gateway's action, with the loading dialog up. */
    protected void post(String action, HashMap<String, ?> parts, KaihuNetworkHelper.ResponseCallback callback) {
        if (progressDialog == null) {
            progressDialog = new KaihuLoadingDialog(activity);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getString(R.string.mgkh_submitting));
        progressDialog.show();
        KaihuNetworkHelper.postMultiParts(getString(R.string.drivewealth_url) + "action=" + action, parts, callback);
    }

    /** A UTF-8 text part. */
    protected static ContentBody part(String text) {
        return new StringBody(text, ContentType.create("text/plain", "UTF-8"));
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** What a page does once its submit went through (true) or was turned down (false). */
    public void onSubmitSuccess(boolean success) {
    }

    public void recordClick(String tag) {
        DriveWealthActivity.recordClickEvent(activity, tag);
    }

    /** The tip that there is no application to query yet: cancel stays, confirm goes to open one. */
    public static Dialog getTipDialog(DriveWealthBaseFragment fragment) {
        if (fragment.tipDialog == null) {
            fragment.tipDialog = DialogFactory.createDialog(fragment.activity, fragment.getString(R.string.drivewealth_quit_title),
                    fragment.getString(R.string.drivewealth_tip_message), fragment.getString(R.string.button_cancel),
                    fragment.getString(R.string.drivewealth_tip_open));
            fragment.tipDialog.findViewById(R.id.cancel_btn).setOnClickListener(new DismissClickListener(fragment));
            fragment.tipDialog.findViewById(R.id.ok_btn).setOnClickListener(new DismissAndOpenListener(fragment));
        }
        return fragment.tipDialog;
    }

    public static void showTipDialog(DriveWealthBaseFragment fragment) {
        getTipDialog(fragment).show();
    }
}
