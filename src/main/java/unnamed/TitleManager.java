package unnamed;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

/**
 * Builds the title of the trading pages.
 */
public class TitleManager {
    private static final TitleManager INSTANCE = new TitleManager();

    public static TitleManager getInstance() {
        return INSTANCE;
    }

    /** The trading title; flag 1 marks a title with the page's own buttons. */
    public TitleStruct createTitleStruct(int titleType, int flag) {
        TitleStruct title = new TitleStruct();
        title.setTitle(HexinApplication.getInstance().getString(R.string.weituo_menu_title));
        title.setFlag(flag == 1);
        return title;
    }
}
