/*
 * Builds a table page from an MVP pair: the presenter wraps the NormalTableComponent with id
 * ntc_holding, and the view is the main_view child cast to the contract's view type. Once
 * inflation finishes, the presenter is initialised. Background and foreground events go to the
 * view after the base has handled them.
 */
package com.evtanix.android.weituo.zrt.loan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evtanix.android.view.base.mvp.impl.MBaseMVPComponent;
import com.evtanix.plat.android.R;

import com.evtanix.android.component.slidetable.impl.NormalTableComponent;
import unnamed.TqljContract;
import unnamed.TqljPresenterImpl;

public class ZrtLoanTqlj extends MBaseMVPComponent<TqljContract.TqljView, TqljContract.TqljPresenter> {
    public ZrtLoanTqlj(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    @NonNull
    public TqljContract.TqljPresenter createPresenter() {
        // findViewById searches this component's own children. It returns null if no child has
        // this id, and the cast throws ClassCastException if the child is a different type.
        return new TqljPresenterImpl((NormalTableComponent) findViewById(R.id.ntc_holding));
    }

    @Override
    @NonNull
    public TqljContract.TqljView createView(ViewGroup viewGroup) {
        return (TqljContract.TqljView) viewGroup.findViewById(R.id.main_view);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The presenter's init runs only after the base has finished its own inflation handling.
        presenter.init();
    }

    @Override
    public void onBackground() {
        super.onBackground();
        view.onPageBackground();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        view.onPageForeground();
    }
}
