/*
 * Keeps a stack of pages, each an inflated frame layout plus the views in its tree that implement
 * the component interfaces, with only the top page's view attached to the container. The frame
 * table read at construction maps a frame id to a layout, to an activity started instead, or to a
 * second layout used while a named function flag equals 10000. executeAction routes actions: a
 * goto pushes or replaces the top page, and a back pops pages and shows the one now exposed. Each
 * change backgrounds the old top, runs inflate hooks, runtime params and foreground on the new
 * page, and runs remove hooks on dropped pages.
 */
package unnamed;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.view.TabWidget;
import com.evtanix.android.view.TitleBar;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The page container: shows the page of a frame id, keeps the pages opened on top of each other,
 * and drives the lifecycle of each page's components.
 */
public class UiManager {

    /** A shown frame: its id, its view and the components found in it. */
    public static class Page {
        public final int frameId;
        public final View view;
        /**
         * Filled once by collectComponents in tree order, parent before children, and every
         * lifecycle pass below walks it in that order.
         */
        final List<Object> components = new ArrayList<>();

        Page(int frameId, View view) {
            this.frameId = frameId;
            this.view = view;
        }
    }

    public final Hexin activity;
    private final ViewGroup container;
    private final TitleBar titleBar;
    private final TabWidget tabWidget;
    /**
     * SparseIntArray.get returns 0 for an unknown id, and gotoFrame treats layout 0 as nothing to
     * show.
     */
    private final SparseIntArray frameLayouts = new SparseIntArray();
    /**
     * Frames listed here never become pages; gotoFrame starts the named activity instead.
     */
    private final SparseArray<String> frameActivities = new SparseArray<>();
    /** Frames shown by another layout while a function flag is 10000: flag name, layout. */
    private final SparseArray<Object[]> flagLayouts = new SparseArray<>();
    /**
     * Bottom first, and the last entry is the current page; a covered page's view is detached
     * until back re-adds it.
     */
    private final ArrayList<Page> pages = new ArrayList<>();

    public UiManager(Hexin activity) {
        this.activity = activity;
        // The activity's content view must already hold these three ids, because foreground uses
        // titleBar and tabWidget on every page change.
        container = (ViewGroup) activity.findViewById(R.id.page_container);
        titleBar = (TitleBar) activity.findViewById(R.id.title_bar);
        tabWidget = (TabWidget) activity.findViewById(R.id.tab_widget);
        loadFrameTable();
    }

    /**
     * Reads every <frame> tag's id and layout (0 when absent), plus the optional activity and
     * flag/flagLayout attributes; a repeated id overwrites the earlier entry, and any parse error
     * becomes an IllegalStateException that stops construction.
     */
    private void loadFrameTable() {
        try (XmlResourceParser parser = activity.getResources().getXml(R.xml.frames)) {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "frame".equals(parser.getName())) {
                    frameLayouts.put(parser.getAttributeIntValue(null, "id", 0),
                            parser.getAttributeResourceValue(null, "layout", 0));
                    if (parser.getAttributeValue(null, "activity") != null) {
                        frameActivities.put(parser.getAttributeIntValue(null, "id", 0),
                                parser.getAttributeValue(null, "activity"));
                    }
                    if (parser.getAttributeValue(null, "flag") != null) {
                        flagLayouts.put(parser.getAttributeIntValue(null, "id", 0), new Object[] {
                                parser.getAttributeValue(null, "flag"),
                                parser.getAttributeResourceValue(null, "flagLayout", 0)});
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("frame table", e);
        }
    }

    public Hexin getActivity() {
        return activity;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public TabWidget getTabWidget() {
        return tabWidget;
    }

    public int getPageCount() {
        return pages.size();
    }

    /**
     * Null on an empty stack, which getCurrentFrameId turns into -1.
     */
    public Page getCurPage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public int getCurrentFrameId() {
        Page page = getCurPage();
        return page == null ? -1 : page.frameId;
    }

    public boolean isFrameShowing(int frameId) {
        return getCurrentFrameId() == frameId;
    }

    /** Carries out a goto-frame or back action. */
    public void executeAction(BaseAction action) {
        // Tested before BackAction and Action, so the first matching branch wins; an ErrorAction
        // with a nonzero id does nothing here.
        if (action instanceof UpdateForceExitAction) {
            HexinEnvironment.getInstance().exitApp();
        } else if (action instanceof ErrorAction) {
            if (((ErrorAction) action).getErrorId() == 0) {
                MiddlewareProxy.gotoLoginActivity();
            }
        } else if (action instanceof BackAction) {
            // For a back action the type is the number of pages to pop.
            back(action.getType());
        } else if (action instanceof Action) {
            // The type becomes gotoType: 0 replaces the top page and any other value pushes over
            // it.
            gotoFrame(((Action) action).getFrameId(), action.getType(), action.getParam());
        }
    }

    /**
     * Opens a tab's frame as the only page; the trading entry's tab opens the page the trading
     * state leads to (ActionDispatcher.runDefaultAction: the first page once logged in).
     */
    public void gotoTab(int frameId) {
        // Pops top-first and runs only the remove hooks, with no background call, leaving the
        // stack empty.
        while (!pages.isEmpty()) {
            removePage(pages.remove(pages.size() - 1));
        }
        if (frameId == Hexin.FIRST_FRAME) {
            ActionDispatcher.runDefaultAction();
        } else {
            gotoFrame(frameId, 1, null);
        }
    }

    private void gotoFrame(int frameId, int gotoType, RuntimeParam param) {
        // Activity frames bypass the stack, so the current page stays in the foreground and no
        // hooks run.
        if (frameActivities.get(frameId) != null) {
            activity.startActivity(new Intent().setClassName(activity, frameActivities.get(frameId)));
            return;
        }
        int layout = frameLayouts.get(frameId);
        Object[] flagLayout = flagLayouts.get(frameId);
        // The flag layout applies only when the flag's value is exactly 10000 (default 0); it can
        // itself be 0 when flagLayout was absent, which then shows nothing.
        if (flagLayout != null && MiddlewareProxy.getFunctionManager().getFunctionValue((String) flagLayout[0], 0) == 10000) {
            layout = (Integer) flagLayout[1];
        }
        // An unknown frame leaves the stack and the screen untouched.
        if (layout == 0) {
            return;
        }
        Page top = getCurPage();
        if (top != null) {
            background(top);
            if (gotoType == 0) {
                // Replacing pops the old top from the list before removePage runs its remove hooks
                // and detaches it.
                pages.remove(pages.size() - 1);
                removePage(top);
            } else {
                // out of the window while covered, so that lookups through the window (the root
                // view) find the views of the page on top only
                container.removeView(top.view);
            }
        }
        // Inflated with the container only for layout params; addView below attaches it.
        View view = LayoutInflater.from(activity).inflate(layout, container, false);
        Page page = new Page(frameId, view);
        // Components are gathered once here, so views added to the page later get no lifecycle
        // calls.
        collectComponents(view, page.components);
        // Pushed before any hook runs, so hooks calling getCurPage or isFrameShowing already see
        // the new frame.
        pages.add(page);
        container.addView(view);
        for (Object component : page.components) {
            if (component instanceof DialogHandle.ListenerDialog) {
                ((DialogHandle.ListenerDialog) component).setDialogReference(() -> close(page));
            }
        }
        // On a new page, every hook pass finishes before the next begins: dialog references,
        // onPageFinishInflate, parseRuntimeParam when a param came, then foreground.
        for (Object component : page.components) {
            if (component instanceof ComponentContainerCallback) {
                ((ComponentContainerCallback) component).onPageFinishInflate();
            }
        }
        if (param != null) {
            for (Object component : page.components) {
                if (component instanceof ComponentContainerCallback) {
                    ((ComponentContainerCallback) component).parseRuntimeParam(param);
                }
            }
        }
        foreground(page);
    }

    /**
     * Pops at most count pages but never the last one: back(5) on three pages pops two; a count of
     * 0 pops nothing but still re-foregrounds the top.
     */
    private void back(int count) {
        for (int i = 0; i < count && pages.size() > 1; i++) {
            Page top = pages.remove(pages.size() - 1);
            background(top);
            removePage(top);
        }
        Page page = getCurPage();
        if (page != null) {
            // A covered page was detached in gotoFrame, so it is re-added; a page still attached
            // is left in place.
            if (page.view.getParent() == null) {
                container.addView(page.view);
            }
            foreground(page);
        }
    }

    /** Closes a page shown as a dialog, if it is still on top. */
    private void close(Page page) {
        // A stale closer does nothing if another page now covers the dialog page or it was already
        // popped, and the bottom page is never closed.
        if (getCurPage() == page && pages.size() > 1) {
            back(1);
        }
    }

    public void onForeground() {
        if (getCurPage() != null) {
            foreground(getCurPage());
        }
    }

    public void onBackground() {
        if (getCurPage() != null) {
            background(getCurPage());
        }
    }

    public void onRemove() {
        while (!pages.isEmpty()) {
            removePage(pages.remove(pages.size() - 1));
        }
    }

    /**
     * Title and bottom visibility come from the first ComponentLifecycle with a non-null title; if
     * every title is null, the last one's bottom flag wins, and with none the bar shows.
     */
    private void foreground(Page page) {
        TitleStruct title = null;
        boolean bottomVisible = true;
        for (Object component : page.components) {
            if (component instanceof ComponentLifecycle) {
                ComponentLifecycle lifecycle = (ComponentLifecycle) component;
                if (title == null) {
                    title = lifecycle.getTitleStruct();
                    bottomVisible = lifecycle.getBottomVisiable();
                }
                lifecycle.onComponentContainerForeground();
            }
        }
        // The back button needs a page below; with two pages and a null title it shows, and with
        // one page it never does.
        titleBar.setTitle(title, pages.size() > 1 && (title == null || title.isBackEnabled()));
        titleBar.setVisibility(title == null || title.isTitleBarVisible() ? View.VISIBLE : View.GONE);
        tabWidget.setVisibility(bottomVisible ? View.VISIBLE : View.GONE);
        tabWidget.setCurrentFrame(page.frameId);
        // Per page the order is lifecycle foreground, title and tab updates, callback
        // onForeground, then ComponentHost request.
        for (Object component : page.components) {
            if (component instanceof ComponentContainerCallback) {
                ((ComponentContainerCallback) component).onForeground();
            }
        }
        for (Object component : page.components) {
            if (component instanceof ComponentHost) {
                ((ComponentHost) component).request();
            }
        }
    }

    /**
     * Unlike foreground, both hooks run per component in one pass.
     */
    private void background(Page page) {
        for (Object component : page.components) {
            if (component instanceof ComponentContainerCallback) {
                ((ComponentContainerCallback) component).onBackground();
            }
            if (component instanceof ComponentLifecycle) {
                ((ComponentLifecycle) component).onComponentContainerBackground();
            }
        }
    }

    /**
     * The caller must already have taken the page out of the list.
     */
    private void removePage(Page page) {
        for (Object component : page.components) {
            if (component instanceof ComponentContainerCallback) {
                ((ComponentContainerCallback) component).onRemove();
            }
            if (component instanceof ComponentLifecycle) {
                ((ComponentLifecycle) component).onComponentContainerRemove();
            }
        }
        container.removeView(page.view);
    }

    /**
     * Depth-first, and it descends into matching ViewGroups too, so nested components are
     * collected.
     */
    private static void collectComponents(View view, List<Object> out) {
        if (view instanceof ComponentContainerCallback || view instanceof ComponentLifecycle
                || view instanceof ComponentHost) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectComponents(group.getChildAt(i), out);
            }
        }
    }
}
