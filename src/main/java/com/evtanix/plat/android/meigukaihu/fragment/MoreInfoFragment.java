/*
 * Builds a page with three tick rows, three drop-down selectors and a help icon, and submits the
 * selections as a questionnaire answer. initViews fills each SelectView's tip and items from
 * resources, selects position 0, wires the clicks and sets the disabled submit look; applyTheme
 * then sets the images and colours. Each row click flips that row's flag and image and calls
 * updateSubmitState again, so the submit button can be clicked only while all three flags are
 * true. Submitting builds the answer string, posts it through the inherited uploadTestPaper and
 * sends a stat broadcast.
 */
package com.evtanix.plat.android.meigukaihu.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.SelectView;

import unnamed.DialogFactory;
import unnamed.PageCounters;
import unnamed.MoreInfoDismissListener;
import unnamed.KaihuNetworkHelper;

public class MoreInfoFragment extends MeiguKaihuBaseFragment implements View.OnClickListener{
    private RelativeLayout rowOne, rowTwo, rowThree;
    private ImageView checkOne, checkTwo, checkThree;
    private ImageView helpIcon;
    private SelectView selectOne, selectTwo, selectThree;
    private Button submitButton;
    
    /**
     * All three flags start false, which matches the unticked image set in applyTheme, so the
     * submit button starts disabled.
     */
    private boolean checkedOne = false, checkedTwo = false, checkedThree = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View resultView = inflater.inflate(R.layout.kaihu_page_info3, container, false);
        initViews(resultView);
        applyTheme(resultView);
        
        return resultView;
    }
    
    /**
     * Packs the three selected positions into a PageCounters; it needs the selectors, so call it
     * only after onCreateView.
     */
    public PageCounters getPageCounters() {
        PageCounters result = new PageCounters();
        result.setIndex(selectOne.getSelectedPosition());
        result.setCount(selectTwo.getSelectedPosition());
        result.setLimit(selectThree.getSelectedPosition());
        
        return result;
    }

    private void initViews(View resultView) {
        rowOne = (RelativeLayout) resultView.findViewById(R.id.rl_checkbox1);
        rowTwo = (RelativeLayout) resultView.findViewById(R.id.rl_checkbox2);
        rowThree = (RelativeLayout) resultView.findViewById(R.id.rl_checkbox3);
        checkOne = (ImageView) resultView.findViewById(R.id.iv_checkbox1);
        checkTwo = (ImageView) resultView.findViewById(R.id.iv_checkbox2);
        checkThree = (ImageView) resultView.findViewById(R.id.iv_checkbox3);
        
        helpIcon = (ImageView) resultView.findViewById(R.id.iv_help);
        
        selectOne = (SelectView) resultView.findViewById(R.id.sv_purpose);
        selectTwo = (SelectView) resultView.findViewById(R.id.sv_num);
        selectThree = (SelectView) resultView.findViewById(R.id.sv_limit);
        submitButton = (Button) resultView.findViewById(R.id.bt_commit);
        
        selectOne.setTip(getString(R.string.mgkh_select_tip1));
        selectTwo.setTip(getString(R.string.mgkh_select_tip2));
        selectThree.setTip(getString(R.string.mgkh_select_tip3));
        
        // Each selector's choices come from a string array resource; the selected position is
        // later used as an index into that array.
        selectOne.setItemsAndSelect(getResources().getStringArray(R.array.mgkh_purpose));
        selectTwo.setItemsAndSelect(getResources().getStringArray(R.array.mgkh_person));
        selectThree.setItemsAndSelect(getResources().getStringArray(R.array.mgkh_limit));
        
        // Starts every selector at its first choice, so an untouched selector gives position 0,
        // which buildPaperAnswer sends as choice 1.
        initDefaultSelect();
        
        rowOne.setOnClickListener(this);
        rowTwo.setOnClickListener(this);
        rowThree.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        
        // Must come after the setOnClickListener calls, because setting a listener makes the
        // button clickable again and would undo the disabled state.
        updateSubmitState();
    }
    
    private void applyTheme(View resultView) {
        // The same unticked drawable is used for all three rows; onClick switches each one to the
        // selected variant separately.
        int imageRes = ThemeManager.getDrawableRes(activity, R.drawable.mgkh_firstpage_checkbox);
        checkOne.setImageResource(imageRes);
        checkTwo.setImageResource(imageRes);
        checkThree.setImageResource(imageRes);
        
        imageRes = ThemeManager.getDrawableRes(activity, R.drawable.mgkh_moreinfo_help);
        helpIcon.setImageResource(imageRes);
        
        ((TextView)resultView.findViewById(R.id.tv_info_hint)).
            setTextColor(ThemeManager.getColor(activity, R.color.text_dark_color));
        
        ((TextView)resultView.findViewById(R.id.tv_tip1)).
            setTextColor(ThemeManager.getColor(activity, R.color.mgkh_tip_color));
        ((TextView)resultView.findViewById(R.id.tv_tip2)).
            setTextColor(ThemeManager.getColor(activity, R.color.mgkh_tip_color));
        ((TextView)resultView.findViewById(R.id.tv_tip3)).
            setTextColor(ThemeManager.getColor(activity, R.color.mgkh_tip_color));
        
        // Only two bar backgrounds and four divider lines are themed here.
        int drawableRes = ThemeManager.getDrawableRes(activity, R.drawable.mgkh_sv_bar);
        resultView.findViewById(R.id.rl_bar1).setBackgroundResource(drawableRes);
        resultView.findViewById(R.id.rl_bar2).setBackgroundResource(drawableRes);
        
        resultView.findViewById(R.id.iv_line1).setBackgroundColor(ThemeManager.getColor(activity, R.color.bar_color));
        resultView.findViewById(R.id.iv_line2).setBackgroundColor(ThemeManager.getColor(activity, R.color.bar_color));
        resultView.findViewById(R.id.iv_line3).setBackgroundColor(ThemeManager.getColor(activity, R.color.bar_color));
        resultView.findViewById(R.id.iv_line4).setBackgroundColor(ThemeManager.getColor(activity, R.color.bar_color));
    }
    
    private void initDefaultSelect(){
        selectOne.setDefaultPosition(0);
        selectTwo.setDefaultPosition(0);
        selectThree.setDefaultPosition(0);
    }
    
    /**
     * 三项都勾选后提交按钮才可点击
     */
    private void updateSubmitState(){
        // setClickable(false) is what stops taps from reaching onClick; the background and text
        // colour only change the look.
        if(checkedOne && checkedTwo && checkedThree){
            submitButton.setBackgroundResource(ThemeManager.getDrawableRes(activity, R.drawable.button_bg_selector));
            submitButton.setTextColor(ThemeManager.getColor(activity, R.color.white_FFFFFFFF));
            submitButton.setClickable(true);
        } else {
            submitButton.setBackgroundResource(ThemeManager.getDrawableRes(activity, R.drawable.button_bg_shape));
            submitButton.setTextColor(ThemeManager.getColor(activity, R.color.text_disabled_color));
            submitButton.setClickable(false);
        }
    }
    
    private void showHelpDialog(){
        // A new dialog is built on every tap of the help icon.
        final Dialog dialog = DialogFactory.createSingleButtonDialogWithMode(activity,
                getString(R.string.mgkh_kaihu_dialog_title), 
                getString(R.string.mgkh_about_help_info),
                getString(R.string.mgkh_dialog_btn_ok), 4);
        
        Button confirmButton = (Button) dialog.findViewById(R.id.rt_dialog_confirm);
        // The confirm button's listener is given both this fragment and the dialog.
        confirmButton.setOnClickListener(new MoreInfoDismissListener(MoreInfoFragment.this, dialog));
        
        dialog.show();
    }
    
    /**
     * 构造提交问卷的答案组合
     * @return
     */
    private String buildPaperAnswer() {
        StringBuilder builder = new StringBuilder();
        
        // Questions 1 to 3 always get choice 1. Questions 4 to 6 take the selector positions
        // shifted from 0-based to 1-based, each pair written as question&choice followed by a bar.
        builder.append("1&1|2&1|3&1|");
        if (selectOne != null) {
            int position = selectOne.getSelectedPosition();
            position = position + 1;
            // Example: positions 0, 2 and 1 produce "1&1|2&1|3&1|4&1|5&3|6&2|", trailing bar
            // included. A null selector drops its pair.
            builder.append("4&").append(position).append("|");
        }
        
        if (selectTwo != null) {
            int position = selectTwo.getSelectedPosition();
            position = position + 1;
            builder.append("5&").append(position).append("|");
        }
        
        if (selectThree != null) {
            int position = selectThree.getSelectedPosition();
            position = position + 1;
            builder.append("6&").append(position).append("|");
        }
        
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rl_checkbox1){
            // Flips the flag, swaps the row image to match the new value, and then re-evaluates
            // the submit button.
            checkedOne = checkedOne ? false : true;
            
            if(checkedOne){
                checkOne.setImageResource(
                        ThemeManager.getDrawableRes(activity, R.drawable.mgkh_firstpage_checkbox_selected));
            } else {
                checkOne.setImageResource(
                        ThemeManager.getDrawableRes(activity, R.drawable.mgkh_firstpage_checkbox));
            }

            updateSubmitState();
        } else if(v.getId() == R.id.rl_checkbox2) {
            // Row two works the same way as row one, with its own flag and image.
            checkedTwo = checkedTwo ? false : true;
            
            if(checkedTwo){
                checkTwo.setImageResource(
                        ThemeManager.getDrawableRes(activity, R.drawable.mgkh_firstpage_checkbox_selected));
            } else {
                checkTwo.setImageResource(
                        ThemeManager.getDrawableRes(activity, R.drawable.mgkh_firstpage_checkbox));
            }

            updateSubmitState();
        } else if(v.getId() == R.id.rl_checkbox3) {
            checkedThree = checkedThree ? false : true;
            
            if(checkedThree){
                checkThree.setImageResource(
                        ThemeManager.getDrawableRes(activity, R.drawable.mgkh_firstpage_checkbox_selected));
            } else {
                checkThree.setImageResource(
                        ThemeManager.getDrawableRes(activity, R.drawable.mgkh_firstpage_checkbox));
            }

            updateSubmitState();
        } else if(v.getId() == R.id.iv_help) {
            showHelpDialog();
            
        } else if(v.getId() == R.id.bt_commit) {
            uploadTestPaper(buildPaperAnswer());
            // The stat broadcast is sent when the request is posted, before any reply arrives.
            KaihuNetworkHelper.sendStatBroadcast(activity,"kaihu4.rt.meigukaihu");
        }
    }
}
