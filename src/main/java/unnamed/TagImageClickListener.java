/*
 * Handles a tap on a tag image. The row data stored in the view's tag goes to the adapter; an
 * ImageView then gets the placeholder drawable and loses its click listener, so a second tap does
 * nothing.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

/**
 * 点击小tag的监听类
 */
class TagImageClickListener implements View.OnClickListener {
    final StockListAdapter stockListAdapter;

    TagImageClickListener(StockListAdapter stockListAdapter) {
        this.stockListAdapter = stockListAdapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            stockListAdapter.onStockNewsImgClick((StockRowData) v.getTag());
            if (v instanceof ImageView) {
                ((ImageView) v).setImageDrawable(stockListAdapter.placeholderDrawable);
                v.setOnClickListener(null);
            }
        }
    }
}
