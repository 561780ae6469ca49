/*
 * Shows the account-opening result page and leaves the content view, extra view setup, theming,
 * result display and extra clicks to subclasses through abstract hooks. onCreateView inflates the
 * subclass layout, binds the shared views, loads the theme color, themes the shared views, then
 * fills in the result saved on the activity, if there is one. The next button and goPrevious share
 * one rule: when qsId equals "90002" the activity finishes, otherwise it switches to the page
 * named "firstPage". The title bar text is set again on start and whenever the page is shown
 * again.
 */
package com.evtanix.plat.android.ganggukaihu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.MeiguKaihuTitleBar;

import unnamed.BaseResponse;

public abstract class ResultFragmentHK extends GangguKaihuBaseFragment implements View.OnClickListener {

    /**
     * 结果标题
     */
    protected TextView titleText;

    /**
     * 结果内容
     */
    protected TextView contentText;

    /**
     * 结果图标，共5个
     */
    protected ImageView imageOne, imageTwo, imageThree, imageFour, imageFive;

    /**
     * 主题颜色
     */
    protected int themeColor;

    /**
     * 下一步按钮
     */
    protected Button nextButton;

    /**
     * 结果文字、帮助图、状态图标及其背景
     */
    protected TextView resultText;
    protected ImageView helpImage, statusIcon, statusBackground;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters. Views must be bound before theming, loadThemeColor sets themeColor
        // which applyTheme reads, and the saved result is filled in only after every view is
        // bound.
        View view = createContentView(inflater, container);
        bindViews(view);
        loadThemeColor();
        applyBaseTheme(view);
        showSavedResult();
        return view;
    }

    /**
     * Looks up every shared view by id inside the subclass layout, so that layout must contain all
     * of these ids, each with the widget type its cast expects.
     */
    private void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.hk_result_title);
        contentText = (TextView) view.findViewById(R.id.hk_result_content);
        nextButton = (Button) view.findViewById(R.id.hk_button_next);
        imageOne = (ImageView) view.findViewById(R.id.hk_image_1);
        imageTwo = (ImageView) view.findViewById(R.id.hk_image_2);
        imageThree = (ImageView) view.findViewById(R.id.hk_image_3);
        imageFour = (ImageView) view.findViewById(R.id.hk_image_4);
        imageFive = (ImageView) view.findViewById(R.id.hk_image_5);
        resultText = (TextView) view.findViewById(R.id.result_text);
        helpImage = (ImageView) view.findViewById(R.id.help_image);
        statusIcon = (ImageView) view.findViewById(R.id.status_icon);
        statusBackground = (ImageView) view.findViewById(R.id.status_background);

        // The fragment is the listener, so onClick sees the next button and any other view that
        // subclasses point at this fragment.
        nextButton.setOnClickListener(this);

        // Called last, so the subclass hook sees every field above already assigned.
        initViews(view);
    }

    /**
     * 用页面中保存的开户结果填充界面
     */
    private void showSavedResult() {

        // With no saved response, both the content text and showResult are skipped, and the layout
        // keeps its own text.
        BaseResponse response = activity.getResultResponse();
        if(response != null){
            // The content line shows the application time from the response before the subclass
            // fills in the rest.
            contentText.setText(response.getApplyTime());
            showResult(response);
        }

    }

    /**
     * Reads themeColor, so loadThemeColor must run first; the subclass applyTheme runs last and
     * can override any color or drawable set here.
     */
    private void applyBaseTheme(View view) {
        view.findViewById(R.id.hk_result_frame).setBackgroundColor(ThemeManager.getColor(activity, R.color
                .gangguTitleColor));
        view.findViewById(R.id.gonggugukaihu_title_bar).setBackgroundColor(ThemeManager.getColor(activity, R.color
                .gangguDivider));
        nextButton.setBackgroundResource(ThemeManager.getDrawableRes(activity, R.drawable.next_step));

        titleText.setTextColor(themeColor);
        contentText.setTextColor(ThemeManager.getColor(activity, R.color.gangguGrayContent));

        ((TextView) view.findViewById(R.id.hk_result_message_tip_1)).setTextColor(themeColor);
        ((TextView) view.findViewById(R.id.hk_result_message_tip_2)).setTextColor(themeColor);
        ((TextView) view.findViewById(R.id.hk_result_message_tip_3)).setTextColor(themeColor);

        // Only the first two of the five result images get a themed drawable here.
        imageOne.setImageResource(ThemeManager.getDrawableRes(activity, R.drawable.meiguokaihu_request_send_success));
        imageTwo.setImageResource(ThemeManager.getDrawableRes(activity, R.drawable.meiguokaihu_check_accountinformation));
        applyTheme(view);
    }

    private void loadThemeColor() {

        themeColor = ThemeManager.getColor(activity, R.color.gangguBlue);
    }

    @Override
    public void onClick(View v) {
        // Navigation runs first, and handleClick still runs afterwards for every click, the next
        // button included.
        if (v.getId() == R.id.hk_button_next) {
            if ("90002".equals(qsId)) {
                activity.finish();
            } else {
                activity.switchPage("firstPage");
            }
        }
        handleClick(v);
    }

    /**
     * Must return the inflated root; bindViews finds every shared id inside it.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    /**
     * 内容view中其他子view的点击回调
     */
    protected abstract void handleClick(View view);

    /**
     * Only ever called with a non-null response, because showSavedResult checks for null first.
     */
    protected abstract void showResult(BaseResponse response);

    protected abstract void initViews(View view);

    protected abstract void applyTheme(View view);

    @Override
    public void onStart() {
        super.onStart();
        String titleBarText = getString(R.string.Gonggukaihu_title_result);
        titleBar.setTitleBarStruct(null, titleBarText);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when the page becomes visible again; hiding it leaves the title bar unchanged.
        if (!hidden) {
            String titleBarText = getString(R.string.Gonggukaihu_title_result);
            titleBar.setTitleBarStruct(null, titleBarText);
        }
    }

    @Override
    public void setTitleBar(MeiguKaihuTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void goPrevious() {
        // Same rule as the next button, so going back and going forward leave this page the same
        // way.
        if ("90002".equals(qsId)) {
            activity.finish();
        } else {
            activity.switchPage("firstPage");
        }
    }
}
