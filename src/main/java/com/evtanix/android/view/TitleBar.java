package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.BackAction;
import unnamed.TitleStruct;

/**
 * The title bar over the page container: a back button while a page is open on top of another,
 * and the title the page asks for.
 */
public class TitleBar extends LinearLayout {

    private final TextView backView;
    private final TextView titleView;
    private View middleView;
    private View rightView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.titlebar_background));
        backView = new TextView(context);
        backView.setText(R.string.title_back);
        backView.setTextColor(getResources().getColor(R.color.titlebar_text));
        backView.setPadding(24, 0, 24, 0);
        backView.setOnClickListener(v -> MiddlewareProxy.executorAction(new BackAction(1)));
        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.titlebar_text));
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(titleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitle(TitleStruct title, boolean backVisible) {
        backView.setVisibility(backVisible ? View.VISIBLE : View.INVISIBLE);
        titleView.setText(title == null || title.getTitle() == null ? "" : title.getTitle());
        removeView(middleView);
        removeView(rightView);
        middleView = title == null ? null : title.isUseCustomView() ? title.getCustomView() : title.getMiddleView();
        rightView = title == null ? null : title.getRightView();
        titleView.setVisibility(middleView == null ? View.VISIBLE : View.GONE);
        if (middleView instanceof TextView) {
            titleView.setText(((TextView) middleView).getText());
        }
        if (middleView != null) {
            addView(middleView, 2, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (rightView != null) {
            addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Replaces the title text only. */
    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    /** The colour the back icon is drawn in. */
    public int getBackIconColor() {
        return R.color.titlebar_text;
    }

    /** The page on top hears the back action first (the activity asks it). */
    public void setOnBackActionOnTopListener(OnBackActionOnTopListener listener) {
        if (getContext() instanceof com.evtanix.plat.android.Hexin) {
            ((com.evtanix.plat.android.Hexin) getContext()).setOnBackActionOnTopListener(listener);
        }
    }

    public void removeOnBackActionOnTopListener() {
        if (getContext() instanceof com.evtanix.plat.android.Hexin) {
            ((com.evtanix.plat.android.Hexin) getContext()).removeOnBackActionOnTopListener();
        }
    }

    /** A page that handles the back action itself while it is on top; true when it did. */
    public interface OnBackActionOnTopListener {
        boolean onBackAction();
    }
}
