/*
 * Shows the outcome of an account-opening application and sends the user on from it. onCreate
 * reads the status, rejection reason, username and apply time from the fragment arguments and maps
 * the raw status through resolveStatus onto one of the three static status strings. initView binds
 * the widgets, and initListeners themes them and then calls refreshStatusView, which writes the
 * text, icon and visibility for that status; that call needs initView to have run first. The
 * action button either goes to login or, for a rejected application, runs dataController. The
 * request for that run is built by getPayload as a GetUserInfo call, and its response reaches
 * setBody, which replaces this page with the personInfo page.
 */
package com.evtanix.plat.android.meigukaihu.view.tiger;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.BaseKaihuActivity;
import com.evtanix.plat.android.meigukaihu.view.BaseKaihuFragment;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.content.StringBody;

import unnamed.HkUsConfigManager;
import unnamed.HkUsKaihuUtils;
import unnamed.HkUsQsConfig;
import unnamed.KaihuNetworkHelper;
import unnamed.RequestData;
import unnamed.TitleStruct;
import unnamed.TitleViewFactory;
import unnamed.VerifyClickListener;

/**
 * 开户结果页.
 * 分以下状态：
 * 1、资料被拒绝
 * 2、审核通过
 * 3、其他状态
 */
public abstract class ResultFragment extends BaseKaihuFragment implements View.OnClickListener,
        RequestData {
    /**
     * 默认状态.
     */
    public static String statusNormal = "0";
    /**
     * 资料被拒绝，需要修改资料.
     */
    public static String statusRejected = "1";
    /**
     * 审核通过.
     */
    public static String statusApproved = "2";
    /**
     * Text put into reasonText, shown only when status is statusRejected; read from the
     * "rejected_reason" argument and null when that argument is absent.
     */
    protected String rejectedReason;
    /**
     * 当前用户状态.
     */
    protected String status;
    /**
     * 当前用户提交申请时间.
     */
    protected String applyTime;
    /**
     * 当前用户名.
     */
    protected String username;
    /**
     * These view fields are null until initView binds them, so initListeners and refreshStatusView
     * must only run after it.
     */
    protected TextView linkText;
    protected TextView topText;
    protected View topDivider;
    protected View bottomDivider;
    protected ImageView logoImage;
    protected ImageView statusIcon;
    protected ImageView badgeImage;
    
    /**
     * The one action button: its label and its click result both follow status, going to login for
     * normal and approved and to editing for rejected.
     */
    protected Button actionButton;
    /**
     * 开户结果.
     */
    protected TextView titleText;
    protected TextView subtitleText;
    protected TextView hintText;
    /**
     * 详细信息.
     */
    protected TextView detailText;
    /**
     * 被拒绝原因.
     */
    protected TextView reasonText;
    /**
     * infoText holds the per-status explanation line, approvedHintText is visible for normal and
     * approved but hidden for rejected, and applyTimeText shows applyTime in every state.
     */
    protected TextView infoText;
    protected TextView approvedHintText;
    protected TextView applyTimeText;
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitle() {
        return getString(R.string.kaihu_result_title);
    }
    
    /**
     * Static accessor for the fragment's activity field, passed as the context to every
     * ThemeManager lookup in this class.
     */
    public static BaseKaihuActivity getHostActivity(ResultFragment fragment) {
        return fragment.activity;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.tiger_result;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional: with no bundle all four fields stay null, and a null status
        // matches neither the approved nor the rejected check, so refreshStatusView takes its
        // default branch.
        Bundle args = getArguments();
        if (args != null) {
            String tmpStatus = args.getString("status");
            rejectedReason = args.getString("rejected_reason");
            username = args.getString("username");
            applyTime = args.getString("apply_time");
            // After this line status holds one of the three static values, because resolveStatus
            // returns nothing else.
            status = resolveStatus(tmpStatus);
        }
    }
    
    @Override
    protected void initView(View contentView) {
        topText = (TextView)contentView.findViewById(R.id.result_top_text);
        linkText = (TextView)contentView.findViewById(R.id.result_tiger_link);
        reasonText = (TextView)contentView.findViewById(R.id.kaihu_reason);
        actionButton = (Button)contentView.findViewById(R.id.btn_result_action);
        // 开户结果
        statusIcon = (ImageView)contentView.findViewById(R.id.kaihu_result_icon);
        // 开户结果附带的标志
        badgeImage = (ImageView)contentView.findViewById(R.id.kaihu_result_approved_icon);
        // logo
        logoImage = (ImageView)contentView.findViewById(R.id.result_tiger_image);
        // 开户结果提示语
        titleText = (TextView)contentView.findViewById(R.id.kaihu_result_title);
        // 开户结果附加提示语
        subtitleText = (TextView)contentView.findViewById(R.id.kaihu_result_hint);
        // 结果详细信息
        detailText = (TextView)contentView.findViewById(R.id.kaihu_result_detail);
        hintText = (TextView)contentView.findViewById(R.id.kaihu_result_hint_less);
        // 详细信息下方txt
        infoText = (TextView)contentView.findViewById(R.id.kaihu_bottom_less_txt);
        approvedHintText = (TextView)contentView.findViewById(R.id.kaihu_bottom_txt);
        applyTimeText = (TextView)contentView.findViewById(R.id.kaihu_result_time);
        topDivider = contentView.findViewById(R.id.left_divider_top);
        bottomDivider = contentView.findViewById(R.id.right_divider);
        // Both clickable views share this fragment as their listener, and onClick tells them apart
        // by view id.
        actionButton.setOnClickListener(this);
        linkText.setOnClickListener(this);
    }
    
    @Override
    protected void initListeners(View contentView) {
        
        // Three theme colours are used: a primary text colour, a secondary one that also paints
        // the bottom divider, and a link colour that also paints the top divider and the contact
        // link.
        int textColor1 = ThemeManager.getColor(getHostActivity(this), R.color.tiger_text1_color);
        titleText.setTextColor(textColor1);
        subtitleText.setTextColor(textColor1);
        detailText.setTextColor(textColor1);
        hintText.setTextColor(textColor1);
        infoText.setTextColor(textColor1);
        topText.setTextColor(textColor1);

        int textColor2 = ThemeManager.getColor(getHostActivity(this), R.color.result_text2_color);
        applyTimeText.setTextColor(textColor2);
        approvedHintText.setTextColor(textColor2);
        bottomDivider.setBackgroundColor(textColor2);
        
        int textColor3 = ThemeManager.getColor(getHostActivity(this), R.color.tiger_hyper_color);
        linkText.setTextColor(textColor3);
        topDivider.setBackgroundColor(textColor3);
        
        actionButton.setBackgroundResource(ThemeManager.getDrawableRes(
                getHostActivity(this), R.drawable.selector_tiger_btn));
        reasonText.setTextColor(ThemeManager.getColor(getHostActivity(this), R.color.tiger_reason_color));
        logoImage.setImageResource(ThemeManager.getDrawableRes(getHostActivity(this), R.drawable.tiger_logo));
        badgeImage.setImageResource(ThemeManager.getDrawableRes(getHostActivity(this), R.drawable.kaihu_tiger_approved_icon));
        int divider_color = ThemeManager.getColor(getHostActivity(this), R.color.tiger_result_line_color);
        contentView.findViewById(R.id.tiger_divider).setBackgroundColor(divider_color);
        // The link text comes from the config looked up by the activity's qsid; when no config is
        // found, the link keeps whatever text the layout gave it.
        HkUsQsConfig info = HkUsConfigManager.getQsConfig(activity.getQsid());
        if (info != null) {
            String contactUs = getString(info.getLinkTextRes());
            linkText.setText(contactUs);
        }
        
        // 恢复状态
        refreshStatusView();
    }
    
    @Override
    public TitleStruct getTitleBarStruct() {
        TitleStruct titleStruct = new TitleStruct();
        // Only a TextView result gets the pixel text size from the dimension resource; the click
        // listener, the right padding and the placement in the title bar apply to whatever view is
        // returned.
        View rightHelp = TitleViewFactory.createTitleView(activity, getString(R.string.kehuzhanghu));
        if (rightHelp instanceof TextView) {
            ((TextView)rightHelp).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.kaihu_title_size));
        }
        rightHelp.setOnClickListener(new VerifyClickListener(this));
        int dimension = getResources().getDimensionPixelSize(R.dimen.kaihu_vip_padding_right);
        rightHelp.setPadding(0, 0, dimension, 0);
        titleStruct.setRightView(rightHelp);
        titleStruct.setBackVisible(false);
        return titleStruct;
    }
    
    /**
     * Raw codes and result strings are different scales. "3" maps to statusRejected ("1"). "1"
     * maps to statusApproved ("2") only if the host activity's isApproved() is also true. Anything
     * else, including null or "1" without approval, maps to statusNormal ("0"). For example, a raw
     * "1" with isApproved() false shows the normal page.
     */
    protected String resolveStatus(String tmpStatus) {
        if ("3".equals(tmpStatus)) {
            return ResultFragment.statusRejected;
        } else {
            if ("1".equals(tmpStatus) && activity.isApproved()) {
                return ResultFragment.statusApproved;
            } else {
                return ResultFragment.statusNormal;
            }
        }
    }
    
    /**
     * Each of the three branches sets the title, subtitle, info text, button label, status icon
     * and the visibility of reasonText against approvedHintText, so calling it again after status
     * changes fully overwrites the previous state.
     */
    protected void refreshStatusView() {
        applyTimeText.setText(applyTime);
        if (statusApproved.equals(status)) {
            // Each title starts with the username followed by a full-width comma.
            titleText.setText(username + "，" + getString(R.string.kaihu_result_open));
            subtitleText.setText(getString(R.string.kaihu_failure_des));
            actionButton.setText(getString(R.string.kaihu_login));
            // The info line puts the activity's last modify time into the format string's
            // placeholder.
            String companyNameMore = String.format(
                    getString(R.string.kaihu_tiger_hint_less), activity.getLastModifyTime());
            infoText.setText(companyNameMore);
            statusIcon.setImageResource(ThemeManager.getDrawableRes(getHostActivity(this),
                    R.drawable.kaihu_tiger_succ_icon));
            reasonText.setVisibility(View.GONE);
            approvedHintText.setVisibility(View.VISIBLE);
        } else {
            if (statusRejected.equals(status)) {
                reasonText.setText(rejectedReason);
                titleText.setText(username + "，" + getString(R.string.kaihu_result_fail));
                statusIcon.setImageResource(ThemeManager.getDrawableRes(getHostActivity(this),
                        R.drawable.kaihu_tiger_fail_icon));
                subtitleText.setText(getString(R.string.kaihu_result_fail_des));
                String failMore = getResources().getString(R.string.tiger_failed_open_hint);
                infoText.setText(failMore);
                actionButton.setText(getResources().getString(R.string.advance_edit));
                reasonText.setVisibility(View.VISIBLE);
                approvedHintText.setVisibility(View.GONE);
            } else {
                // This default branch also covers a null status; lastModify is fetched once and
                // put into both the title and the info line.
                String lastModify = activity.getLastModifyTime();
                String openDescTiger = String.format(getString(R.string.kaihu_result_tiger_open_desc), lastModify);
                titleText.setText(username + "，" + openDescTiger);
                subtitleText.setText(getString(R.string.kaihu_account_needmore));
                actionButton.setText(getString(R.string.kaihu_login));
                String desTiger = String.format(
                        getString(R.string.kaihu_tiger_hint_apply), lastModify);
                infoText.setText(desTiger);
                statusIcon.setImageResource(ThemeManager.getDrawableRes(getHostActivity(this),
                        R.drawable.kaihu_tiger_succ_icon));
                reasonText.setVisibility(View.GONE);
                approvedHintText.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Handles the response to the GetUserInfo request started by the rejected-state button. The
     * body is ignored: this page is removed, personInfo is shown, and the activity is then
     * refreshed.
     */
    @Override
    public void setBody(String resultStatus) {
        activity.removePage("result");
        activity.showPage("personInfo");
        activity.refresh(true);
    }
    
    @Override
    public String getBody() {
        // Null here, as in the other pages' getBody when every check passes; this page has no
        // input to check.
        return null;
    }
    
    @Override
    public RequestData.Payload getPayload() {
        // The action is appended to payload.text with +=, so whatever newRequestParams already put
        // there is kept; this method adds only the qsid part.
        RequestData.Payload payload = newRequestParams();
        payload.text += "action=GetUserInfo";
        payload.url = getString(R.string.kaihu_url);
        try {
            payload.parts.put("qsid", new StringBody(activity.getQsid()));
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only logged, and the payload is still returned without its
            // qsid part.
            e.printStackTrace();
        }
        return payload;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.result_tiger_link:
                HkUsKaihuUtils.openQsEntry(activity.getQsid(), getHostActivity(this));
                break;
            case R.id.btn_result_action:
                // Normal and approved both go to login; rejected instead re-runs the request,
                // whose response in setBody moves to personInfo. Each path sends a stat broadcast
                // keyed with the qsid, and a status matching none of the three leaves the click
                // doing nothing.
                if (statusNormal.equals(status) || statusApproved.equals(status)) {
                    activity.gotoLogin();
                    KaihuNetworkHelper.sendStatBroadcast(activity, String.format("dengluzhanghu.%s.meigukaihu", activity.getQsid()));
                } else {
                    if (statusRejected.equals(status)) {
                        dataController.execute();
                        KaihuNetworkHelper.sendStatBroadcast(activity, String.format("ercixiugai.%s.meigukaihu", activity.getQsid()));
                    }
                }
                break;
            default:
                break;
        }
    }
}
