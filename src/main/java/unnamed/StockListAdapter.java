/*
 * Feeds an autocomplete field with stock suggestions fetched from the server. When the field
 * filters, runQueryOnBackgroundThread hands the typed text to setDataRequest. That method moves
 * itself onto the main thread, numbers the request, sends it and arms a timeout. The reply comes
 * back through a one-reply host and StuffDataReceiver, where checkPacket tells current replies
 * from stale ones and handleStuffTableData swaps in a new cursor. requestId, stockCode and
 * timedOut are the state shared with those helpers, and the position getters read whatever cursor
 * is current.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The stock suggestions of a search field: the stocks the trading server knows whose code or
 * name begins with the typed text (frame 3305, page 1207), as the cursor list an
 * AutoCompleteTextView filters through. Each row has a tag image that opens the stock's page
 * once. A lookup not answered within TIMEOUT_MS shows the rows it has.
 */
public class StockListAdapter extends CursorAdapter {

    /** Something that wants to hear that new rows were set. */
    public interface DataSetListener {
        void onDataSet();
    }

    static final int FRAME_ID = 3305;
    static final int PAGE_ID = 1207;
    static final long TIMEOUT_MS = 10000;
    /**
     * Column order of every suggestion cursor: index 0 is the row id CursorAdapter requires, and
     * bindView and the getters read code at 1, name at 2 and market at 3.
     */
    private static final String[] COLUMNS = {"_id", "code", "name", "market"};
    /**
     * One daemon timer thread is shared by all adapters, so a pending timeout does not hold the
     * process open.
     */
    private static final Timer TIMER = new Timer("stock-search", true);

    final Context context;
    final boolean autoRefresh;
    String stockCode;
    boolean timedOut;
    TimerTask timeoutTask;
    DataSetListener dataSetListener;
    Drawable placeholderDrawable = new ColorDrawable(Color.TRANSPARENT);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showAllMarkets = true;
    private boolean xinSBMode;
    private PageListener pageListener;
    /**
     * Counts the requests sent, so a reply to earlier text can be told apart from one to the
     * newest text.
     */
    private int requestId;

    public StockListAdapter(Context context, Cursor cursor, boolean autoRefresh) {
        super(context, cursor, 0);
        this.context = context;
        this.autoRefresh = autoRefresh;
    }

    public void setShowAllMarkets(boolean showAllMarkets) {
        this.showAllMarkets = showAllMarkets;
    }

    /** Only the quote-transfer (XinSB) market's stocks. */
    public void setXinSBMode(boolean xinSBMode) {
        this.xinSBMode = xinSBMode;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setDataSetListener(DataSetListener dataSetListener) {
        this.dataSetListener = dataSetListener;
    }

    /** Asks the server for the stocks beginning with the code; the timeout starts anew. */
    void setDataRequest(final String code) {
        // Filtering runs on a worker thread, so the call re-posts itself and the request and the
        // fields it resets are handled on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> setDataRequest(code));
            return;
        }
        stockCode = code;
        timedOut = false;
        // Cancelling the previous timeout keeps an earlier lookup's timer from firing for this
        // newer request.
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        // The number is taken once here so the reply carries the request that sent it. For
        // example, the third call stamps its packet with 3 even if requestId has since moved on to
        // 4.
        final int id = ++requestId;
        final DataReceiver receiver = new StuffDataReceiver(this, code);
        ComponentHost host = new ComponentHost() {
            @Override
            public void receive(StuffStruct data) {
                // The host's instance id is given back when its reply arrives, before the data is
                // handed to the receiver.
                InstanceIdAllocator.release(this);
                receiver.receiveData(data, new DataPacket(id));
            }

            @Override
            public void request() {
            }
        };
        String text = "key=" + code;
        // The market line is added only in XinSB mode with all markets off. For example, code 430
        // then sends "key=430\r\nmarket=xsb".
        if (xinSBMode && !showAllMarkets) {
            text += "\r\nmarket=xsb";
        }
        try {
            MiddlewareProxy.request(FRAME_ID, PAGE_ID, InstanceIdAllocator.allocate(host), text);
        } catch (QueueFullException e) {
            // No free id: the timeout below asks again.
        }
        // The timeout is armed after every request, whether or not the request could be queued.
        timeoutTask = new TimeoutTask(this);
        TIMER.schedule(timeoutTask, TIMEOUT_MS);
    }

    /** A reply answers the newest request. */
    boolean checkPacket(DataPacket dataPacket) {
        // A null packet, or one carrying an older request number, fails the check.
        return dataPacket != null && dataPacket.requestId == requestId;
    }

    /** The server's rows (code 2102, name 2103, market 2219) become the suggestions. */
    boolean handleStuffTableData(StuffTableStruct data, String code) {
        String[] codes = data.getData(2102);
        String[] names = data.getData(2103);
        String[] markets = data.getData(2219);
        // Without a code column no rows are made, the current cursor stays, and false tells the
        // caller.
        if (codes == null) {
            return false;
        }
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (int i = 0; i < codes.length; i++) {
            // The row index becomes _id. A missing name column gives empty names, and a missing
            // market column gives "0", which getMarketId parses as 0.
            cursor.addRow(new Object[]{i, codes[i], names != null ? names[i] : "", markets != null ? markets[i] : "0"});
        }
        // changeCursor also closes the old cursor, as CursorAdapter does.
        changeCursor(cursor);
        if (dataSetListener != null) {
            dataSetListener.onDataSet();
        }
        return true;
    }

    /** Shows the rows again (the lookup ended). */
    void refreshData() {
        // Posted so the list is notified on the main thread whatever thread calls this.
        handler.post(this::notifyDataSetChanged);
    }

    /** The tag image of a row: the stock's page. */
    void onStockNewsImgClick(StockRowData stock) {
        Action action = new Action(1, 2210);
        action.setParam(new RuntimeParam(1, stock));
        MiddlewareProxy.executorAction(action);
    }

    /** No suggestion is offered any more. */
    void clearSelection() {
        changeCursor(null);
    }

    /** The settings page (frame 1724). */
    void openSettings() {
        MiddlewareProxy.executorAction(new Action(1, 1724, false));
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // Null or blank text returns no cursor and sends no request.
        String code = constraint == null ? "" : constraint.toString().trim();
        if (code.isEmpty()) {
            return null;
        }
        setDataRequest(code);
        // The answer comes later, so the cursor returned here is the one already shown; new rows
        // arrive through handleStuffTableData.
        return getCursor();
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        // Column 1, the code, is the text the field takes when a suggestion is picked.
        return cursor == null ? "" : cursor.getString(1);
    }

    @Override
    public View newView(Context ctx, Cursor cursor, ViewGroup parent) {
        LinearLayout row = new LinearLayout(ctx);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        // 10 dp in pixels, also doubled for the square tag image.
        int pad = (int) (10 * ctx.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(ctx);
        text.setTextColor(ctx.getResources().getColor(R.color.text_dark_color, null));
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView tag = new ImageView(ctx);
        row.addView(tag, new LinearLayout.LayoutParams(pad * 2, pad * 2));
        return row;
    }

    @Override
    public void bindView(View view, Context ctx, Cursor cursor) {
        ViewGroup row = (ViewGroup) view;
        ((TextView) row.getChildAt(0)).setText(cursor.getString(1) + "  " + cursor.getString(2));
        ImageView tag = (ImageView) row.getChildAt(1);
        tag.setImageResource(R.drawable.stock_news_tag);
        // The tag stores the row's name, code and market for TagImageClickListener to read on a
        // tap.
        tag.setTag(new StockRowData(cursor.getString(2), cursor.getString(1), cursor.getString(3)));
        tag.setOnClickListener(new TagImageClickListener(this));
    }

    private Cursor rowAt(int position) {
        Cursor cursor = getCursor();
        // This moves the adapter's own cursor, so each getter reads the row at its position. An
        // empty list, or a position outside it, throws.
        if (cursor == null || !cursor.moveToPosition(position)) {
            throw new IndexOutOfBoundsException("no suggestion " + position);
        }
        return cursor;
    }

    public String getStockCode(int position) {
        return rowAt(position).getString(1);
    }

    public String getStockName(int position) {
        return rowAt(position).getString(2);
    }

    public int getMarketId(int position) {
        // A market text that is not a whole number throws NumberFormatException.
        return Integer.parseInt(rowAt(position).getString(3));
    }
}
