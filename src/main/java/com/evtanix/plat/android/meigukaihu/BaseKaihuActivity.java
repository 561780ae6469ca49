package com.evtanix.plat.android.meigukaihu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.evtanix.plat.android.R;
import com.evtanix.plat.android.RazorActivity;
import com.evtanix.plat.android.meigukaihu.view.BaseKaihuFragment;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.VerifyResult;

/**
 * Host of a page-based account-opening flow: a title bar, a progress bar over the numbered steps
 * (pageList) and one page at a time, made by createFragment and kept by name. Pages post to the
 * broker's account-opening server at getRequestText() + "action=...".
 */
public abstract class BaseKaihuActivity extends RazorActivity implements MeiguKaihuTitleBar.OnBackActionOnTopListener {

    /** Extra: the broker id; without it the flow's own broker (R.string.tiger_qsid). */
    public static final String EXTRA_QSID = "qsid";

    /** The "results" of the last GetUserInfo reply (basic_info, job_info, invest_info), or null. */
    public static JSONObject resultsObject;

    protected ProgressBar progressBar;
    protected ArrayList<String> pageList = new ArrayList<String>();
    protected String qsid;
    /** The applicant's account: the verified mobile number (the local ID photos are kept under it). */
    protected String account;

    private MeiguKaihuTitleBar titleBar;
    private String currentPage;
    private final ArrayList<String> history = new ArrayList<String>();
    private String fullName;
    private Bundle resultArgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kaihu_base_activity);
        qsid = getIntent().getStringExtra(EXTRA_QSID);
        if (TextUtils.isEmpty(qsid)) {
            qsid = getString(R.string.tiger_qsid);
        }
        titleBar = (MeiguKaihuTitleBar) findViewById(R.id.title_bar);
        titleBar.setOnBackActionOnTopListener(this);
        progressBar = (ProgressBar) findViewById(R.id.kaihu_progress);
        if (savedInstanceState == null) {
            resultsObject = null;
        } else {
            // recreated (e.g. rotated): the pages come back by themselves, the flow's state from here
            pageList = savedInstanceState.getStringArrayList("pageList");
            history.addAll(savedInstanceState.getStringArrayList("history"));
            account = savedInstanceState.getString("account");
            fullName = savedInstanceState.getString("fullName");
            resultArgs = savedInstanceState.getBundle("resultArgs");
            progressBar.setMax(pageList.size() - 1);
            showPage(savedInstanceState.getString("currentPage"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("pageList", pageList);
        outState.putStringArrayList("history", history);
        outState.putString("currentPage", currentPage);
        outState.putString("account", account);
        outState.putString("fullName", fullName);
        outState.putBundle("resultArgs", resultArgs);
    }

    protected abstract BaseKaihuFragment createFragment(String pageName);

    /** Routes the applicant by the status the server answered. */
    public abstract void handleVerifyResult(VerifyResult result);

    /** Leaves the flow. */
    public abstract void onCloseAction();

    public void showPage(String pageName) {
        showPage(pageName, null);
    }

    /**
     * Shows the page of the name. A page already made is shown again as it was unless arguments
     * come with it; the page it replaces is hidden and kept for back.
     */
    public void showPage(String pageName, Bundle args) {
        if (pageName == null) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        Fragment page = manager.findFragmentByTag(pageName);
        FragmentTransaction transaction = manager.beginTransaction();
        if (page != null && args != null) {
            transaction.remove(page);
            page = null;
        }
        if (currentPage != null && !currentPage.equals(pageName)) {
            Fragment current = manager.findFragmentByTag(currentPage);
            if (current != null) {
                transaction.hide(current);
            }
            history.remove(pageName);
            history.add(currentPage);
        }
        if ("result".equals(pageName) && args != null) {
            resultArgs = args;
        }
        if (page == null) {
            page = createFragment(pageName);
            page.setArguments(args == null ? new Bundle() : args);
            transaction.add(R.id.kaihu_page_container, page, pageName);
        } else {
            transaction.show(page);
        }
        currentPage = pageName;
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    /** Drops a made page, so that it is made anew when next shown. */
    public void removePage(String pageName) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment page = manager.findFragmentByTag(pageName);
        history.remove(pageName);
        if (page != null) {
            manager.beginTransaction().remove(page).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        if (pageName.equals(currentPage)) {
            currentPage = null;
        }
    }

    /** Marks every made page but the one showing: they pass on without sending again. */
    public void refresh(boolean needRefresh) {
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            if (page instanceof BaseKaihuFragment && page.isHidden()) {
                ((BaseKaihuFragment) page).needRefresh = needRefresh;
            }
        }
    }

    public String getCurrentPage() {
        return currentPage;
    }

    /** The index of the showing page among the numbered steps, or -1. */
    public int getCurrentStep() {
        return pageList.indexOf(currentPage);
    }

    /** Shows the step after the showing one. */
    public void goNext() {
        int step = getCurrentStep();
        if (step >= 0 && step + 1 < pageList.size()) {
            showPage(pageList.get(step + 1));
        }
    }

    /** Opens a web page in the flow's browser page; its back returns to the showing page. */
    public void showWebPage(String url, String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        args.putString("previousTag", currentPage);
        showPage("browser", args);
    }

    @Override
    public void onBackAction() {
        Fragment page = currentPage == null ? null : getSupportFragmentManager().findFragmentByTag(currentPage);
        if (page instanceof BaseKaihuFragment) {
            ((BaseKaihuFragment) page).goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    /** Approved and the rest lead to the broker's login: the flow closes. */
    public void gotoLogin() {
        onCloseAction();
    }

    public String getQsid() {
        return qsid;
    }

    public void setPhoneNumber(String phoneNumber) {
        account = phoneNumber;
    }

    public String getAccount() {
        return account;
    }

    public String getRequestText() {
        return getString(R.string.tiger_kaihu_url);
    }

    /** Suffix of the broker's own resources (qs_logo_..., account_agreement_url_...). */
    public String getResourceSuffix() {
        return qsid;
    }

    public MeiguKaihuTitleBar getTitleBar() {
        return titleBar;
    }

    /** True unless the server already holds both ID photos of the applicant. */
    public boolean needsIdCardUpload() {
        JSONObject basic = resultsObject == null ? null : resultsObject.optJSONObject("basic_info");
        return basic == null || TextUtils.isEmpty(basic.optString("image_6A")) || TextUtils.isEmpty(basic.optString("image_6B"));
    }

    public void saveFullName(String name) {
        fullName = name;
    }

    /** The signature starts as the full name the applicant entered. */
    public String getSignature() {
        if (fullName == null && resultsObject != null && resultsObject.optJSONObject("basic_info") != null) {
            return resultsObject.optJSONObject("basic_info").optString("fullname_cn");
        }
        return fullName;
    }

    /** The status the result page last showed, as the server sent it. */
    public String getStatus() {
        return resultArgs == null ? null : resultArgs.getString("status");
    }

    /** An application is approved once the server has checked it. */
    public boolean isApproved() {
        return resultArgs != null && !TextUtils.isEmpty(resultArgs.getString("check_time"));
    }

    /** When the application last changed: its check time, else its apply time. */
    public String getLastModifyTime() {
        if (resultArgs == null) {
            return "";
        }
        String time = resultArgs.getString("check_time");
        return TextUtils.isEmpty(time) ? resultArgs.getString("apply_time", "") : time;
    }
}
