/*
 * A contract page whose layout attribute, type, selects one of two setups for labels and field
 * visibility. The constructor reads type from the styled attributes. createView gives the
 * main_view child a builder prepared for that type, and createPresenter passes the same type, with
 * the ntc_holding table, to the presenter. Background and foreground events are forwarded to the
 * view through getView().
 */
package com.evtanix.android.weituo.zrt.loan;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evtanix.android.view.base.mvp.impl.MBaseMVPComponent;
import com.evtanix.android.weituo.zrt.loan.view.ZrtLoanTyzqView;
import com.evtanix.plat.android.R;

import com.evtanix.android.component.slidetable.impl.NormalTableComponent;
import unnamed.TyzqContract;
import unnamed.TyzqPresenterImpl;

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
        // The cast requires main_view to be a ZrtLoanTyzqView, and setBuilder hands it the label
        // and visibility setup chosen for the current type.
        ZrtLoanTyzqView zrtLoanTyzqView = (ZrtLoanTyzqView) viewGroup.findViewById(R.id.main_view);
        zrtLoanTyzqView.setBuilder(getBuilder());
        return zrtLoanTyzqView;
    }

    /**
     * Index 0 is the first attribute of the ZrtLoanTyzq styleable. If the attribute is absent,
     * type keeps its field default of 0. The TypedArray is recycled once read because such arrays
     * are pooled by the framework.
     */
    private void readStyleAttrs(@NonNull Context context, @NonNull AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ZrtLoanTyzq);
        if (typedArray.hasValue(0)) {
            this.type = typedArray.getInteger(0, 1);
        }
        typedArray.recycle();
    }

    private ZrtLoanTyzqView.Builder getBuilder() {
        ZrtLoanTyzqView.Builder builder = new ZrtLoanTyzqView.Builder();
        ZrtLoanTyzqView.Builder.LabelTexts labelTexts = new ZrtLoanTyzqView.Builder.LabelTexts();
        int type = this.type;
        // Any type other than 1 or 2, including the 0 left when the attribute is missing, returns
        // a builder with no labels and no visibility set.
        if (type == 2) {
            labelTexts.withDeferTreatyLabel(R.string.zrt_loan_marketize_tyzq_hybh_label);
            labelTexts.withDfzjbhLabel(R.string.zrt_loan_marketize_tyzq_dfhybh_label);
            labelTexts.withHint(R.string.zrt_loan_marketize_tyzq_dfhybh_hint);
            labelTexts.withButtonText(R.string.zrt_loan_marketize_tyzq_btn_text);
            builder.withLabels(labelTexts);
            // The marketize page shows the contract value and the zqydqx and zqydlv fields, each
            // with its label.
            builder.withContractValueLabelVisibility(View.VISIBLE);
            builder.withContractValueVisibility(View.VISIBLE);
            builder.withZqydqxVisibility(View.VISIBLE);
            builder.withZqydlvVisibility(View.VISIBLE);
            builder.withZqydqxLabelVisibility(View.VISIBLE);
            builder.withZqydlvLabelVisibility(View.VISIBLE);
        } else if (type == 1) {
            labelTexts.withDeferTreatyLabel(R.string.zrt_loan_normal_tyzq_hybh_label);
            labelTexts.withDfzjbhLabel(R.string.zrt_loan_normal_tyzq_dfhybh_label);
            labelTexts.withHint(R.string.zrt_loan_normal_tyzq_dfhybh_hint);
            labelTexts.withButtonText(R.string.zrt_loan_normal_tyzq_btn_text);
            builder.withLabels(labelTexts);
            // The normal page hides those same six views.
            builder.withContractValueLabelVisibility(View.GONE);
            builder.withContractValueVisibility(View.GONE);
            builder.withZqydqxVisibility(View.GONE);
            builder.withZqydlvVisibility(View.GONE);
            builder.withZqydqxLabelVisibility(View.GONE);
            builder.withZqydlvLabelVisibility(View.GONE);
        }
        return builder;
    }

    @Override
    public void onBackground() {
        // Here the view is notified before the base handles the event, while onForeground notifies
        // it after the base.
        getView().onPageBackground();
        super.onBackground();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        getView().onPageForeground();
    }
}
