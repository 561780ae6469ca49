/*
 * The base of an MVP page component. onFinishInflate builds the presenter, then the view, gives
 * the presenter to a view that can hold one, and attaches the view to a presenter that implements
 * MvpPresenter. onForeground, onBackground and onRemove are passed to such a presenter. The title,
 * bottom bar, menu, receive and request hooks do nothing by default.
 */
package com.evtanix.android.view.base.mvp.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import unnamed.ComponentContainerCallback;
import unnamed.ComponentHost;
import unnamed.ComponentLifecycle;
import android.view.MenuItem;
import unnamed.RuntimeParam;
import unnamed.TitleStruct;
import unnamed.StuffStruct;

/**
 * The page component of an MVP page: once its children exist it builds the presenter and finds
 * the view (createView), joins them, and hands the page's lifecycle to the presenter.
 */
public abstract class MBaseMVPComponent<V, P> extends LinearLayout
        implements ComponentContainerCallback, ComponentLifecycle, ComponentHost {

    /** What a presenter of an MVP page does with the page's view and lifecycle. */
    public interface MvpPresenter<V> {
        /**
         * Called once, right after inflation, with whatever createView returned.
         */
        void attachView(V view);

        void onForeground();

        void onBackground();

        void onRemove();
    }

    protected V view;
    protected P presenter;

    public MBaseMVPComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the children stacked vertically.
        setOrientation(VERTICAL);
    }

    public abstract P createPresenter();

    public abstract V createView(ViewGroup parent);

    public V getView() {
        return view;
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The presenter is built first so that it exists when the view is handed it below.
        presenter = createPresenter();
        // The component itself is passed as the parent the view goes into.
        view = createView(this);
        if (view instanceof MBaseMVPViewConstraintLayout) {
            ((MBaseMVPViewConstraintLayout<P>) view).setPresenter(presenter);
        }
        // P has no bound, so only presenters that implement MvpPresenter get the view and the
        // lifecycle calls.
        if (presenter instanceof MvpPresenter) {
            ((MvpPresenter<V>) presenter).attachView(view);
        }
    }

    @Override
    public void onForeground() {
        if (presenter instanceof MvpPresenter) {
            ((MvpPresenter<?>) presenter).onForeground();
        }
    }

    @Override
    public void onBackground() {
        if (presenter instanceof MvpPresenter) {
            ((MvpPresenter<?>) presenter).onBackground();
        }
    }

    @Override
    public void onRemove() {
        // The presenter is told first; only then does the view drop its reference to it.
        if (presenter instanceof MvpPresenter) {
            ((MvpPresenter<?>) presenter).onRemove();
        }
        if (view instanceof MBaseMVPViewConstraintLayout) {
            ((MBaseMVPViewConstraintLayout<?>) view).removePresenter();
        }
    }

    @Override
    public TitleStruct getTitleStruct() {
        // No title of its own for the page.
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void receive(StuffStruct data) {
    }

    @Override
    public void request() {
    }
}
