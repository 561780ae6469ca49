package com.evtanix.android.view.base.mvp.impl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The view half of an MVP page: it holds the presenter its page component gives it.
 */
public abstract class MBaseMVPViewConstraintLayout<P> extends ConstraintLayout {

    private P presenter;

    public MBaseMVPViewConstraintLayout(Context context) {
        super(context);
    }

    public MBaseMVPViewConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MBaseMVPViewConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public P getPresenter() {
        return presenter;
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    /** The page is gone: the view lets its presenter go. */
    public void removePresenter() {
        presenter = null;
    }
}
