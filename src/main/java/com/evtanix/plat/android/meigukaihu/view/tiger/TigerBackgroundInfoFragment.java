/*
 * Collects background details (marital status, family size, job, a business choice, company name
 * and a location) and submits them as a SetJobInfo request. onCreate creates the BasicRequest
 * around this fragment, and initView binds the views and registers the submit and selection
 * listeners. initListeners themes the page, loads each picker's options and ends with
 * restoreJobInfo, which prefills from the shared BaseKaihuActivity.resultsObject. On submit,
 * needRefresh decides between moving straight to the next page and executing the request. getBody
 * checks the fields in a fixed order, getPayload builds the form parts, and setBody advances once
 * a response arrives.
 */
package com.evtanix.plat.android.meigukaihu.view.tiger;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.BaseKaihuActivity;
import com.evtanix.plat.android.meigukaihu.SelectView;
import com.evtanix.plat.android.meigukaihu.view.BaseKaihuFragment;
import com.evtanix.plat.android.meigukaihu.view.LocationSelector;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

import unnamed.BasicRequest;
import unnamed.KaihuNetworkHelper;
import unnamed.RequestData;
import unnamed.TitleStruct;

/**
 * 开户背景资料页.
 */
public class TigerBackgroundInfoFragment extends BaseKaihuFragment implements
        View.OnClickListener, SelectView.SwitchListener, RequestData {
    /**
     * Option pickers; the submitted value of each is its selected position, not its displayed
     * text.
     */
    private SelectView maritalView;
    private SelectView familyView;
    private SelectView jobView;
    private SelectView businessView;
    private EditText companyNameInput;
    private Button submitButton;
    /**
     * Tip text and its divider, shown only while businessView has position 1 selected.
     */
    private TextView businessDetailText;
    private View businessDetailDivider;
    /**
     * Location input that validates itself, writes its own form parts and restores itself from the
     * same job_info object.
     */
    private LocationSelector locationSelector;
    /**
     * Extra separators: the tigerDivider ones receive the line colour, the backgroundDivider ones
     * the select-box drawable.
     */
    private View tigerDivider4;
    private View backgroundDivider2;
    private View tigerDivider5;
    private View backgroundDivider4;
    private View tigerDivider6;

    @Override
    public String getTitle() {
        return getString(R.string.backgroundinfo_title);
    }

    @Override
    public TitleStruct getTitleBarStruct() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.tiger_backgroud_info;
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        return contentView;
    }

    @Override
    protected void initView(View contentView) {
        // 婚姻状况
        maritalView = (SelectView)contentView.findViewById(R.id.select_marry);
        // 家庭人口
        familyView = (SelectView)contentView.findViewById(R.id.select_family_member);
        // 从事行业
        jobView = (SelectView)contentView.findViewById(R.id.select_jobs);
        businessView = (SelectView)contentView.findViewById(R.id.select_technology);
        // 公司名称
        companyNameInput = (EditText)contentView.findViewById(R.id.company_name);
        backgroundDivider2 = contentView.findViewById(R.id.tiger_background_divider2);
        backgroundDivider4 = contentView.findViewById(R.id.tiger_background_divider4);
        tigerDivider4 = contentView.findViewById(R.id.tiger_divider4);
        tigerDivider5 = contentView.findViewById(R.id.tiger_divider5);
        tigerDivider6 = contentView.findViewById(R.id.tiger_divider6);
        // 下一步
        submitButton = (Button)contentView.findViewById(R.id.submit_backgroud);
        businessDetailText = (TextView)contentView.findViewById(R.id.tip_businss_detail);
        businessDetailDivider = contentView.findViewById(R.id.tip_businss_detail_divider);
        locationSelector = (LocationSelector)contentView.findViewById(R.id.llselecter);
        // Both jobView and businessView report selection changes to updateChoiceView, but only
        // businessView's changes have any effect there.
        jobView.setSwitchLister(this);
        submitButton.setOnClickListener(this);
        businessView.setSwitchLister(this);
    }

    @Override
    protected void initListeners(View contentView) {
        // 这个是设置下一步颜色与样式的
        int color = ThemeManager.getColor(activity, R.color.tiger_submit_color);
        submitButton.setTextColor(color);
        submitButton.setBackgroundResource(ThemeManager.getDrawableRes(
                activity, R.drawable.selector_tiger_btn));

        int text1Color = ThemeManager.getColor(activity, R.color.tiger_text1_color);
        TextView marry = (TextView)contentView.findViewById(R.id.select_marry_txt);
        marry.setTextColor(text1Color);
        TextView family = (TextView)contentView.findViewById(R.id.family_member_txt);
        family.setTextColor(text1Color);
        companyNameInput.setTextColor(text1Color);

        // The secondary colour serves as both the company-name hint colour and the family picker's
        // placeholder colour.
        int hintTextColor = ThemeManager.getColor(activity, R.color.tiger_text2_color);
        companyNameInput.setHintTextColor(hintTextColor);

        // 选择框的背景样式
        int selector = ThemeManager.getDrawableRes(activity, R.drawable.tiger_select_bg);

        // The same drawable backs all four pickers and two of the divider views.
        maritalView.setBackgroundResource(selector);
        familyView.setBackgroundResource(selector);
        jobView.setBackgroundResource(selector);
        businessView.setBackgroundResource(selector);
        backgroundDivider2.setBackgroundResource(selector);
        backgroundDivider4.findViewById(R.id.tiger_background_divider4).setBackgroundResource(selector);

        // 分割线颜色
        int divider = ThemeManager.getColor(activity, R.color.tiger_line_color);
        // divider_top is reused for each fixed separator that is looked up only by id and is not
        // kept as a field.
        View divider_top = contentView.findViewById(R.id.tiger_divider0);
        divider_top.setBackgroundColor(divider);
        divider_top = contentView.findViewById(R.id.tiger_divider1);
        divider_top.setBackgroundColor(divider);
        divider_top = contentView.findViewById(R.id.tiger_divider2);
        divider_top.setBackgroundColor(divider);
        divider_top = contentView.findViewById(R.id.tiger_divider3);
        divider_top.setBackgroundColor(divider);
        tigerDivider4.setBackgroundColor(divider);
        tigerDivider5.setBackgroundColor(divider);
        tigerDivider6.setBackgroundColor(divider);
        businessDetailDivider.setBackgroundColor(divider);
        divider_top = contentView.findViewById(R.id.no_divider);
        divider_top.setBackgroundColor(divider);

        int hyperLink = ThemeManager.getColor(activity, R.color.tiger_hyper_color);
        businessDetailText.setTextColor(hyperLink);

        // Items are set before the default positions below and before restoreJobInfo, since those
        // calls pick positions within these lists.
        String[] maritalItems = getResources().getStringArray(R.array.tiger_marrited);
        maritalView.setItemsAndSelect(maritalItems);

        String[] familyItems = getResources().getStringArray(R.array.tiger_familyMembers);
        familyView.setItemsAndSelect(familyItems);

        String[] jobItems = getResources().getStringArray(R.array.tiger_jobs);
        jobView.setItemsAndSelect(jobItems);

        String[] businesss = getResources().getStringArray(R.array.tiger_business);
        businessView.setItemsAndSelect(businesss);

        // 各种选择框的底部提示
        maritalView.setTip(getString(R.string.marry_tip));
        familyView.setTip(getString(R.string.family_tip));
        jobView.setTip(getString(R.string.frequency_tip));
        businessView.setTip(getString(R.string.jianhzhi));

        // 默认选项
        familyView.setHintText(hintTextColor, getString(R.string.family_select));
        // Position -1 marks "no choice" for marital and business, while family starts on its
        // placeholder hint instead; getBody then rejects any of these left untouched.
        maritalView.setDefaultPosition(-1);
        businessView.setDefaultPosition(-1);
        // 如果有值把值赋上
        restoreJobInfo();
    }

    /**
     * 填充选项数据
     */
    private void restoreJobInfo() {
        // Prefill only happens when the shared resultsObject exists and holds a job_info object;
        // otherwise the defaults set in initListeners stay.
        if (BaseKaihuActivity.resultsObject != null) {
            JSONObject jobInfo = BaseKaihuActivity.resultsObject.optJSONObject("job_info");
            if (jobInfo != null) {
                // A missing marital key falls back to -1 (no choice), while job and business below
                // fall back to optInt's default of 0, the first option.
                maritalView.setDefaultPosition(jobInfo.optInt("marital", -1));
                // family is stored as a 1-based count: a count of 3 selects position 2, and a
                // missing or zero value leaves the placeholder hint showing.
                int familycount = jobInfo.optInt("family");
                if (familycount < 1) {
                    familyView.setHintText(ThemeManager.getColor(activity, R.color.tiger_text2_color),
                            getString(R.string.family_select));
                } else {
                    familyView.setDefaultPosition(familycount - 1);
                }
                int jobPosition = jobInfo.optInt("job");
                jobView.setDefaultPosition(jobPosition);
                int businessPosition = jobInfo.optInt("business");
                businessView.setDefaultPosition(businessPosition);
                // Position 1 reveals the business detail tip, the same rule updateChoiceView
                // applies to live changes.
                if (businessPosition == 1) {
                    showBusinessDetails();
                }
                // optString yields an empty string when companyName is missing, so the input is
                // cleared rather than left untouched.
                String company = jobInfo.optString("companyName");
                companyNameInput.setText(company);
                locationSelector.recoverData(jobInfo);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request controller is built around this fragment as its RequestData and must exist
        // before the submit button is pressed.
        dataController = new BasicRequest(activity, this);
    }

    @Override
    public void updateChoiceView(View view) {
        // Only businessView's changes matter here: position 1 shows the tip and its divider, and
        // any other position hides both.
        if (view.equals(businessView)) {
            if (businessView.getSelectedPosition() == 1) {
                showBusinessDetails();
            } else {
                businessDetailText.setVisibility(View.GONE);
                businessDetailDivider.setVisibility(View.GONE);
            }
        }
    }

    private void showBusinessDetails() {
        businessDetailText.setVisibility(View.VISIBLE);
        businessDetailDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_backgroud:
                KaihuNetworkHelper.sendStatBroadcast(activity, String.format("beijingziliao.%s.meigukaihu", activity.getQsid()));
                // When needRefresh is true the request is skipped and the flow simply moves on;
                // otherwise the form is submitted and setBody advances on response. The stat
                // broadcast is sent in both cases.
                if (needRefresh) {
                    activity.goNext();
                } else {
                    dataController.execute();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void goBack() {
        // do nothing
    }

    @Override
    public String getBody() {
        // Returns the prompt for the first gap, checked in the order marital, family, business,
        // company name, location, and null when all pass; jobView is not checked. For example,
        // with marital chosen and family still on its hint, the family prompt is returned even if
        // later fields are also empty.
        String marry = maritalView.getShowingString();
        String familyCount = familyView.getShowingString();
        String business = businessView.getShowingString();
        String companyName = companyNameInput.getText().toString();
        if (TextUtils.isEmpty(marry) || maritalView.isShowingHint()) {
            return getString(R.string.mind_marry_entry);
        } else {
            if ((TextUtils.isEmpty(familyCount) || familyView.isShowingHint())) {
                return getString(R.string.mind_family_entry);
            } else {
                if (TextUtils.isEmpty(business) || businessView.isShowingHint()) {
                    return getString(R.string.mind_jianhzhi);
                } else {
                    if (TextUtils.isEmpty(companyName)) {
                        return getString(R.string.mind_name_input);
                    } else {
                        if (!locationSelector.isInfoValid()) {
                            return getString(R.string.mind_input_phone_and_clear);
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public RequestData.Payload getPayload() {
        RequestData.Payload payload = newRequestParams();
        payload.text += "action=SetJobInfo";
        payload.url = getString(R.string.kaihu_full_url);
        try {
            payload.parts.put("qsid", new StringBody(activity.getQsid()));
            payload.parts.put("job", new StringBody(String.valueOf(jobView.getSelectedPosition())));
            String companyBusiness = String.valueOf(businessView.getSelectedPosition());
            payload.parts.put("business", new StringBody(companyBusiness));
            String companyName = companyNameInput.getText().toString();
            // Only the free-text company name is encoded as UTF-8; the other parts are numeric
            // position strings.
            payload.parts.put("companyName", new StringBody(companyName, Charset.forName("UTF-8")));
            payload.parts.put("marital", new StringBody(String.valueOf(maritalView.getSelectedPosition())));
            // Position plus 1 turns the index back into the 1-based count that restoreJobInfo
            // reads.
            payload.parts.put("family", new StringBody(String.valueOf(familyView.getSelectedPosition() + 1)));
            // The location selector appends its own fields to the same parts map.
            locationSelector.expandRequestMultiParts(payload.parts);
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only logged, and the payload goes out with whatever parts
            // were added before the failing one.
            e.printStackTrace();
        }
        return payload;
    }

    @Override
    public void setBody(String body) {
        // The response body is not inspected; any response moves the flow to the next page.
        activity.goNext();
    }
}
