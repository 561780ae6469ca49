package com.evtanix.plat.android.meigukaihu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.RazorActivity;
import com.evtanix.plat.android.ganggukaihu.fragment.GangguKaihuBaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseResponse;
import unnamed.ClientFormData;
import unnamed.ConfigReader;
import unnamed.FragmentFactory;
import unnamed.UserInfo;

/**
 * HK-stock account opening: walks FragmentFactory's step list for the broker id (qsid) and opens
 * the other pages (resultInfo, query, agreeOutgiving, agree, outgiving) by name. It keeps what the
 * steps learn: the verified phone, the city list, the submitted form and the last server reply.
 */
public class GangguKaihuActivity extends RazorActivity implements MeiguKaihuTitleBar.OnBackActionOnTopListener {

    /** Extras: the broker id, where the flow was started from, the brand in statistics keys. */
    public static final String EXTRA_QSID = "qsid";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_BRAND_ID = "brandId";

    private String qsId;
    private String source;
    private String brandId;
    private ArrayList<String> pageNames;
    private int currentIndex;
    private String currentPage;
    private String phone;
    private String[] cityList;
    private ClientFormData formData;
    private BaseResponse response;
    private MeiguKaihuTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meigukaihu_activity);
        qsId = getIntent().getStringExtra(EXTRA_QSID);
        if (qsId == null) {
            qsId = new ConfigReader(this).getValue("qsid");
        }
        source = getIntent().getStringExtra(EXTRA_SOURCE);
        if (source == null) {
            source = "";
        }
        brandId = getIntent().getStringExtra(EXTRA_BRAND_ID);
        if (brandId == null) {
            brandId = qsId;
        }
        pageNames = FragmentFactory.getStepList(qsId);
        titleBar = (MeiguKaihuTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleBarStruct(null, getString(R.string.gg_kaihu_title));
        titleBar.setOnBackActionOnTopListener(this);
        showPage(pageNames.get(0));
    }

    /** Shows the page of the name as it was left (made on first use); the page on show is hidden. */
    public void showPage(String name) {
        show(name, false);
    }

    /** Shows the page of the name made anew (so it shows the latest reply or starts over). */
    public void switchPage(String name) {
        // the index first: the page reads it for its title as it shows
        if (pageNames.contains(name)) {
            currentIndex = pageNames.indexOf(name);
        }
        show(name, true);
    }

    private void show(String name, boolean fresh) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment page = manager.findFragmentByTag(name);
        FragmentTransaction transaction = manager.beginTransaction();
        if (page != null && fresh) {
            transaction.remove(page);
            page = null;
        }
        if (currentPage != null && !currentPage.equals(name)) {
            Fragment current = manager.findFragmentByTag(currentPage);
            if (current != null) {
                transaction.hide(current);
            }
        }
        if (page == null) {
            GangguKaihuBaseFragment created = FragmentFactory.createFragment(name, qsId);
            created.setTitleBar(titleBar);
            transaction.add(R.id.page_container, created, name);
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

    /** Back is the page's own: the previous step, the page it came from, or leaving. */
    @Override
    public void onBackAction() {
        Fragment page = getSupportFragmentManager().findFragmentByTag(currentPage);
        if (page instanceof GangguKaihuBaseFragment) {
            ((GangguKaihuBaseFragment) page).goPrevious();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    public String getQsId() {
        return qsId;
    }

    public String getSource() {
        return source;
    }

    public String getBrandId() {
        return brandId;
    }

    /** The phone user's id, which keys the chosen ID-card photos; the verified phone without one. */
    public String getKaihuUserId() {
        UserInfo userInfo = MiddlewareProxy.getUserInfo();
        return userInfo != null && userInfo.getUserId() != null ? userInfo.getUserId() : phone;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public List<String> getPageNames() {
        return pageNames;
    }

    public int getPageCount() {
        return pageNames.size();
    }

    /** The reply of the last status query or open-result request, as the result page shows it. */
    public void setResponse(BaseResponse response) {
        this.response = response;
    }

    public BaseResponse getResultResponse() {
        return response;
    }

    public void setFormData(ClientFormData formData) {
        this.formData = formData;
    }

    public ClientFormData getFormData() {
        return formData;
    }

    /** The cities the server offers (90002), for the basic-info page. */
    public void setCityList(String[] cityList) {
        this.cityList = cityList;
    }

    public String[] getCityList() {
        return cityList;
    }

    /** The verified mobile number (the first page passes the phone it checked). */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
