package unnamed;

import java.util.regex.Pattern;

/**
 * Checks of text the user typed.
 */
public class StringUtils {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /** An 11-digit mobile number starting with 1. */
    public static boolean isValidPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }
}
