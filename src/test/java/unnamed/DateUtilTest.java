/*
 * Checks the message DateUtil.getStatusText gives for each date status: those compareDates returns
 * for empty dates, a start after the end and a valid range, which gives an empty string, and codes
 * 4, 7 and 8 passed in directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void eachStatusTheTextsNameHasItsDateCheckTextAndTheOthersNone() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("请选择查询日期", DateUtil.getStatusText(context, DateUtil.compareDates("yyyyMMdd", "", "")));
        assertEquals("起始日期不能大于截止日期",
                DateUtil.getStatusText(context, DateUtil.compareDates("yyyyMMdd", "20261202", "20261201")));
        // These codes are handed straight to getStatusText without being produced from dates by
        // compareDates.
        assertEquals("查询日期跨度超出范围", DateUtil.getStatusText(context, 4));
        assertEquals("起始日期不能晚于今天", DateUtil.getStatusText(context, 7));
        assertEquals("截止日期不能晚于今天", DateUtil.getStatusText(context, 8));
        assertEquals("", DateUtil.getStatusText(context, DateUtil.compareDates("yyyyMMdd", "20261201", "20261202")));
    }
}
