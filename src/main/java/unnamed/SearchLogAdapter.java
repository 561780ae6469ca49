/*
 * Binds search log rows from a cursor to one-line list items, each showing the code, two spaces
 * and the name, and reads a row's code, name or market by list position.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * The search log list: one row per searched stock (code and name), newest first.
 */
public class SearchLogAdapter extends CursorAdapter {

    public SearchLogAdapter(Context context, Cursor cursor) {
        // Flags 0 means no automatic requery; a new query's rows come in through updateCursor.
        super(context, cursor, 0);
    }

    /** Shows the rows of a new query of the log. */
    public void updateCursor(Cursor cursor) {
        // changeCursor closes the old cursor, so no one may keep reading from it.
        changeCursor(cursor);
    }

    public String getStockCode(int position) {
        // getItem moves the shared cursor to the position and returns it, so each value must be
        // read before another position is asked for.
        Cursor cursor = (Cursor) getItem(position);
        return cursor.getString(cursor.getColumnIndexOrThrow(SearchLogStore.CODE));
    }

    public String getStockName(int position) {
        Cursor cursor = (Cursor) getItem(position);
        return cursor.getString(cursor.getColumnIndexOrThrow(SearchLogStore.NAME));
    }

    public String getMarket(int position) {
        Cursor cursor = (Cursor) getItem(position);
        return cursor.getString(cursor.getColumnIndexOrThrow(SearchLogStore.MARKET));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(cursor.getString(cursor.getColumnIndexOrThrow(SearchLogStore.CODE)) + "  "
                + cursor.getString(cursor.getColumnIndexOrThrow(SearchLogStore.NAME)));
    }
}
