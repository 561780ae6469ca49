package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Text helpers of the trading pages: splitting server lists, checking typed stock codes.
 */
public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    /** The non-empty pieces of the text between the separators. */
    public static String[] split(String text, String separator) {
        List<String> pieces = new ArrayList<>();
        for (int start = 0; start <= text.length(); ) {
            int end = text.indexOf(separator, start);
            if (end < 0) {
                end = text.length();
            }
            if (end > start) {
                pieces.add(text.substring(start, end));
            }
            start = end + separator.length();
        }
        return pieces.toArray(new String[0]);
    }

    /** A six-digit stock code. */
    public static boolean isValidStockCode(String code) {
        return code != null && code.matches("\\d{6}");
    }

    /** A code of the quote-transfer (XinSB) market: six digits starting with 4 or 8. */
    public static boolean isXinSBCode(String code) {
        return isValidStockCode(code) && (code.charAt(0) == '4' || code.charAt(0) == '8');
    }

    /** An 11-digit mobile number starting with 1. */
    public static boolean isValidPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }
}
