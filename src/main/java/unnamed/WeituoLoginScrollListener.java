/*
 * Scrolls the login form out from under the soft keyboard and back. On show it measures how much
 * of the dragged view is covered, scrolls by that amount and enlarges the bottom space; on hide it
 * scrolls back and removes that space.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoLogin;

public class WeituoLoginScrollListener implements KeyboardHelper.KeyboardStateListener {
    private int offset;
    private int offsetAdd;
    final WeituoLogin login;

    public WeituoLoginScrollListener(WeituoLogin login) {
        this.login = login;
        this.offset = 0;
        this.offsetAdd = 0;
    }

    @Override
    public void onKeyboardShow(int itemState, View dragView) {
        int dis = this.login.keyboardHelper.getCoverHeight(this.login.scrollContent, dragView);
        // A negative cover height, where the view is not covered, is clamped to 0, so showing the
        // keyboard never scrolls the form upward.
        if (dis < 0) {
            dis = 0;
        }
        this.offset = dis;
        this.offsetAdd = WeituoLogin.adjustBottomSpace(this.login, dis, true);
        this.login.scrollView.scrollBy(this.login.scrollView.getLeft(), dis);
    }

    @Override
    public void onKeyboardHide(int itemState, View dragView) {
        this.login.scrollView.scrollBy(this.login.scrollView.getLeft(), -this.offset);
        // Reverses the show using the stored offset and offsetAdd, so each hide must follow its
        // matching show; a second show before a hide overwrites both values.
        WeituoLogin.adjustBottomSpace(this.login, this.offsetAdd, false);
    }
}
