/*
 * Static date helpers built on SimpleDateFormat. The validators return numeric codes, and
 * getStatusText maps some of those codes to string resources. The converters move dates between
 * patterns, mostly through the yyyyMMdd day format. Failures give an empty string or a code
 * instead of an exception, except parseTimeMillis, which falls back to the current time.
 * formatWithPattern changes the patterns of the shared static mformat and formatMinute fields on
 * every call before using them.
 */
package unnamed;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间 工具类
 *
 */
public class DateUtil {

    /**
     * Public yyyyMMdd formatter, used as the common day format by formatDate, formatDateParts,
     * parseDateTo and getWeekRange.
     */
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    private static final SimpleDateFormat mformat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private static final SimpleDateFormat formatMinute = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());

    /**
     * 返回码: 0 参数为空, 1 日期解析失败, 2 格式非法, 3 结束日期早于开始日期, 5 成功, 6 其他错误
     */
    public static int compareDates(String pattern, String one, String another) {

        if (pattern == null || "".equals(pattern)) {
            return 0;
        }
        if (one == null || another == null) {
            return 0;
        }
        // Only the case where both strings are empty is rejected here; a single empty string
        // reaches the parser and comes back as code 1.
        if (one.length() == 0 && another.length() == 0) {
            return 0;
        }
        try {
            SimpleDateFormat sft = new SimpleDateFormat(pattern, Locale.getDefault());
            Date start = sft.parse(one);
            Date end = sft.parse(another);
            long diff = end.getTime() - start.getTime();
            // The day count is truncated toward zero, so an end a few hours before the start gives
            // 0 and still returns 5. Only an end at least one full day before the start returns 3.
            int days = (int) (diff / (24 * 60 * 60 * 1000));
            if (days < 0) {
                return 3;
            }
        } catch (ParseException e) {
            return 1;
        } catch (IllegalArgumentException i) {
            // An invalid pattern makes the SimpleDateFormat constructor throw
            // IllegalArgumentException, which maps to code 2.
            return 2;
        } catch (Exception ex) {
            return 6;
        }

        return 5;
    }

    /**
     * 返回码: 0 参数为空, 1 日期解析失败, 2 格式非法或其他错误, 5 成功
     */
    public static int validateDatePattern(String pattern, String date) {
        if (pattern == null || "".equals(pattern)) {
            return 0;
        }
        if (date == null || "".equals(date)) {
            return 0;
        }
        try {
            SimpleDateFormat sft = new SimpleDateFormat(pattern, Locale.getDefault());
            sft.parse(date);
            return 5;
        } catch (ParseException e) {
            return 1;
        } catch (IllegalArgumentException i) {
            return 2;
        } catch (Exception ex) {
            return 2;
        }
    }

    public static String getStatusText(Context context, int status) {
        String s = "";
        if (context == null) {
            return s;
        }
        int id = 0;
        // Codes 4, 7 and 8 are never returned by the two validators in this class. Codes without a
        // listed message, including the success code 5, yield an empty string.
        switch (status) {
            case 0:
                id = R.string.date_check_empty;
                break;
            case 3:
                id = R.string.date_check_end_before_start;
                break;
            case 4:
                id = R.string.date_check_range_too_long;
                break;
            case 7:
                id = R.string.date_check_start_after_today;
                break;
            case 8:
                id = R.string.date_check_end_after_today;
                break;
            default:
                break;
        }
        if (id != 0) {
            s = context.getString(id);
        }

        return s;
    }

    public static String formatDate(String date, String datePattern) {
        String rs = "";
        if (date == null || "".equals(date)) {
            return rs;
        }
        try {
            // The input must be in yyyyMMdd form; if parsing fails, the empty result is returned.
            Date parsedDate = dayFormat.parse(date);
            SimpleDateFormat dformat = new SimpleDateFormat(datePattern, Locale.getDefault());
            rs = dformat.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return rs;
    }

    public static String formatDateParts(int year, int month, int day, String datePattern) {
        String rs = "";
        // month is zero-based, so month 0 and day 5 are written as 01 and 05 before being parsed
        // back.
        String date = buildDayString(year, month, day);
        if ("".equals(date)) {
            return rs;
        }
        try {
            Date parsedDate = dayFormat.parse(date);
            SimpleDateFormat dformat = new SimpleDateFormat(datePattern, Locale.getDefault());
            rs = dformat.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return rs;
    }

    public static String parseDateTo(String date, String pattern) {
        String rs = "";
        if (date == null || "".equals(date) || pattern == null || "".equals(pattern)) {
            return rs;
        }
        try {
            SimpleDateFormat dformat = new SimpleDateFormat(pattern, Locale.getDefault());
            Date parsedDate = dformat.parse(date);
            // Converts the other way from formatDate: it parses with the given pattern and outputs
            // yyyyMMdd. Any exception gives an empty string.
            rs = dayFormat.format(parsedDate);
        } catch (Exception e) {
        }
        return rs;
    }

    public static String reformatDate(String date, String org, String destination) {
        String result = "";
        if (date == null || "".equals(date) || org == null || "".equals(org)
                || destination == null || "".equals(destination)) {
            return result;
        }
        try {
            SimpleDateFormat dformat = new SimpleDateFormat(org, Locale.getDefault());
            Date parsedDate = dformat.parse(date);
            // The same formatter instance is reused: it parses with the source pattern and then
            // switches to the destination pattern to format.
            dformat.applyPattern(destination);
            result = dformat.format(parsedDate);
        } catch (Exception e) {
        }

        return result;
    }

    public static String buildDayString(int year, int month, int day) {
        // month must be 0 to 11 and has 1 added; day accepts 0 to 31 without checking the month's
        // length. Single digits are zero-padded, so month 8 and day 3 become 09 and 03.
        if (year <= 0 || month < 0 || month >= 12 || day < 0 || day > 31) {
            return "";
        }
        String m = month + 1 + "";
        m = m.length() > 1 ? m : "0" + m;
        String d = day + "";
        d = d.length() > 1 ? d : "0" + d;
        return year + m + d;
    }

    public static String[] getWeekRange() {
        Date date = new Date();
        Calendar cadar = Calendar.getInstance();
        cadar.setTime(date);

        // The start is exactly seven days before now and the end is today, both in yyyyMMdd.
        cadar.add(Calendar.DATE, -7);

        String end = dayFormat.format(date);
        return new String[] {
                dayFormat.format(cadar.getTime()), end
        };
    }

    /**
     * 将日期按 指定格式format 解析成long类型数字, 解析失败时返回当前时间
     * @param date
     * @param format
     * @return
     */
    public static long parseTimeMillis(String date, String format) {
        long milDate = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.getDefault());
        try {
            // Only a ParseException falls back; milDate already holds the current time taken
            // before parsing.
            milDate = formatter.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milDate;
    }


    /**
     * 将数字形式的日期(yyyyMMdd 或 yyyyMMddHHmm)格式化为带斜杠的日期
     * @param date
     * @return
     */
    public static String formatNumberDate(double date) {
        StringBuffer buffer = new StringBuffer();
        // Any fraction is dropped before the digits are formatted.
        buffer.append((long) date);
        int type = 10;
        // Dividing by ten million tells the two lengths apart: an 8-digit day value stays below
        // 10, while a 12-digit value with minutes is far above it and selects type 9.
        double dtemp = date / Math.pow(10, 7);
        if (dtemp > 10) {
            type = 9;
        }
        return formatWithPattern(buffer.toString(), type);
    }

    private static String formatWithPattern(String number, int type) {
        String date = "";
        if (type == 9) {
            mformat.applyPattern("yyyyMMddHHmm");
            formatMinute.applyPattern("yyyy/MM/dd HH:mm");
        } else {
            mformat.applyPattern("yyyyMMdd");
            formatMinute.applyPattern("yyyy/MM/dd");
        }

        try {
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over, which leaves the empty result.
            mformat.setLenient(false);
            Date milDate = mformat.parse(number);

            date = formatMinute.format(milDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }


}
