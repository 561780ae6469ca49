/*
 * Writes the picked pause end date into the page's date field as zero-padded yyyy-MM-dd text.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.evtanix.android.weituo.jhlc.JhlcCashContractMaintain;

import java.util.Locale;

/**
 * The pause end date picked: shown as yyyy-MM-dd in the page's date field.
 */
public class JhlcDateSetListener implements DatePickerDialog.OnDateSetListener {
    private final JhlcCashContractMaintain page;

    public JhlcDateSetListener(JhlcCashContractMaintain page) {
        this.page = page;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based, hence month + 1: month 0 is written as 01.
        JhlcCashContractMaintain.accessSetDate(page,
                String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
    }
}
