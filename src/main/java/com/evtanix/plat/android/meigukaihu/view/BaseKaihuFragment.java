/*
 * Common base for fragments hosted by BaseKaihuActivity. The host is cached in onCreate, and
 * onCreateView inflates the subclass's layoutId, applies the theme background, calls initView and
 * initListeners, then refreshes the host's title bar. Subclasses supply the title bar struct,
 * title and back handling. They may hold a BaseKaihuRequest, which is released on destroy, and
 * they get helpers for request payloads and suffixed resource lookups.
 */
package com.evtanix.plat.android.meigukaihu.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.meigukaihu.BaseKaihuActivity;
import com.evtanix.plat.android.meigukaihu.MeiguKaihuTitleBar;

import java.util.HashMap;

import unnamed.BaseKaihuRequest;
import unnamed.RequestData;
import unnamed.TitleStruct;

public abstract class BaseKaihuFragment extends Fragment {
    public BaseKaihuActivity activity;
    /**
     * Must be set by the subclass before super.onCreateView runs, since that call inflates it.
     */
    public int layoutId;

    public BaseKaihuRequest dataController;
    public boolean needRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        view.setBackgroundColor(ThemeManager.getColor(activity, R.color.meiguKaihu_background_color));
        initView(view);
        initListeners(view);
        updateTitleBar();
        return view;
    }

    protected abstract void initView(View view);

    protected abstract void initListeners(View view);

    public abstract TitleStruct getTitleBarStruct();

    public abstract String getTitle();

    public abstract void goBack();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is not a BaseKaihuActivity; the view,
        // title bar and helper methods all rely on this field.
        activity = (BaseKaihuActivity) getActivity();
    }

    /**
     * Each call builds a new payload with the activity's request text and an empty, mutable parts
     * map.
     */
    public RequestData.Payload newRequestParams() {
        RequestData.Payload payload = new RequestData.Payload();
        payload.text = activity.getRequestText();
        payload.parts = new HashMap<>();
        return payload;
    }

    /**
     * The activity's suffix is appended to name before lookup, so name N with suffix S resolves
     * the resource named NS. getIdentifier returns 0 when nothing matches, and that is turned into
     * a NullPointerException.
     */
    public int getResourceId(String name, String resourceType) {
        String resName = name + activity.getResourceSuffix();
        int resId = getResources().getIdentifier(resName, resourceType, activity.getPackageName());
        if (resId == 0) {
            String error = resourceType + ": this" + resourceType + " type reource not exist";
            throw new NullPointerException(error);
        }
        return resId;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment keeps its view, so the title bar is set again when this fragment
        // becomes visible.
        if (!hidden) {
            updateTitleBar();
        }
    }

    private void updateTitleBar() {
        MeiguKaihuTitleBar titleBar = activity.getTitleBar();
        if (titleBar != null) {
            titleBar.setTitleBarStruct(getTitleBarStruct(), getTitle());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dataController is optional; subclasses that never create one skip the release.
        if (dataController != null) {
            dataController.release();
        }
    }

}
