package com.evtanix.plat.android.DriveWealth;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthBaseFragment;
import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthFormFragment;
import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthHelpFragment;
import com.evtanix.plat.android.DriveWealth.fragement.DriveWealthPersonInfoFragment;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.RazorActivity;

import java.util.ArrayList;

import unnamed.DriveWealthDialogClickListener;
import unnamed.DriveWealthHelpClickListener;
import unnamed.DriveWealthLogoClickListener;
import unnamed.DriveWealthPhoneClickListener;
import unnamed.KaihuNetworkHelper;
import unnamed.UserInfo;

/**
 * US-stock account opening with the DriveWealth broker (qsid 90004): hosts its pages and switches
 * them by name (logo_page first, then help_page, person_page, company_page, investment_page,
 * signature_page, verify_page, ...; quert_page is the progress query). The title bar holds the logo (back to logo_page), help and
 * the service phone; its back button asks before leaving a form for the logo page.
 */
public class DriveWealthActivity extends RazorActivity {

    private String currentPage;
    private final ArrayList<String> history = new ArrayList<>();
    private boolean fromLogoPage;
    private boolean statusFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivewealth_activity);
        findViewById(R.id.dw_logo).setOnClickListener(new DriveWealthLogoClickListener(this));
        findViewById(R.id.dw_phone).setOnClickListener(new DriveWealthPhoneClickListener(this));
        findViewById(R.id.dw_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showPage("logo_page");
    }

    /** The DriveWealth account the pages act on: the signed-in user's id. */
    public String getAccountId() {
        UserInfo user = MiddlewareProxy.getUserInfo();
        return user == null || user.getUserId() == null ? "" : user.getUserId();
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void showPage(String name) {
        showPageWithArgs(name, null);
    }

    /**
     * Shows the page of the name; a page already made comes back as it was unless arguments come
     * with it. The page it replaces is hidden and kept for back.
     */
    public void showPageWithArgs(String name, Bundle args) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment page = manager.findFragmentByTag(name);
        FragmentTransaction transaction = manager.beginTransaction();
        if (page != null && args != null) {
            transaction.remove(page);
            page = null;
        }
        if (currentPage != null && !currentPage.equals(name)) {
            Fragment current = manager.findFragmentByTag(currentPage);
            if (current != null) {
                transaction.hide(current);
            }
            history.remove(name);
            history.add(currentPage);
        }
        if ("logo_page".equals(name)) {
            history.clear();
        }
        if (page == null) {
            page = createPage(name);
            page.setArguments(args == null ? new Bundle() : args);
            transaction.add(R.id.dw_page_container, page, name);
        } else {
            transaction.show(page);
        }
        currentPage = name;
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
        findViewById(R.id.dw_help).setOnClickListener(new DriveWealthHelpClickListener(this, name));
    }

    private Fragment createPage(String name) {
        if ("person_page".equals(name)) {
            return new DriveWealthPersonInfoFragment();
        }
        if ("help_page".equals(name)) {
            return new DriveWealthHelpFragment();
        }
        if ("company_page".equals(name) || "investment_page".equals(name) || "signature_page".equals(name)) {
            return new DriveWealthFormFragment();
        }
        return new DriveWealthBaseFragment();
    }

    /** Drops a page: it is removed and back no longer returns to it. */
    public void closePage(String name) {
        history.remove(name);
        Fragment page = getSupportFragmentManager().findFragmentByTag(name);
        if (page != null && !name.equals(currentPage)) {
            getSupportFragmentManager().beginTransaction().remove(page).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    public Bundle putBundleString(Bundle bundle, String key, String value) {
        bundle.putString(key, value);
        return bundle;
    }

    /** Whether help was opened from the logo page (back returns there) or from the verify page. */
    public static void setFromLogoPage(DriveWealthActivity activity, boolean fromLogoPage) {
        activity.fromLogoPage = fromLogoPage;
    }

    /** Sends the click's statistic key to the statistics receiver. */
    public static void recordClickEvent(Activity activity, String tag) {
        KaihuNetworkHelper.sendStatBroadcast(activity, tag);
    }

    /** Set when the verify status lets the user go on (status 0), cleared once the account is loaded. */
    public void setStatusFlag(boolean statusFlag) {
        this.statusFlag = statusFlag;
    }

    /**
     * Back leaves help for the page the flag names, leaves a form through the confirm dialog, goes
     * to the page shown before otherwise, and closes the activity from the logo page.
     */
    @Override
    public void onBackPressed() {
        if ("help_page".equals(currentPage)) {
            showPage(fromLogoPage ? "logo_page" : "verify_page");
            history.remove("help_page");
        } else if ("logo_page".equals(currentPage) || history.isEmpty()) {
            finish();
        } else if ("person_page".equals(currentPage) || "company_page".equals(currentPage)
                || "investment_page".equals(currentPage) || "signature_page".equals(currentPage)) {
            new DriveWealthDialogClickListener(this).onClick(findViewById(R.id.dw_back));
        } else {
            String leaving = currentPage;
            showPage(history.remove(history.size() - 1));
            history.remove(leaving);
        }
    }
}
