package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stocks the user searched, kept on the device: one row per code with the time of its last
 * search.
 */
public class SearchLogStore extends SQLiteOpenHelper {
    static final String TABLE = "search_log";
    static final String CODE = "code";
    static final String NAME = "name";
    static final String MARKET = "market";
    static final String TIME = "time";

    public SearchLogStore(Context context) {
        super(context, "search_log.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + CODE
                + " TEXT UNIQUE, " + NAME + " TEXT, " + MARKET + " TEXT, " + TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The stock is searched now: its row is put first. */
    public void record(StockRowData stock) {
        ContentValues values = new ContentValues();
        values.put(CODE, stock.stockCode);
        values.put(NAME, stock.stockName);
        values.put(MARKET, stock.marketCode);
        values.put(TIME, System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE, CODE + " = ?", new String[]{stock.stockCode});
        db.insert(TABLE, null, values);
    }

    /** The newest searches of quote-transfer (XinSB) codes: six digits starting with 4 or 8. */
    public Cursor queryXinSB(int limit) {
        return getReadableDatabase().query(TABLE, new String[]{"_id", CODE, NAME, MARKET},
                "length(" + CODE + ") = 6 AND (" + CODE + " LIKE ? OR " + CODE + " LIKE ?)",
                new String[]{"4%", "8%"}, null, null, TIME + " DESC, _id DESC", String.valueOf(limit));
    }
}
