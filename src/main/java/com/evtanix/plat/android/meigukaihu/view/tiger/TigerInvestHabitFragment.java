/*
 * Collects nine investment-profile choices and submits their selected positions as a SetInvestInfo
 * request. onCreate creates the BasicRequest around this fragment, and initView binds the pickers
 * and the submit button. initListeners themes them, loads each option list, sets tips and ends
 * with restoreInvestInfo, which preselects positions from the shared
 * BaseKaihuActivity.resultsObject. On submit, needRefresh chooses between moving straight to the
 * next page and executing the request, whose payload comes from getPayload and whose response
 * makes setBody advance. The JSON keys read in restoreInvestInfo match the part names written in
 * getPayload, so a saved answer comes back at the same position.
 */
package com.evtanix.plat.android.meigukaihu.view.tiger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.BaseKaihuActivity;
import com.evtanix.plat.android.meigukaihu.SelectView;
import com.evtanix.plat.android.meigukaihu.view.BaseKaihuFragment;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

import unnamed.BasicRequest;
import unnamed.KaihuNetworkHelper;
import unnamed.RequestData;
import unnamed.TitleStruct;

/**
 * 开户投资习惯页面.
 */
public class TigerInvestHabitFragment extends BaseKaihuFragment implements
        View.OnClickListener, RequestData {
    /**
     * Each picker is submitted as its selected index, and restoreInvestInfo writes the same
     * indices back, so item order in each string array must stay stable between saving and
     * restoring.
     */
    private SelectView usStockView;
    private SelectView investTargetView;
    private SelectView netAssetsView;
    private SelectView netCurrentAssetsView;
    private SelectView netYearIncomeView;
    private SelectView tradeYearsView;
    private SelectView totalAssetsView;
    private SelectView transFrequencyView;
    private SelectView knowledgeLevelView;
    private Button submitButton;
    
    @Override
    public String getTitle() {
        return getString(R.string.investhabit_title);
    }
    
    @Override
    public TitleStruct getTitleBarStruct() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.tiger_invest_habit;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void initView(View contentView) {
        // 提交按钮
        submitButton = (Button)contentView.findViewById(R.id.submit_backgroud);
        // The submit button uses the same view id as the background page, and onClick matches on
        // that id.
        submitButton.setOnClickListener(this);

        // 是否交易过美股
        usStockView = (SelectView)contentView.findViewById(R.id.select_usstock);

        // 投资目标
        investTargetView = (SelectView)contentView.findViewById(R.id.select_invest_target);

        // 交易经验年限
        tradeYearsView = (SelectView)contentView.findViewById(R.id.select_trade_years);

        // 交易频率
        transFrequencyView = (SelectView)contentView.findViewById(R.id.select_transaction_frequency);

        // 净收入
        netYearIncomeView = (SelectView)contentView.findViewById(R.id.select_net_year_income);

        // 流动资产
        netCurrentAssetsView = (SelectView)contentView.findViewById(R.id.select_liquid_assets);

        // 净资产
        netAssetsView = (SelectView)contentView.findViewById(R.id.select_net_assets);

        // 总资产
        totalAssetsView = (SelectView)contentView.findViewById(R.id.select_total_assets);

        // 知识水平
        knowledgeLevelView = (SelectView)contentView.findViewById(R.id.select_knowledge_level);
    }

    @Override
    protected void initListeners(View contentView) {
        /**
         * 提交按钮
         */
        // 颜色设置
        int color = ThemeManager.getColor(activity,
                R.color.tiger_submit_color);
        submitButton.setTextColor(color);
        // 背景设置
        submitButton.setBackgroundResource(
                ThemeManager.getDrawableRes(activity, R.drawable.selector_tiger_btn));

        /**
         * 选项的选择页面背景设置
         */
        int selector = ThemeManager.getDrawableRes(activity,
                R.drawable.tiger_select_bg);
        // All nine pickers share the same select-box background drawable.
        usStockView.setBackgroundResource(selector);
        investTargetView.setBackgroundResource(selector);
        tradeYearsView.setBackgroundResource(selector);
        transFrequencyView.setBackgroundResource(selector);
        netYearIncomeView.setBackgroundResource(selector);
        netCurrentAssetsView.setBackgroundResource(selector);
        netAssetsView.setBackgroundResource(selector);
        totalAssetsView.setBackgroundResource(selector);
        knowledgeLevelView.setBackgroundResource(selector);

        /**
         * 选项提示messages
         */
        usStockView.setTip(getString(R.string.us_guzhengfei));
        investTargetView.setTip(getString(R.string.hetouziguanxi));
        tradeYearsView.setTip(getString(R.string.time_investable));
        transFrequencyView.setTip(getString(R.string.mohuschuangjianwiquetui));
        netYearIncomeView.setTip(getString(R.string.year));
        netCurrentAssetsView.setTip(getString(R.string.cashable));
        netAssetsView.setTip(getString(R.string.rest_in_tiger));
        totalAssetsView.setTip(getString(R.string.total));
        knowledgeLevelView.setTip(getString(R.string.touziguangbi));
        
        /**
         * 选项设置display内容
         */
        String[] usStockItems = getResources().getStringArray(
                R.array.tiger_us_shares);
        // Each picker receives its option list before restoreInvestInfo selects a position in it;
        // netAssetsView and totalAssetsView are filled from the same array.
        usStockView.setItemsAndSelect(usStockItems);
        String[] investTargetItems = getResources().getStringArray(
                R.array.tiger_objectives);
        investTargetView.setItemsAndSelect(investTargetItems);
        String[] tradeYearsItems = getResources().getStringArray(
                R.array.tiger_investable_time);
        tradeYearsView.setItemsAndSelect(tradeYearsItems);
        String[] transFrequencyItems = getResources().getStringArray(
                R.array.tiger_habits);
        transFrequencyView.setItemsAndSelect(transFrequencyItems);
        String[] netYearIncomeItems = getResources().getStringArray(
                R.array.tiger_net_enters);
        netYearIncomeView.setItemsAndSelect(netYearIncomeItems);
        String[] netCurrentAssetsItems = getResources().getStringArray(
                R.array.tiger_assets);
        netCurrentAssetsView.setItemsAndSelect(netCurrentAssetsItems);
        String[] netAssetsItems = getResources().getStringArray(
                R.array.tiger_net_assess);
        netAssetsView.setItemsAndSelect(netAssetsItems);
        String[] totalAssetsItems = getResources().getStringArray(
                R.array.tiger_net_assess);
        totalAssetsView.setItemsAndSelect(totalAssetsItems);

        String[] knowledgeLevelItems = getResources().getStringArray(
                R.array.tiger_investmented);
        knowledgeLevelView.setItemsAndSelect(knowledgeLevelItems);
        // Only netCurrentAssetsView and netAssetsView get the extra image tip.
        netCurrentAssetsView.setMoreImageTip(getString(R.string.all_asset_show));// 查看资产解释
        netAssetsView.setMoreImageTip(getString(R.string.consist_asset));
        
        /**
         * 两个选择页面之间的分割线
         */
        int divider_color = ThemeManager.getColor(activity,
                R.color.tiger_line_color);
        // viewTemp is reused for the ten separators here: seven numbered tiger dividers,
        // no_divider, divider7 and divider8.
        View viewTemp = contentView.findViewById(R.id.tiger_divider0);
        viewTemp.setBackgroundColor(divider_color);
        viewTemp = contentView.findViewById(R.id.tiger_divider1);
        viewTemp.setBackgroundColor(divider_color);
        viewTemp = contentView.findViewById(R.id.tiger_divider2);
        viewTemp.setBackgroundColor(divider_color);
        viewTemp = contentView.findViewById(R.id.tiger_divider3);
        viewTemp.setBackgroundColor(divider_color);
        viewTemp = contentView.findViewById(R.id.tiger_divider4);
        viewTemp.setBackgroundColor(divider_color);
        viewTemp = contentView.findViewById(R.id.tiger_divider5);
        viewTemp.setBackgroundColor(divider_color);
        viewTemp = contentView.findViewById(R.id.tiger_divider6);
        viewTemp.setBackgroundColor(divider_color);
        viewTemp = contentView.findViewById(R.id.no_divider);
        viewTemp.setBackgroundColor(divider_color);
        viewTemp = contentView.findViewById(R.id.divider7);
        viewTemp.setBackgroundColor(divider_color);
        viewTemp = contentView.findViewById(R.id.divider8);
        viewTemp.setBackgroundColor(divider_color);
        // Restoring runs last so the option lists above are already in place.
        restoreInvestInfo();
    }

    /**
     * 填充用户投资习惯选项数据的更新
     */
    private void restoreInvestInfo() {
        // Each missing key falls back to position 0, so a partial invest_info selects the first
        // option for absent fields; without invest_info this method preselects nothing.
        if (BaseKaihuActivity.resultsObject != null) {
            JSONObject investInfo = BaseKaihuActivity.resultsObject.optJSONObject("invest_info");
            if (investInfo != null) {
                int usStock = investInfo.optInt("us_stock", 0);
                usStockView.setDefaultPosition(usStock);

                int investTarget = investInfo.optInt("invest_target", 0);
                investTargetView.setDefaultPosition(investTarget);

                int tradeYears = investInfo.optInt("trade_years", 0);
                tradeYearsView.setDefaultPosition(tradeYears);

                int netYearIncome = investInfo.optInt("net_year_income", 0);
                netYearIncomeView.setDefaultPosition(netYearIncome);

                int netCurrentAssets = investInfo
                        .optInt("net_current_assets", 0);
                netCurrentAssetsView.setDefaultPosition(netCurrentAssets);

                int netAssets = investInfo.optInt("net_assets", 0);
                netAssetsView.setDefaultPosition(netAssets);

                int totalAssets = investInfo.optInt("total_assets", 0);
                totalAssetsView.setDefaultPosition(totalAssets);

                int transFrequency = investInfo.optInt("trans_frequency", 0);
                transFrequencyView.setDefaultPosition(transFrequency);

                int knowledgeLevel = investInfo.optInt("knowledge_level", 0);
                knowledgeLevelView.setDefaultPosition(knowledgeLevel);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request controller is built around this fragment as its RequestData and must exist
        // before submit is pressed.
        dataController = new BasicRequest(activity, this);
    }

    @Override
    public void goBack() {
        // do nothing
    }

    @Override
    public String getBody() {
        // This page checks no fields: every picker is submitted as it stands, unlike the
        // background page, which returns a prompt for each missing field.
        return null;
    }
    
    @Override
    public void setBody(String body) {
        // Any response moves the flow to the next page without reading the body.
        activity.goNext();
    }
    
    @Override
    public RequestData.Payload getPayload() {
        // The action is appended to the base params' text, and every part after qsid is a picker's
        // selected index as a string.
        RequestData.Payload payload = newRequestParams();
        payload.text += "action=SetInvestInfo";
        payload.url = getString(R.string.kaihu_full_url);
        try {
            payload.parts.put("qsid", new StringBody(activity.getQsid()));
            payload.parts.put(
                    "us_stock",
                    new StringBody(String.valueOf(usStockView
                            .getSelectedPosition())));
            payload.parts.put(
                    "invest_target",
                    new StringBody(String.valueOf(investTargetView
                            .getSelectedPosition())));
            payload.parts.put(
                    "net_assets",
                    new StringBody(String.valueOf(netAssetsView
                            .getSelectedPosition())));
            payload.parts.put(
                    "net_current_assets",
                    new StringBody(String.valueOf(netCurrentAssetsView
                            .getSelectedPosition())));
            payload.parts.put(
                    "net_year_income",
                    new StringBody(String.valueOf(netYearIncomeView
                            .getSelectedPosition())));
            payload.parts.put(
                    "trade_years",
                    new StringBody(String.valueOf(tradeYearsView
                            .getSelectedPosition())));
            payload.parts.put(
                    "total_assets",
                    new StringBody(String.valueOf(totalAssetsView
                            .getSelectedPosition())));
            payload.parts.put(
                    "trans_frequency",
                    new StringBody(String.valueOf(transFrequencyView
                            .getSelectedPosition())));
            payload.parts.put(
                    "trans_frequency",
                    new StringBody(String.valueOf(transFrequencyView
                            .getSelectedPosition())));
            payload.parts.put(
                    "knowledge_level",
                    new StringBody(String.valueOf(knowledgeLevelView
                            .getSelectedPosition())));
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only logged, and the payload is returned with the parts added
            // so far.
            e.printStackTrace();
        }
        return payload;
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.submit_backgroud:
            KaihuNetworkHelper.sendStatBroadcast(activity, String.format("touzixiguan.%s.meigukaihu", activity.getQsid()));
            // When needRefresh is true the request is skipped and the flow simply moves on;
            // otherwise setBody advances after the response. The stat broadcast is sent either
            // way.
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
}
