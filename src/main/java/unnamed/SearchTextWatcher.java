package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.zxqygz.zxgzGPGPQuery;

/**
 * The quote query's search field: keeps the typed text; a full six-digit code that none of the
 * suggestions (those of its first five digits) names is an unknown stock. Text the page sets
 * itself (pending search) is taken as it is.
 */
public class SearchTextWatcher implements TextWatcher {
    private final zxgzGPGPQuery page;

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
        if (zxgzGPGPQuery.isPendingSearch(page)) {
            zxgzGPGPQuery.setPendingSearch(page, false);
            return;
        }
        if (text.length() != 6) {
            return;
        }
        StockListAdapter suggestions = zxgzGPGPQuery.getSuggestionAdapter(page);
        for (int i = 0; i < suggestions.getCount(); i++) {
            if (text.equals(suggestions.getStockCode(i))) {
                return;
            }
        }
        zxgzGPGPQuery.notifyStockNotFound(page);
    }
}
