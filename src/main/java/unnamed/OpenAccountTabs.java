/*
 * Builds a custom title bar with two tabs, yingyebu and gangmei. buildView inflates the tab layout
 * into a TitleStruct. bindTabs then labels the tabs, styles them by the current page id and
 * attaches click listeners that execute page actions. The styling is set only when buildView runs;
 * the click listeners do not restyle the tabs.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

public class OpenAccountTabs {

    public static TitleStruct buildView(Context context) {
        TitleStruct struct = new TitleStruct();
        // Inflates with the application context and no parent, so the view stays detached until
        // the TitleStruct's user adds it. The tab labels still come from the context passed in.
        View view = LayoutInflater.from(HexinApplication.getAppContext()).inflate(
                R.layout.view_account_open_tab_bar,
                null
        );
        struct.setUseCustomView(true);
        struct.setCustomView(view);
        bindTabs(view, context);
        return struct;
    }

    private static void bindTabs(View view, Context context) {
        TextView yingyebuTab = (TextView) view.findViewById(R.id.yingyebu_tab);
        TextView gangmeiTab = (TextView) view.findViewById(R.id.gangmei_tab);
        View endView = view.findViewById(R.id.middle_end);

        endView.setVisibility(View.GONE);
        yingyebuTab.setText(context.getString(R.string.weituo_title_yingyebu));
        gangmeiTab.setText(context.getString(R.string.weituo_title_gangmeiukaihu));

        // 2603 is the same page id that YingyebuTabClickListener navigates to. Flag 0 is used when
        // that page is current, and flag 1 otherwise.
        if (isCurrentPage()) {
            applyTabStyle(yingyebuTab, gangmeiTab, 0);
        } else {
            applyTabStyle(yingyebuTab, gangmeiTab, 1);
        }

        yingyebuTab.setOnClickListener(new YingyebuTabClickListener());
        gangmeiTab.setOnClickListener(new GangmeiTabClickListener());
    }

    private static boolean isCurrentPage() {
        return MiddlewareProxy.getCurrentPageId() == 2603;
    }

    /**
     * Flag 0 gives the gangmei tab new_blue text on the right press background and the yingyebu
     * tab gray text on the left normal background. Flag 1 swaps them, and any other flag leaves
     * both tabs as they are.
     */
    private static void applyTabStyle(TextView yingyebuTab, TextView gangmeiTab, int flag) {
        switch (flag) {
            case 0:
                gangmeiTab.setTextColor(
                        ThemeManager.getColor(HexinApplication.getAppContext(),
                                R.color.new_blue)
                );
                gangmeiTab.setBackgroundResource(R.drawable.weituo_title_right_press);
                yingyebuTab.setTextColor(
                        ThemeManager.getColor(HexinApplication.getAppContext(),
                                R.color.gray_666666)
                );
                yingyebuTab.setBackgroundResource(R.drawable.weituo_title_left_normal);
                break;
            case 1:
                gangmeiTab.setTextColor(
                        ThemeManager.getColor(HexinApplication.getAppContext(),
                                R.color.gray_666666)
                );
                gangmeiTab.setBackgroundResource(R.drawable.weituo_title_right_normal);
                yingyebuTab.setTextColor(
                        ThemeManager.getColor(HexinApplication.getAppContext(),
                                R.color.new_blue)
                );
                yingyebuTab.setBackgroundResource(R.drawable.weituo_title_left_press);
                break;
            default:
                break;
        }
    }
}
