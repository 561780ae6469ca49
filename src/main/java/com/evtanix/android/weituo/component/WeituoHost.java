package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.RuntimeParam;
import unnamed.WeituoHostAlertTask;
import unnamed.WeituoHostReloginTask;

/**
 * The trading host view: shows the server's alerts and sends the user to log in again (the
 * stock-option relogin when it carries a parameter), keeping the account to fill in.
 */
public class WeituoHost extends RelativeLayout {
    private String dialogTitle;
    private String dialogMessage;
    private String reloginAccount;
    private String reloginAccountKey;
    private RuntimeParam reloginParam;

    public WeituoHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows an alert with one button. */
    public void showAlert(String title, String message) {
        dialogTitle = title;
        dialogMessage = message;
        post(new WeituoHostAlertTask(this));
    }

    /** Logs in again: the account is kept under the key, the param goes to the relogin page. */
    public void relogin(String account, String accountKey, RuntimeParam param) {
        reloginAccount = account;
        reloginAccountKey = accountKey;
        reloginParam = param;
        post(new WeituoHostReloginTask(this));
    }

    public static String getDialogTitle(WeituoHost host) {
        return host.dialogTitle;
    }

    public static String getDialogMessage(WeituoHost host) {
        return host.dialogMessage;
    }

    public static String getReloginAccount(WeituoHost host) {
        return host.reloginAccount;
    }

    public static String getReloginAccountKey(WeituoHost host) {
        return host.reloginAccountKey;
    }

    public static RuntimeParam getReloginParam(WeituoHost host) {
        return host.reloginParam;
    }
}
