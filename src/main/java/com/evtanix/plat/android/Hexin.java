/*
 * Starts the app's main screen and tracks its lifecycle. onCreate inflates the layout, builds the
 * UiManager and registers both with MiddlewareProxy, then asks for FIRST_FRAME and sends a market
 * type request; onDestroy unregisters them. currentState follows the lifecycle, so onResume tells
 * the UiManager it is back only after a pause or stop. Back presses go first to the page
 * listeners, then to the title bar's listener, then pop a page, and leave the activity only with
 * one page left.
 */
package com.evtanix.plat.android;

import android.os.Bundle;
import android.view.ViewGroup;

import com.evtanix.android.view.TitleBar;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.Action;
import unnamed.BackAction;
import unnamed.MarketTypeRequest;
import unnamed.PageListenerManager;
import unnamed.UiManager;

/**
 * The launcher activity: holds the title bar, the page container and the tab bar, and opens
 * the trading entry frame.
 */
public class Hexin extends TabActivity {

    /**
     * Values of currentState, compared only for equality, so their order carries no meaning.
     */
    public static final int STATE_CREATED = 1;
    public static final int STATE_RESUMED = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_DESTROYED = 5;

    /** The frame shown at start: the trading entry, where a user who is not logged in is sent. */
    public static final int FIRST_FRAME = 2602;

    private int currentState;
    private ViewGroup contentRoot;
    private UiManager uiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hexin);
        contentRoot = (ViewGroup) findViewById(R.id.content_root);
        uiManager = new UiManager(this);
        // Registered before the first frame's action is sent through MiddlewareProxy.
        MiddlewareProxy.setHexin(this, uiManager);
        currentState = STATE_CREATED;
        MiddlewareProxy.executorAction(new Action(0, FIRST_FRAME));
        new MarketTypeRequest().request();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh start (STATE_CREATED) is not a return from the background, so onForeground is
        // skipped then.
        if (currentState == STATE_PAUSED || currentState == STATE_STOPPED) {
            uiManager.onForeground();
        }
        currentState = STATE_RESUMED;
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentState = STATE_PAUSED;
        // onBackground runs on every pause, while onForeground runs only after a pause or stop.
        uiManager.onBackground();
    }

    @Override
    protected void onStop() {
        super.onStop();
        currentState = STATE_STOPPED;
    }

    @Override
    protected void onDestroy() {
        currentState = STATE_DESTROYED;
        uiManager.onRemove();
        // Clears the middleware's references after the pages are removed and before the activity
        // goes.
        MiddlewareProxy.setHexin(null, null);
        super.onDestroy();
    }

    private TitleBar.OnBackActionOnTopListener onBackActionOnTopListener;

    public void setOnBackActionOnTopListener(TitleBar.OnBackActionOnTopListener listener) {
        onBackActionOnTopListener = listener;
    }

    public void removeOnBackActionOnTopListener() {
        onBackActionOnTopListener = null;
    }

    @Override
    public void onBackPressed() {
        // A page listener that consumes the key wins first, then the title bar's listener, then
        // the page stack.
        if (PageListenerManager.getInstance().dispatchBackKey()) {
            return;
        }
        if (onBackActionOnTopListener != null && onBackActionOnTopListener.onBackAction()) {
            return;
        }
        // With more than one page, a BackAction pops one; with one, the activity's default back
        // runs and finishes it.
        if (uiManager.getPageCount() > 1) {
            MiddlewareProxy.executorAction(new BackAction(1));
        } else {
            super.onBackPressed();
        }
    }

    public ViewGroup getContentRoot() {
        return contentRoot;
    }

    public boolean isInBackground() {
        // True after pause, stop or destroy; e.g. in STATE_STOPPED the state is neither
        // STATE_RESUMED nor STATE_CREATED.
        return currentState != STATE_RESUMED && currentState != STATE_CREATED;
    }

    /** The activity's lifecycle state, one of the STATE_ constants. */
    public int getCurrentState() {
        return currentState;
    }
}
