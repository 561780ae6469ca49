package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.zxqygz.zxgzGPGPQuery;

/**
 * The quote query's search field: keeps the typed text; a full six-digit code that the
 * suggestions do not name is looked up, and is an unknown stock when the suggestions the server
 * sends for that very code do not name it either. Text the page sets itself (pending search) is
 * taken as it is.
 */
public class SearchTextWatcher implements TextWatcher, StockListAdapter.DataSetListener {
    private final zxgzGPGPQuery page;
    /** The six-digit code whose own suggestions decide whether it is known; null: none. */
    private String awaitedCode;

    public SearchTextWatcher(zxgzGPGPQuery page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = zxgzGPGPQuery.setQueryText(page, s.toString());
        awaitedCode = null;
        if (zxgzGPGPQuery.isPendingSearch(page)) {
            zxgzGPGPQuery.setPendingSearch(page, false);
            return;
        }
        if (text.length() != 6 || names(text)) {
            return;
        }
        awaitedCode = text;
        zxgzGPGPQuery.getSuggestionAdapter(page).setDataSetListener(this);
    }

    /** New suggestions: those of the awaited code decide. */
    @Override
    public void onDataSet() {
        String code = awaitedCode;
        if (code != null && code.equals(zxgzGPGPQuery.getSuggestionAdapter(page).stockCode)) {
            awaitedCode = null;
            if (!names(code)) {
                zxgzGPGPQuery.notifyStockNotFound(page);
            }
        }
    }

    private boolean names(String code) {
        StockListAdapter suggestions = zxgzGPGPQuery.getSuggestionAdapter(page);
        for (int i = 0; i < suggestions.getCount(); i++) {
            if (code.equals(suggestions.getStockCode(i))) {
                return true;
            }
        }
        return false;
    }
}
