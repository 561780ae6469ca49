/*
 * A row of two date fields and a query button. Each field holds a yyyyMMdd text and opens a date
 * picker seeded from that text when tapped. The button passes the two current texts to the
 * listener. The range starts as today to today.
 */
package com.evtanix.android.weituo.base;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The date range of a dated query: a begin and an end date (yyyyMMdd), each picked in a date
 * dialog, and a query button that hands the range to its listener.
 */
public class QueryDateView extends LinearLayout {

    public interface OnQueryListener {
        void onQuery(String beginTime, String endTime);
    }

    private final TextView beginView;
    private final TextView endView;
    private OnQueryListener listener;

    public QueryDateView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        beginView = new TextView(context);
        beginView.setId(R.id.query_begin_date);
        endView = new TextView(context);
        endView.setId(R.id.query_end_date);
        Button query = new Button(context);
        query.setId(R.id.query_date_button);
        query.setText(R.string.weituo_query_button);
        // Both date fields have weight 1, so they split the room the wrap-content button leaves.
        for (TextView date : new TextView[] {beginView, endView}) {
            date.setPadding(16, 16, 16, 16);
            date.setOnClickListener(v -> pickDate((TextView) v));
            addView(date, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(query, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        query.setOnClickListener(v -> {
            if (listener != null) {
                // The texts are read at click time, so picked and set dates are both included.
                listener.onQuery(getBeginTime(), getEndTime());
            }
        });
        // Days 0 puts both fields at today.
        setQueryTime(0);
    }

    public void setOnQueryListener(OnQueryListener listener) {
        this.listener = listener;
    }

    /** Sets the range to the last days: from today minus days to today. */
    public void setQueryTime(int days) {
        Calendar calendar = Calendar.getInstance();
        // The end date is set before the calendar moves. For example, days 7 makes begin seven
        // days before today, and Calendar rolls over month and year boundaries.
        endView.setText(format(calendar));
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        beginView.setText(format(calendar));
    }

    public void setBeginTime(String date) {
        beginView.setText(date);
    }

    public void setEndTime(String date) {
        endView.setText(date);
    }

    public String getBeginTime() {
        return beginView.getText().toString();
    }

    public String getEndTime() {
        return endView.getText().toString();
    }

    static String format(Calendar calendar) {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
    }

    private void pickDate(final TextView target) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Text that does not parse, for example an empty field, leaves the picker at today.
            calendar.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(target.getText().toString()));
        } catch (java.text.ParseException ignored) {
            // today
        }
        new DatePickerDialog(getContext(), (picker, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // The picker's month is zero-based, as Calendar.set expects, so it is passed straight
            // through.
            picked.set(year, month, day);
            target.setText(format(picked));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
