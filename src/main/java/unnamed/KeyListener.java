package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.evtanix.android.weituo.zxqygz.zxgzGPGPQuery;

/**
 * The back key on the quote query's search field goes to the page.
 */
public class KeyListener implements View.OnKeyListener {
    private final zxgzGPGPQuery page;

    public KeyListener(zxgzGPGPQuery page) {
        this.page = page;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return zxgzGPGPQuery.consumeBackKey(page);
        }
        return false;
    }
}
