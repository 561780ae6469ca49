package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Makes an input filter that keeps a number to a given count of decimals.
 */
public class DecimalInputFilter {

    public InputFilter create(final int decimals) {
        return (CharSequence source, int start, int end, Spanned dest, int dstart, int dend) -> {
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length());
            String pattern = decimals > 0 ? "\\d*(\\.\\d{0," + decimals + "})?" : "\\d*";
            return result.matches(pattern) ? null : "";
        };
    }
}
