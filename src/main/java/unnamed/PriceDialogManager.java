package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evtanix.plat.android.R;

/**
 * Shows a stock's price dialog over the page and tells the listener when it shows and closes.
 */
public class PriceDialogManager {

    public interface DialogListener {
        void onShow();

        void onDismiss();
    }

    private final DialogListener listener;
    private Dialog dialog;

    public PriceDialogManager(DialogListener listener) {
        this.listener = listener;
    }

    /** Shows the layout with the stock's name and code; a tap closes it. */
    public void show(Context context, int layout, StockRowData stock) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        View content = LayoutInflater.from(context).inflate(layout, null);
        ((TextView) content.findViewById(R.id.price_dialog_name)).setText(stock.stockName);
        ((TextView) content.findViewById(R.id.price_dialog_code)).setText(stock.stockCode);
        dialog = new Dialog(context);
        dialog.setContentView(content);
        content.setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> listener.onDismiss());
        dialog.show();
        listener.onShow();
    }
}
