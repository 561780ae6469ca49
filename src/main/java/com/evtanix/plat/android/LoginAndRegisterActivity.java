package com.evtanix.plat.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evtanix.middleware.MiddlewareProxy;

import unnamed.ComponentContainerCallback;

/**
 * The phone login and register screen, opened over the app by MiddlewareProxy.gotoLoginActivity.
 * It shows one page at a time: the phone login page, or the SMS activation login where the
 * broker's flag asks for it; a guide page opens over it until closeHelp.
 */
public class LoginAndRegisterActivity extends Activity {

    /** showPage mode: the page replaces the one shown. */
    public static final int PAGE_REPLACE = 1;
    /** showPage mode: the page opens over the one shown, and closeHelp goes back to it. */
    public static final int PAGE_OVER = 2;

    private FrameLayout root;
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new FrameLayout(this);
        setContentView(root);
        boolean smsLogin = MiddlewareProxy.getFunctionManager().getFunctionValue("sywg_sms_activate_login", 0) == 10000;
        showPage(smsLogin ? R.layout.login_sywg : R.layout.login_qs_new, PAGE_REPLACE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (root.getChildCount() > 0) {
            foreground(root.getChildAt(root.getChildCount() - 1), true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (root.getChildCount() > 0) {
            foreground(root.getChildAt(root.getChildCount() - 1), false);
        }
    }

    @Override
    protected void onDestroy() {
        while (root.getChildCount() > 0) {
            removeTop();
        }
        super.onDestroy();
    }

    /** Shows a page's layout, in place of the page shown or over it (PAGE_OVER). */
    public void showPage(int layoutId, int mode) {
        View top = root.getChildCount() > 0 ? root.getChildAt(root.getChildCount() - 1) : null;
        if (top != null) {
            foreground(top, false);
            if (mode == PAGE_OVER) {
                top.setVisibility(View.GONE);
            } else {
                removeTop();
            }
        }
        View page = LayoutInflater.from(this).inflate(layoutId, root, false);
        root.addView(page);
        forEachComponent(page, ComponentContainerCallback::onPageFinishInflate);
        if (resumed) {
            foreground(page, true);
        }
    }

    /** Closes the page opened over another (the guide), back to the page below it. */
    public void closeHelp() {
        if (root.getChildCount() > 1) {
            removeTop();
            View page = root.getChildAt(root.getChildCount() - 1);
            page.setVisibility(View.VISIBLE);
            foreground(page, true);
        }
    }

    /** Leaves the login screen. */
    public void finishPage() {
        finish();
    }

    /** Leaves the login screen once the user is logged in, or chose to go on without. */
    public void finishLoginPage() {
        finishPage();
    }

    public void showTipDialog(int titleId, int messageId) {
        new AlertDialog.Builder(this).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Shows the server's answer; false when it has no text. */
    public boolean handleResultMessage(String message) {
        if (message == null || message.length() == 0) {
            return false;
        }
        showToast(message);
        return true;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void removeTop() {
        View top = root.getChildAt(root.getChildCount() - 1);
        forEachComponent(top, ComponentContainerCallback::onRemove);
        root.removeView(top);
    }

    private static void foreground(View page, boolean shown) {
        forEachComponent(page, shown ? ComponentContainerCallback::onForeground : ComponentContainerCallback::onBackground);
    }

    private static void forEachComponent(View view, java.util.function.Consumer<ComponentContainerCallback> step) {
        if (view instanceof ComponentContainerCallback) {
            step.accept((ComponentContainerCallback) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                forEachComponent(group.getChildAt(i), step);
            }
        }
    }
}
