/*
 * Runs a multi-page account-opening flow on top of BaseKaihuActivity, where each page is a string
 * name that createFragment turns into a fragment. On a fresh start it fills the ordered step list,
 * sizes the progress bar from it, and opens the "verify" page, passing along a phone number from
 * the launching intent when one is present. Every showPage call sets the bar from getCurrentStep.
 * A verification result opens the "result" page, and closing hands a close action carrying qsid
 * and account to MiddlewareProxy before the activity finishes.
 */
package com.evtanix.plat.android.meigukaihu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.meigukaihu.view.BaseKaihuFragment;
import com.evtanix.plat.android.meigukaihu.view.BrowserFragment;
import com.evtanix.plat.android.meigukaihu.view.PersonalInfoFragment;
import com.evtanix.plat.android.meigukaihu.view.PrepareFragment;
import com.evtanix.plat.android.meigukaihu.view.tiger.TigerBackgroundInfoFragment;
import com.evtanix.plat.android.meigukaihu.view.tiger.TigerInvestHabitFragment;
import com.evtanix.plat.android.meigukaihu.view.tiger.TigerQueryFragment;
import com.evtanix.plat.android.meigukaihu.view.tiger.TigerResultFragment;
import com.evtanix.plat.android.meigukaihu.view.tiger.TigerSignFragment;
import com.evtanix.plat.android.meigukaihu.view.tiger.TigerVerifyFragment;

import java.util.ArrayList;

import unnamed.Action;
import unnamed.BaseAction;
import unnamed.RuntimeParam;
import unnamed.VerifyResult;

public class TigerActivity extends BaseKaihuActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This setup runs only on a fresh launch, so the step list and the first page are not
        // rebuilt when the activity is recreated with saved state.
        if (savedInstanceState == null) {
            initPageList();
            // The maximum is the list size minus one, so the five steps listed in initPageList
            // give a bar running from 0 to 4.
            progressBar.setMax(pageList.size() -1);
            Intent intent = getIntent();
            String phoneNumber = null;
            Bundle bdl = null;
            if(intent != null && intent.getExtras() != null){
                phoneNumber = intent.getExtras().getString("phoneNumber");
            }
            // The bundle stays null when the extra is missing or empty, so the verify page then
            // opens with no arguments.
            if (!TextUtils.isEmpty(phoneNumber)) {
                bdl  = new Bundle();
                bdl.putString("phoneNumber", phoneNumber);
            }
            showPage("verify", bdl);
        }
    }

    /**
     * These five names, in this order, are the steps the progress bar is sized from; verify,
     * result, query and browser are pages outside this list.
     */
    private void initPageList() {
        pageList = new ArrayList<String>();
        pageList.add("prepare");
        pageList.add("personInfo");
        pageList.add("backInfo");
        pageList.add("investInfo");
        pageList.add("sign");
    }
    
    @Override
    public void showPage(String pageName, Bundle bundle) {
        super.showPage(pageName, bundle);
        // A step of 0 or below hides the bar with GONE, so it takes no layout space; any positive
        // step shows the bar at that value.
        int p = getCurrentStep();
        if (p > 0) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(p);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    };
    
    @Override
    protected BaseKaihuFragment createFragment(String pageName) {
        BaseKaihuFragment fragment = null;
        if ("prepare".equals(pageName)) {
            fragment = new PrepareFragment();
        } else if ("personInfo".equals(pageName)) {
             fragment = new PersonalInfoFragment();
        } else if ("backInfo".equals(pageName)) {
            fragment = new TigerBackgroundInfoFragment();
        }  else if ("investInfo".equals(pageName)) {
            fragment = new TigerInvestHabitFragment();
        } else if ("sign".equals(pageName)) {
            fragment = new TigerSignFragment();
        } else if ("result".equals(pageName)) {
            fragment = new TigerResultFragment();
        } else if ("query".equals(pageName)) {
            fragment = new TigerQueryFragment();
        } else if ("browser".equals(pageName)) {
            fragment = new BrowserFragment();
        } else {
            fragment = new TigerVerifyFragment();
        }
        return fragment;
    }

    @Override
    public void handleVerifyResult(VerifyResult result) {
        // A null result is ignored and the current page stays on screen.
        if (result != null) {
            showPage("result", result.toBundle());
        }
    }

    @Override
    public void onCloseAction() {
        // The bundle of qsid and account travels with the action as a runtime parameter; finish
        // runs only after the action has been handed to MiddlewareProxy.
        BaseAction closeTiger = new Action(0, 2628);
        Bundle bundle = new Bundle();
        bundle.putString("qsid", qsid);
        bundle.putString("account", account);
        RuntimeParam carryParam = new RuntimeParam(58, bundle);
        closeTiger.setParam(carryParam);
        if (closeTiger != null) {
            MiddlewareProxy.executorAction(closeTiger);
        }
        finish();
    };

   

}
