package unnamed;

import com.evtanix.plat.android.R;

/**
 * The app's styleable attribute sets, by the names the views read them under.
 */
public class AppResources {
    public static class Styleable {
        public static final int[] OpenAccountType = R.styleable.OpenAccountType;
    }
}
