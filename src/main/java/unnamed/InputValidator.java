/*
 * Static checks of form fields: each returns false on null, otherwise matches the text against a
 * precompiled pattern. The ID checks also parse the embedded birth date, and the 18-character
 * check recomputes the weighted check character.
 */
package unnamed;

import java.util.regex.Pattern;

/**
 * Checks of what the account-opening forms take: a mainland mobile number, a Chinese name and
 * a 15- or 18-character resident ID number.
 */
public class InputValidator {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern NAME = Pattern.compile("^[\\u4E00-\\u9FA5]+$");
    private static final Pattern ID15 = Pattern.compile("^\\d{15}$");
    /**
     * Only an uppercase X passes as the last character; a lowercase x fails here.
     */
    private static final Pattern ID18 = Pattern.compile("^\\d{17}[\\dX]$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isValidName(String name) {
        return name != null && NAME.matcher(name).matches();
    }

    public static boolean isValid15IdCard(String id) {
        // The pattern is tested first, so substring always sees 15 digits; positions 6..12 hold
        // yymmdd, read as 19yy.
        return id != null && ID15.matcher(id).matches() && isValidDate("19" + id.substring(6, 12));
    }

    /** 18 characters: a valid birth date at 6..14 and the ISO 7064 check character last. */
    public static boolean isValid18IdCard(String id) {
        if (id == null || !ID18.matcher(id).matches() || !isValidDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The first 17 digits times their weights, summed mod 11, index the expected last
        // character; a remainder of 2 needs X.
        return CHECK_DIGITS.charAt(sum % 11) == id.charAt(17);
    }

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isValidIdCard(String id) {
        return isValid15IdCard(id) || isValid18IdCard(id);
    }

    private static boolean isValidDate(String yyyymmdd) {
        try {
            // A day that does not exist, such as month 13, throws and so gives false.
            java.time.LocalDate.parse(yyyymmdd, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
