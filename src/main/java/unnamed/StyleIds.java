package unnamed;

import com.evtanix.plat.android.R;

/**
 * The styleable attribute sets the app's own views read.
 */
public class StyleIds {

    public static class Styleable {
        /** A trading menu row: 0 icon, 1 text, 2 style. */
        public static final int[] ListMenuItem = R.styleable.ListMenuItem;
    }
}
