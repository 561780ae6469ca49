package com.evtanix.android.weituo.zrt.loan;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evtanix.android.view.base.mvp.impl.MBaseMVPComponent;
import com.evtanix.android.weituo.zrt.loan.view.ZrtLoanTyzqView;
import com.evtanix.plat.android.R;

import com.evtanix.android.component.slidetable.impl.NormalTableComponent;
import unnamed.TyzqContract;
import unnamed.TyzqPresenterImpl;

/**
 * Component whose labels and field visibility depend on type, which is read from the layout
 * attributes in the constructor.
 */
public class ZrtLoanTyzq extends MBaseMVPComponent<TyzqContract.TyzqView, TyzqContract.TyzqPresenter> {
    // Page type from the layout attributes: 1 normal, 2 marketize
    public int type;

    public ZrtLoanTyzq(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readStyleAttrs(context, attributeSet);
    }

    @Override
    @NonNull
    public TyzqContract.TyzqPresenter createPresenter() {
        return new TyzqPresenterImpl(this.type, (NormalTableComponent) findViewById(R.id.ntc_holding));
    }

    @Override
    @NonNull
    public TyzqContract.TyzqView createView(ViewGroup viewGroup) {
        ZrtLoanTyzqView zrtLoanTyzqView = (ZrtLoanTyzqView) viewGroup.findViewById(R.id.main_view);
        zrtLoanTyzqView.setBuilder(getBuilder());
        return zrtLoanTyzqView;
    }

    private void readStyleAttrs(@NonNull Context context, @NonNull AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ZrtLoanTyzq);
        // When the attribute is absent, type stays 0, so getBuilder matches no branch and returns
        // a builder with no labels or visibility set.
        if (obtainStyledAttributes.hasValue(0)) {
            this.type = obtainStyledAttributes.getInteger(0, 1);
        }
        // A TypedArray must be recycled after use, and nothing may be read from it afterwards.
        obtainStyledAttributes.recycle();
    }

    private ZrtLoanTyzqView.Builder getBuilder() {
        ZrtLoanTyzqView.Builder builder = new ZrtLoanTyzqView.Builder();
        ZrtLoanTyzqView.Builder.LabelTexts labelTexts = new ZrtLoanTyzqView.Builder.LabelTexts();
        int type = this.type;
        if (type == 2) {
            labelTexts.withDeferTreatyLabel(R.string.zrt_loan_marketize_tyzq_hybh_label);
            labelTexts.withDfzjbhLabel(R.string.zrt_loan_marketize_tyzq_dfhybh_label);
            labelTexts.withHint(R.string.zrt_loan_marketize_tyzq_dfhybh_hint);
            labelTexts.withButtonText(R.string.zrt_loan_marketize_tyzq_btn_text);
            builder.withLabels(labelTexts);
            // 0 is View.VISIBLE: the marketize page shows the contract value and the zqydqx and
            // zqydlv fields, each with its label.
            builder.withContractValueLabelVisibility(0);
            builder.withContractValueVisibility(0);
            builder.withZqydqxVisibility(0);
            builder.withZqydlvVisibility(0);
            builder.withZqydqxLabelVisibility(0);
            builder.withZqydlvLabelVisibility(0);
        } else if (type == 1) {
            labelTexts.withDeferTreatyLabel(R.string.zrt_loan_normal_tyzq_hybh_label);
            labelTexts.withDfzjbhLabel(R.string.zrt_loan_normal_tyzq_dfhybh_label);
            labelTexts.withHint(R.string.zrt_loan_normal_tyzq_dfhybh_hint);
            labelTexts.withButtonText(R.string.zrt_loan_normal_tyzq_btn_text);
            builder.withLabels(labelTexts);
            // 8 is View.GONE: the normal page hides those same six views.
            builder.withContractValueLabelVisibility(8);
            builder.withContractValueVisibility(8);
            builder.withZqydqxVisibility(8);
            builder.withZqydlvVisibility(8);
            builder.withZqydqxLabelVisibility(8);
            builder.withZqydlvLabelVisibility(8);
        }
        return builder;
    }

    @Override
    public void onBackground() {
        // Unlike the other loan pages, this one tells the view before the base handles going to
        // the background.
        getView().onPageBackground();
        super.onBackground();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        getView().onPageForeground();
    }
}
