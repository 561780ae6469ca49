/*
 * Extends the stock detail frame with a yunying banner that can be closed or opened in a browser
 * page. After the base inflation, it finds the banner content, its placeholder, a close control
 * and a browser button, and registers itself as their click listener. On foreground, it shows
 * either the content or the placeholder, depending on a flag shared by every instance. Closing
 * sets that flag and reports a click; the browser button logs an event and dispatches an action
 * carrying the configured title and URL.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.Action;
import unnamed.RuntimeParam;
import unnamed.EventLogger;
import unnamed.FrameInfo;
import unnamed.R;

/**
 * 港股详情页框架，增加了运营位处理
 */
public class HkGeGuPage extends GGBasePage implements View.OnClickListener {

    /**
     * This flag is static, so a close in one page keeps every later page of this class on the
     * placeholder while the class stays loaded; nothing here resets it.
     */
    private static boolean hasClosedYunying = false;

    private View contentView;
    private View placeholderView;
    private View closeView;
    private View browserButton;

    public HkGeGuPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HkGeGuPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HkGeGuPage(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        contentView = findViewById(R.id.yunying_content);
        placeholderView = findViewById(R.id.yunying_placeholder);
        closeView = findViewById(R.id.yunying_close);
        browserButton = findViewById(R.id.yunying_gedu_button);
        // All four ids must exist in the inflated layout, because the listeners are set without
        // null checks.
        closeView.setOnClickListener(this);
        browserButton.setOnClickListener(this);
    }

    @Override
    public void onComponentContainerForeground() {
        super.onComponentContainerForeground();
        // Runs after the base foreground setup. Once closed, the banner stays on its
        // placeholder.
        if (hasClosedYunying) {
            showPlaceholder();
        } else {
            contentView.setVisibility(VISIBLE);
            placeholderView.setVisibility(GONE);
        }
    }

    private void showPlaceholder() {
        contentView.setVisibility(GONE);
        placeholderView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yunying_close:
                if (contentView != null && placeholderView != null) {
                    showPlaceholder();
                }
                hasClosedYunying = true;
                EventLogger.reportClick(1, "yunying.close", getStockInfo());
                break;
            case R.id.yunying_gedu_button:
                EventLogger.logEvent(1, "yunying", true, null,
                        getStockInfo(), new FrameInfo(String.valueOf(2804), null, "mar_all_220_fenshi_hangqing"));
                Action action = new Action(1, 2804);
                action.setParam(new RuntimeParam(19, CommonBrowserLayout.createCommonBrowserEnity(
                        getResources().getString(R.string.yunying_title), getResources().getString(R.string.yunying_url))));
                MiddlewareProxy.executorAction(action);
                break;
            default:
                break;
        }
    }

}
