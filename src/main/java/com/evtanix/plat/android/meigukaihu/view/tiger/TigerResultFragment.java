/*
 * Extends ResultFragment with two extra account states, "4" and "5", each with its own texts,
 * images and button action; all other states defer to the base class. resolveStatus keeps these
 * two values instead of passing them to the base mapping, refreshStatusView redraws the shared
 * views for them, and getTitle switches to the activate title. In state "4" the action button
 * sends a reactive request through a SubmitRequest, whose reply reaches setBodyText and turns the
 * page into state "5" without reading the body. In state "5" the button leads to the activity's
 * login.
 */
package com.evtanix.plat.android.meigukaihu.view.tiger;

import android.os.Bundle;
import android.view.View;

import com.evtanix.android.theme.ThemeManager;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.content.StringBody;

import unnamed.BodyData;
import unnamed.KaihuNetworkHelper;
import unnamed.RequestData;
import unnamed.SubmitRequest;
import com.evtanix.plat.android.R;

/**
 * @功  能： 美股开户审核结果页面
 */
public class TigerResultFragment extends ResultFragment implements BodyData {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dataController is a base-class field; onClick casts it back to SubmitRequest to call
        // requestSubmit, so it must stay that type.
        dataController = new SubmitRequest(activity, this);
    }

    @Override
    protected String resolveStatus(String usUserInfo) {
        // "4" or "5" is returned as is; any other value, such as "3", goes to the base class
        // mapping.
        if ("4".equals(usUserInfo) || "5".equals(usUserInfo)) {
            return usUserInfo;
        }
        return super.resolveStatus(usUserInfo);
    }

    @Override
    protected void refreshStatusView() {
        // Both extra states hide the status icon, dividers and badge and clear the subtitle and
        // hint, so a change to the shared layout has to be made in both branches. The account is
        // formatted into tiger_account_format and joined to the username with a full-width comma.
        if ("4".equals(status)) {
            final String account = activity.getAccount();
            String accountInfo = String.format(getString(R.string.tiger_account_format), account);
            titleText.setText(username + "，" + accountInfo);
            statusIcon.setVisibility(View.INVISIBLE);
            topDivider.setVisibility(View.INVISIBLE);
            logoImage.setImageResource(ThemeManager.getDrawableRes(activity,
                    R.drawable.tiger_activate_logo));
            bottomDivider.setVisibility(View.INVISIBLE);
            badgeImage.setVisibility(View.INVISIBLE);
            subtitleText.setText("");
            detailText.setText(getString(R.string.tiger_activate_detail));
            hintText.setText("");
            applyTimeText.setVisibility(View.GONE);
            reasonText.setVisibility(View.GONE);
            // accountInfo is reused here for the separate tiger_activate_info text that goes into
            // infoText.
            accountInfo = String.format(getString(R.string.tiger_activate_info), account);
            infoText.setText(accountInfo);
            actionButton.setText(getString(R.string.tiger_activate));
            approvedHintText.setText(getString(R.string.tiger_activate_hint));
        } else if ("5".equals(status)) {
            final String pass = getString(R.string.tiger_activated);
            titleText.setText(username + "，" + pass);
            statusIcon.setVisibility(View.INVISIBLE);
            topDivider.setVisibility(View.INVISIBLE);
            logoImage.setImageResource(ThemeManager.getDrawableRes(activity,
                    R.drawable.tiger_activated_logo));
            bottomDivider.setVisibility(View.INVISIBLE);
            badgeImage.setVisibility(View.INVISIBLE);
            subtitleText.setText("");
            detailText.setText(getString(R.string.tiger_activated_detail));
            hintText.setText("");
            applyTimeText.setVisibility(View.GONE);
            reasonText.setVisibility(View.GONE);
            infoText.setText(getString(R.string.tiger_activated_info));
            actionButton.setText(getString(R.string.tiger_login_trade));
            approvedHintText.setText(getString(R.string.tiger_activated_hint));
        } else {
            super.refreshStatusView();
        }
    }

    @Override
    public void setBodyText(String content) {
        // The body is ignored; any call here treats reactivation as done and redraws the page as
        // state "5".
        status = "5";
        refreshStatusView();
    }

    @Override
    public RequestData.Payload getSubmitPayload() {
        RequestData.Payload post = newRequestParams();
        // The reactive action reuses the status url and sends only the qsid.
        post.text += "action=reactive";
        post.url = getString(R.string.tiger_status_loading);
        try {
            post.parts.put("qsid", new StringBody(activity.getQsid()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return post;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Only states "4" and "5" act here. In "4" the request goes out before the stat event; in
        // "5" the event goes out before the move to login.
        case R.id.btn_result_action:
            if ("4".equals(status)) {
                ((SubmitRequest) dataController).requestSubmit();
                KaihuNetworkHelper.sendStatBroadcast(activity,
                        String.format("jihuozhanghu.%s.meigukaihu", activity.getQsid()));
            } else if ("5".equals(status)) {
                KaihuNetworkHelper.sendStatBroadcast(activity,
                        String.format("dengluzhanghu.%s.meigukaihu", activity.getQsid()));
                activity.gotoLogin();
            }
            break;
        default:
            break;
        }
        // The base onClick still runs for every click, this button included.
        super.onClick(view);
    }

    @Override
    public void goBack() {
        activity.showPage("verify");
    }

    @Override
    public String getTitle() {
        // Both extra states share the activate title; other states keep the base title.
        if ("4".equals(status) || "5".equals(status)) {
            return getString(R.string.tiger_activate);
        }
        return super.getTitle();
    }
}
