/*
 * An entrust page whose layout attribute, type, takes the value 1, 2 or 3. The constructor reads
 * type. createView gives the main_view child a builder of label texts and field visibilities
 * chosen for that type, and createPresenter hands the type and the ntc_holding table to the
 * presenter. getTitleStruct picks the matching title string. After inflation the view's initData
 * runs, and background and foreground events reach the view after the base handles them.
 */
package com.evtanix.android.weituo.zrt.loan;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evtanix.android.view.base.mvp.impl.MBaseMVPComponent;
import com.evtanix.android.weituo.zrt.loan.view.ZrtLoanWtView;
import com.evtanix.plat.android.R;

import com.evtanix.android.component.slidetable.impl.NormalTableComponent;
import unnamed.TitleStruct;
import unnamed.WtContract;
import unnamed.WtPresenterImpl;

public class ZrtLoanWt extends MBaseMVPComponent<WtContract.WtView, WtContract.WtPresenter> {
    // Entrust type from the layout attributes: 1 intent, 2 treaty, 3 marketize
    public int type;

    public ZrtLoanWt(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readStyleAttrs(context, attributeSet);
    }

    @Override
    @NonNull
    public WtContract.WtPresenter createPresenter() {
        // This uses the same ntc_holding table id as the other loan pages; the presenter receives
        // null if the layout lacks it.
        return new WtPresenterImpl(this.type, (NormalTableComponent) findViewById(R.id.ntc_holding));
    }

    @Override
    @NonNull
    public WtContract.WtView createView(ViewGroup viewGroup) {
        ZrtLoanWtView zrtLoanWtView = (ZrtLoanWtView) viewGroup.findViewById(R.id.main_view);
        zrtLoanWtView.setBuilder(getBuilder());
        return zrtLoanWtView;
    }

    private void readStyleAttrs(@NonNull Context context, @NonNull AttributeSet attributeSet) {
        // Index 0 is the first attribute of the ZrtLoanWeituo styleable. Without it, type stays at
        // the field default of 0, which matches none of the builder or title branches.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ZrtLoanWeituo);
        if (typedArray.hasValue(0)) {
            this.type = typedArray.getInteger(0, 1);
        }
        typedArray.recycle();
    }

    private ZrtLoanWtView.Builder getBuilder() {
        ZrtLoanWtView.Builder builder = new ZrtLoanWtView.Builder();
        ZrtLoanWtView.Builder.TextParams textParams = new ZrtLoanWtView.Builder.TextParams();
        int type = this.type;
        // Intent entrust shows the allowed-rcqx selector with its arrow and hides the deal number
        // label and input.
        if (type == 1) {
            textParams.setDefaultDeadlineLabel(R.string.zrt_loan_intent_weituo_rcqx_label);
            textParams.setLoanNumLabel(R.string.zrt_loan_intent_weituo_rcsl_label);
            textParams.setKrcslLabel(R.string.zrt_loan_intent_weituo_avaliable_amount_label);
            textParams.setDealNumLabel(R.string.zrt_loan_intent_weituo_deal_number_label);
            textParams.setButtonText(R.string.zrt_loan_intent_weituo_btn);
            textParams.setNoticeText(R.string.zrt_loan_fydwt_tip);
            // Each of the three branches sets the same twelve visibility values, so for types 1 to
            // 3 every field ends up in an explicit shown or hidden state.
            builder.setTextParams(textParams);
            builder.setAllowedRcqxLabelVisibility(View.VISIBLE);
            builder.setAllowedRcqxArrowVisibility(View.VISIBLE);
            builder.setAllowedRcqxVisibility(View.VISIBLE);
            builder.setDealNumLabelVisibility(View.GONE);
            builder.setDealNumInputVisibility(View.GONE);
            builder.setMarketizeLabelVisibility(View.GONE);
            builder.setMarketizeRateVisibility(View.GONE);
            // The loan rate, the default deadline and its arrow stay visible for both types 1 and
            // 2; only type 3 hides them.
            builder.setLoanRateVisibility(View.VISIBLE);
            builder.setLoanRateLabelVisibility(View.VISIBLE);
            builder.setMarketizeRcqxVisibility(View.GONE);
            builder.setDefaultDeadlineVisibility(View.VISIBLE);
            builder.setDefaultArrowVisibility(View.VISIBLE);
        } else if (type == 2) {
            textParams.setDefaultDeadlineLabel(R.string.zrt_loan_intent_weituo_rcqx_label);
            textParams.setLoanNumLabel(R.string.zrt_loan_intent_weituo_rcsl_label);
            textParams.setKrcslLabel(R.string.zrt_loan_intent_weituo_avaliable_amount_label);
            textParams.setDealNumLabel(R.string.zrt_loan_intent_weituo_deal_number_label);
            textParams.setButtonText(R.string.zrt_loan_treaty_weituo_btn);
            textParams.setNoticeText(R.string.zrt_loan_ydwt_tip);
            builder.setTextParams(textParams);
            builder.setAllowedRcqxLabelVisibility(View.GONE);
            builder.setAllowedRcqxArrowVisibility(View.GONE);
            builder.setAllowedRcqxVisibility(View.GONE);
            builder.setDealNumLabelVisibility(View.VISIBLE);
            builder.setDealNumInputVisibility(View.VISIBLE);
            builder.setMarketizeLabelVisibility(View.GONE);
            builder.setMarketizeRateVisibility(View.GONE);
            builder.setLoanRateVisibility(View.VISIBLE);
            builder.setLoanRateLabelVisibility(View.VISIBLE);
            builder.setMarketizeRcqxVisibility(View.GONE);
            builder.setDefaultDeadlineVisibility(View.VISIBLE);
            builder.setDefaultArrowVisibility(View.VISIBLE);
        } else if (type == 3) {
            textParams.setDefaultDeadlineLabel(R.string.zrt_loan_marketize_weituo_rcqx_label);
            textParams.setLoanNumLabel(R.string.zrt_loan_marketize_weituo_rcsl_label);
            textParams.setKrcslLabel(R.string.zrt_loan_marketize_weituo_avaliable_amount_label);
            textParams.setDealNumLabel(R.string.zrt_loan_marketize_weituo_deal_number_label);
            textParams.setButtonText(R.string.zrt_loan_marketize_weituo_btn);
            textParams.setNoticeText(R.string.zrt_loan_schydwt_tip);
            builder.setTextParams(textParams);
            builder.setAllowedRcqxLabelVisibility(View.GONE);
            builder.setAllowedRcqxArrowVisibility(View.GONE);
            builder.setAllowedRcqxVisibility(View.GONE);
            builder.setDealNumLabelVisibility(View.VISIBLE);
            builder.setDealNumInputVisibility(View.VISIBLE);
            builder.setMarketizeLabelVisibility(View.VISIBLE);
            builder.setMarketizeRateVisibility(View.VISIBLE);
            builder.setLoanRateVisibility(View.GONE);
            builder.setLoanRateLabelVisibility(View.GONE);
            builder.setMarketizeRcqxVisibility(View.VISIBLE);
            builder.setDefaultDeadlineVisibility(View.GONE);
            builder.setDefaultArrowVisibility(View.GONE);
        }
        // For a type outside 1 to 3, the builder is returned with no text params and no visibility
        // set, so the view gets no configuration from it.
        return builder;
    }

    @Override
    public TitleStruct getTitleStruct() {
        // The title comes from the same type value as the builder. For example, type 2 yields the
        // treaty entrust title. Any other value outside 1 to 3 returns a TitleStruct with no title
        // set.
        TitleStruct titleStruct = new TitleStruct();
        int type = this.type;
        if (type == 1) {
            titleStruct.setTitle(getResources().getString(R.string.zrt_loan_intent_weituo_title));
        } else if (type == 2) {
            titleStruct.setTitle(getResources().getString(R.string.zrt_loan_treaty_weituo_title));
        } else if (type == 3) {
            titleStruct.setTitle(getResources().getString(R.string.zrt_loan_marketize_weituo_title));
        }
        return titleStruct;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The view's initData runs only after the base's onFinishInflate has returned.
        view.initData();
    }

    @Override
    public void onBackground() {
        super.onBackground();
        // The view is told about background and foreground changes after the base has handled
        // them, in the same order for both events.
        view.onPageBackground();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        view.onPageForeground();
    }
}
