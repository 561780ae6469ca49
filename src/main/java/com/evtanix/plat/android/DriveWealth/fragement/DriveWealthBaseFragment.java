package com.evtanix.plat.android.DriveWealth.fragement;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.plat.android.DriveWealth.DriveWealthActivity;
import com.evtanix.plat.android.R;

import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

import unnamed.DialogFactory;
import unnamed.DismissAndOpenListener;
import unnamed.DismissClickListener;
import unnamed.KaihuLoadingDialog;
import unnamed.KaihuNetworkHelper;
import unnamed.PersonPageCallback;
import unnamed.VerifyPageHandler;

/**
 * Base of the DriveWealth pages: the host activity, the handler the request callbacks post to
 * (VerifyPageHandler), the loading and tip dialogs and the click statistics. A page with no page
 * class of its own shows its title; the logo page also starts the application (the server keeps
 * it under the account, then the person page follows).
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
        if (index >= 0) {
            ((TextView) view.findViewById(R.id.dw_page_title)).setText(getResources().getStringArray(R.array.drivewealth_page_titles)[index]);
        }
        View action = view.findViewById(R.id.dw_page_action);
        if ("logo_page".equals(getTag())) {
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, ContentBody> parts = new HashMap<>();
                    parts.put("account_id", part(activity.getAccountId()));
                    post("apply", parts, new PersonPageCallback(DriveWealthBaseFragment.this));
                }
            });
        } else {
            action.setVisibility(View.GONE);
        }
        return view;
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
