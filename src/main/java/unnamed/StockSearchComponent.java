package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evtanix.android.component.search.TransactionSearchStockLayout;

/**
 * The stock search panel of the trading forms: a code field over the page; confirming the code
 * hands the stock (StockRowData) to the form, an empty code hands null.
 */
public class StockSearchComponent {

    private final Context context;
    private final int type;
    private Dialog panel;
    private EditText codeInput;
    private int offsetY;
    private TransactionSearchStockLayout.OnStockSelectedListener selectedListener;
    private TransactionSearchStockLayout.OnStockClickListener clickListener;

    /** type: the kind of stocks searched (1 the trading form's). */
    public StockSearchComponent(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setOnStockSelectedListener(TransactionSearchStockLayout.OnStockSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setOnStockClickListener(TransactionSearchStockLayout.OnStockClickListener listener) {
        this.clickListener = listener;
    }

    /** Moves the panel up (a negative value) or down from its place. */
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        if (panel != null && panel.getWindow() != null) {
            WindowManager.LayoutParams params = panel.getWindow().getAttributes();
            params.y = offsetY;
            panel.getWindow().setAttributes(params);
        }
    }

    /** Opens the panel with the code the form shows. */
    public void search(String code) {
        if (panel == null) {
            panel = new Dialog(context);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            codeInput = new EditText(context);
            codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            codeInput.setHint("\u8bf7\u8f93\u5165\u8bc1\u5238\u4ee3\u7801");
            content.addView(codeInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Button confirm = new Button(context);
            confirm.setText("\u786e\u5b9a");
            confirm.setOnClickListener(v -> confirm());
            content.addView(confirm);
            panel.setContentView(content);
            setOffsetY(offsetY);
        }
        codeInput.setText(code);
        panel.show();
    }

    private void confirm() {
        String code = codeInput.getText().toString().trim();
        StockRowData stock = code.isEmpty() ? null : new StockRowData("", code);
        if (clickListener != null) {
            clickListener.onStockClick(stock);
        } else if (selectedListener != null && stock != null) {
            selectedListener.onSelect(stock, true);
        }
    }

    public boolean isShowing() {
        return panel != null && panel.isShowing();
    }

    /** Closes the panel on the back key. */
    public void dismiss() {
        if (isShowing()) {
            panel.dismiss();
        }
    }

    /** Closes the panel after a stock was taken. */
    public void close() {
        dismiss();
    }

    /** Forgets the typed code once the panel is closed. */
    public void release() {
        dismiss();
        if (codeInput != null) {
            codeInput.setText("");
        }
    }

    /** The page went to the background: the panel closes. */
    public void onBackground() {
        dismiss();
    }
}
