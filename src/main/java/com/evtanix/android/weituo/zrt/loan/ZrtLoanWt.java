package com.evtanix.android.weituo.zrt.loan;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evtanix.android.view.base.mvp.impl.MBaseMVPComponent;
import com.evtanix.android.weituo.zrt.loan.view.ZrtLoanWtView;
import com.evtanix.plat.android.R;

import com.evtanix.android.component.slidetable.impl.NormalTableComponent;
import unnamed.TitleStruct;
import unnamed.WtContract;
import unnamed.WtPresenterImpl;

/**
 * Entrust page shared by three entrust types; type picks the labels, the visible fields and the
 * title.
 */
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
        return new WtPresenterImpl(this.type, (NormalTableComponent) findViewById(R.id.ntc_holding));
    }

    @Override
    @NonNull
    public WtContract.WtView createView(ViewGroup viewGroup) {
        // The view gets its builder as soon as it is found; the builder depends on the type
        // already read in the constructor.
        ZrtLoanWtView zrtLoanWtView = (ZrtLoanWtView) viewGroup.findViewById(R.id.main_view);
        zrtLoanWtView.setBuilder(getBuilder());
        return zrtLoanWtView;
    }

    private void readStyleAttrs(@NonNull Context context, @NonNull AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ZrtLoanWeituo);
        // If the attribute is absent, type stays 0, so getBuilder sets no text params or
        // visibility and getTitleStruct leaves the title unset.
        if (obtainStyledAttributes.hasValue(0)) {
            this.type = obtainStyledAttributes.getInteger(0, 1);
        }
        // Recycled once read; the TypedArray must not be used afterwards.
        obtainStyledAttributes.recycle();
    }

    private ZrtLoanWtView.Builder getBuilder() {
        ZrtLoanWtView.Builder builder = new ZrtLoanWtView.Builder();
        ZrtLoanWtView.Builder.TextParams textParams = new ZrtLoanWtView.Builder.TextParams();
        int type = this.type;
        // Visibility values are View constants: 0 is VISIBLE and 8 is GONE. Intent entrust shows
        // the allowed-rcqx selector with its arrow and hides the deal number label and input.
        if (type == 1) {
            textParams.setDefaultDeadlineLabel(R.string.zrt_loan_intent_weituo_rcqx_label);
            textParams.setLoanNumLabel(R.string.zrt_loan_intent_weituo_rcsl_label);
            textParams.setKrcslLabel(R.string.zrt_loan_intent_weituo_avaliable_amount_label);
            textParams.setDealNumLabel(R.string.zrt_loan_intent_weituo_deal_number_label);
            textParams.setButtonText(R.string.zrt_loan_intent_weituo_btn);
            textParams.setNoticeText(R.string.zrt_loan_fydwt_tip);
            builder.setTextParams(textParams);
            builder.setAllowedRcqxLabelVisibility(0);
            builder.setAllowedRcqxArrowVisibility(0);
            builder.setAllowedRcqxVisibility(0);
            builder.setDealNumLabelVisibility(8);
            builder.setDealNumInputVisibility(8);
            builder.setMarketizeLabelVisibility(8);
            builder.setMarketizeRateVisibility(8);
            builder.setLoanRateVisibility(0);
            builder.setLoanRateLabelVisibility(0);
            builder.setMarketizeRcqxVisibility(8);
            builder.setDefaultDeadlineVisibility(0);
            builder.setDefaultArrowVisibility(0);
        } else if (type == 2) {
            textParams.setDefaultDeadlineLabel(R.string.zrt_loan_intent_weituo_rcqx_label);
            textParams.setLoanNumLabel(R.string.zrt_loan_intent_weituo_rcsl_label);
            textParams.setKrcslLabel(R.string.zrt_loan_intent_weituo_avaliable_amount_label);
            textParams.setDealNumLabel(R.string.zrt_loan_intent_weituo_deal_number_label);
            textParams.setButtonText(R.string.zrt_loan_treaty_weituo_btn);
            textParams.setNoticeText(R.string.zrt_loan_ydwt_tip);
            builder.setTextParams(textParams);
            builder.setAllowedRcqxLabelVisibility(8);
            builder.setAllowedRcqxArrowVisibility(8);
            builder.setAllowedRcqxVisibility(8);
            builder.setDealNumLabelVisibility(0);
            builder.setDealNumInputVisibility(0);
            builder.setMarketizeLabelVisibility(8);
            builder.setMarketizeRateVisibility(8);
            builder.setLoanRateVisibility(0);
            builder.setLoanRateLabelVisibility(0);
            builder.setMarketizeRcqxVisibility(8);
            builder.setDefaultDeadlineVisibility(0);
            builder.setDefaultArrowVisibility(0);
        } else if (type == 3) {
            textParams.setDefaultDeadlineLabel(R.string.zrt_loan_marketize_weituo_rcqx_label);
            textParams.setLoanNumLabel(R.string.zrt_loan_marketize_weituo_rcsl_label);
            textParams.setKrcslLabel(R.string.zrt_loan_marketize_weituo_avaliable_amount_label);
            textParams.setDealNumLabel(R.string.zrt_loan_marketize_weituo_deal_number_label);
            textParams.setButtonText(R.string.zrt_loan_marketize_weituo_btn);
            textParams.setNoticeText(R.string.zrt_loan_schydwt_tip);
            builder.setTextParams(textParams);
            builder.setAllowedRcqxLabelVisibility(8);
            builder.setAllowedRcqxArrowVisibility(8);
            builder.setAllowedRcqxVisibility(8);
            builder.setDealNumLabelVisibility(0);
            builder.setDealNumInputVisibility(0);
            builder.setMarketizeLabelVisibility(0);
            builder.setMarketizeRateVisibility(0);
            builder.setLoanRateVisibility(8);
            builder.setLoanRateLabelVisibility(8);
            builder.setMarketizeRcqxVisibility(0);
            builder.setDefaultDeadlineVisibility(8);
            builder.setDefaultArrowVisibility(8);
        }
        return builder;
    }

    /**
     * Builds a new struct on every call; only types 1 to 3 get a title.
     */
    @Override
    public TitleStruct getTitleStruct() {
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
        view.initData();
    }

    @Override
    public void onBackground() {
        // The base handles going to the background first, then the view; ZrtLoanTyzq uses the
        // reverse order.
        super.onBackground();
        view.onPageBackground();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        view.onPageForeground();
    }
}
