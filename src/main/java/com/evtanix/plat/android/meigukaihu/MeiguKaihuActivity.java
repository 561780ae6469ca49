package com.evtanix.plat.android.meigukaihu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.RazorActivity;
import com.evtanix.plat.android.meigukaihu.fragment.BasicInfoFragment;
import com.evtanix.plat.android.meigukaihu.fragment.ConfirmInfoFragment;
import com.evtanix.plat.android.meigukaihu.fragment.FirstPageFragment;
import com.evtanix.plat.android.meigukaihu.fragment.HelpFragment;
import com.evtanix.plat.android.meigukaihu.fragment.MoreInfoFragment;
import com.evtanix.plat.android.meigukaihu.fragment.QueryFragment;
import com.evtanix.plat.android.meigukaihu.fragment.QueryResultFragment;
import com.evtanix.plat.android.meigukaihu.fragment.UploadPhotoFragment;

import java.util.ArrayList;

import unnamed.KaihuInfo;

/**
 * US-stock account opening: hosts the step pages and switches them by name (first, query,
 * basicInfo, uploadPhoto, moreInfo, confirmInfo, help and the result pages), and keeps what the
 * steps learn of the applicant.
 */
public class MeiguKaihuActivity extends RazorActivity implements MeiguKaihuTitleBar.OnBackActionOnTopListener {

    /** Extras: the broker id (qsid), the flow type and the page to start on (startPage's type). */
    public static final String EXTRA_QSID = "qsid";
    public static final String EXTRA_KAIHU_TYPE = "kaihuType";
    public static final String EXTRA_PAGE = "page";

    /** startPage's types: the first page, the progress query, the help page. */
    public static final int PAGE_FIRST = 0;
    public static final int PAGE_QUERY = 1;
    public static final int PAGE_HELP = 2;

    private static final String DEFAULT_QSID = "rt";

    private String qsid;
    private int kaihuType;
    private KaihuInfo kaihuInfo;
    private KaihuInfo generalInfo;
    private String currentPage;
    private final ArrayList<String> history = new ArrayList<>();

    /** Starts the account opening on the page of the type (PAGE_FIRST, PAGE_QUERY, PAGE_HELP). */
    public static void startPage(Activity activity, int pageType) {
        Intent intent = new Intent(activity, MeiguKaihuActivity.class);
        intent.putExtra(EXTRA_PAGE, pageType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meigukaihu_activity);
        qsid = getIntent().getStringExtra(EXTRA_QSID);
        if (qsid == null) {
            qsid = DEFAULT_QSID;
        }
        kaihuType = getIntent().getIntExtra(EXTRA_KAIHU_TYPE, 0);
        MeiguKaihuTitleBar titleBar = (MeiguKaihuTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleBarStruct(null, getString(R.string.mgkh_title));
        titleBar.setOnBackActionOnTopListener(this);
        int page = getIntent().getIntExtra(EXTRA_PAGE, PAGE_FIRST);
        switchPage(page == PAGE_HELP ? "help" : page == PAGE_QUERY ? "query" : "first");
    }

    private Fragment createPage(String name) {
        switch (name) {
            case "first":
                return new FirstPageFragment();
            case "query":
                return new QueryFragment();
            case "basicInfo":
                return new BasicInfoFragment();
            case "uploadPhoto":
                return new UploadPhotoFragment();
            case "moreInfo":
                return new MoreInfoFragment();
            case "confirmInfo":
                return new ConfirmInfoFragment();
            case "help":
                return new HelpFragment();
            case "resultAlreadyOpened":
            case "resultVerifying":
            case "resultRefused":
            case "resultCommitSuccess":
                return new QueryResultFragment();
            default:
                return null;
        }
    }

    public void switchPage(String name) {
        switchPage(name, null);
    }

    /**
     * Shows the page of the name. A page already made is shown again as it was unless arguments
     * come with it; the page it replaces is hidden (its countdowns pause) and kept for back.
     */
    public void switchPage(String name, Bundle args) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment page = manager.findFragmentByTag(name);
        if (page == null && createPage(name) == null) {
            return;
        }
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
        if (page == null) {
            page = createPage(name);
            page.setArguments(args == null ? new Bundle() : args);
            transaction.add(R.id.page_container, page, name);
        } else {
            transaction.show(page);
        }
        currentPage = name;
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    public String getCurrentPage() {
        return currentPage;
    }

    /** Back goes to the page shown before this one, and leaves from the first. */
    @Override
    public void onBackAction() {
        if (history.isEmpty()) {
            finish();
            return;
        }
        String previous = history.remove(history.size() - 1);
        FragmentManager manager = getSupportFragmentManager();
        Fragment current = manager.findFragmentByTag(currentPage);
        Fragment page = manager.findFragmentByTag(previous);
        FragmentTransaction transaction = manager.beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        transaction.show(page);
        currentPage = previous;
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    public String getQsid() {
        return qsid;
    }

    /** The flow type: 1 goes straight to the form when no application exists yet. */
    public int getKaihuType() {
        return kaihuType;
    }

    /** The applicant as the server's status query last answered. */
    public KaihuInfo getKaihuInfo() {
        return kaihuInfo;
    }

    public void setKaihuInfo(KaihuInfo info) {
        kaihuInfo = info;
    }

    /** The times of a committed application, from the commit's reply. */
    public void updateResultInfo(KaihuInfo info) {
        if (kaihuInfo == null) {
            kaihuInfo = new KaihuInfo();
        }
        kaihuInfo.setExpectedTime(info.getExpectedTime());
        kaihuInfo.setApplyDay(info.getApplyDay());
    }

    /** What the identity form starts from: the application the server holds. */
    public KaihuInfo getRetryInfo() {
        return kaihuInfo;
    }

    /** The identity last entered on the form, as the confirm page shows it. */
    public KaihuInfo getGeneralInfo() {
        return generalInfo;
    }

    public void setGeneralInfo(KaihuInfo info) {
        generalInfo = info;
    }

    /** The verified mobile number the application is kept under. */
    public String getCardNumber() {
        Fragment first = getSupportFragmentManager().findFragmentByTag("first");
        if (first == null) {
            first = getSupportFragmentManager().findFragmentByTag("query");
        }
        if (first instanceof FirstPageFragment) {
            return ((FirstPageFragment) first).getInputPhone();
        }
        return first instanceof QueryFragment ? ((QueryFragment) first).getInputPhone() : null;
    }
}
