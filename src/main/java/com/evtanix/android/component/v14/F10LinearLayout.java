/*
 * Provides a LinearLayout that takes part in the component container lifecycle but leaves every
 * container callback empty. After its XML children are inflated, it appends one zero-sized child,
 * an inner TextView that implements the container callback interface, also with empty bodies. Menu
 * selections are reported as unhandled, no title structure is offered, and the bottom area is
 * reported as hidden.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ComponentContainerCallback;
import unnamed.ComponentLifecycle;
import unnamed.RuntimeParam;
import unnamed.TitleStruct;

public class F10LinearLayout extends LinearLayout implements ComponentLifecycle {

    /**
     * OnNotifyProcess returns 0 for any value, null included, and no other method here changes
     * state.
     */
    class SpacerView extends TextView implements ComponentContainerCallback{
        public SpacerView(Context context) {
            super(context);
        }

        @Override
        public void onPageFinishInflate() {

        }

        @Override
        public void onBackground() {

        }

        @Override
        public void onForeground() {

        }

        @Override
        public void onRemove() {

        }

        @Override
        public void onActivity() {

        }

        @Override
        public void lock() {

        }

        @Override
        public void unlock() {

        }

        public int OnNotifyProcess(String value) {
            return 0;
        }

        @Override
        public void parseRuntimeParam(RuntimeParam runtimeParam) {

        }
    }

    public F10LinearLayout(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }

    public F10LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public F10LinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This child is created after super.onFinishInflate, so it is appended behind all inflated
        // children; a width and height of 0 keep it from taking visible space.
        SpacerView spacerView = new SpacerView(getContext());
        spacerView.setHeight(0);
        spacerView.setWidth(0);
        addView(spacerView);
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Returning false leaves the menu item for other handlers.
        return false;
    }

    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

}
