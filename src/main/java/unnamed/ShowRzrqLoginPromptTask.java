package unnamed;

import android.os.Message;
import com.evtanix.android.weituo.component.WeituoFirstPage;

/**
 * The server asks for the credit login (3100): opens the credit login dialog.
 */
public class ShowRzrqLoginPromptTask implements Runnable {
    private final WeituoFirstPage page;

    public ShowRzrqLoginPromptTask(WeituoFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        Message message = Message.obtain();
        message.obj = 3051;
        message.what = WeituoFirstPage.SHOW_RZRQ_RELOGIN_DIALOG;
        page.handler.sendMessage(message);
    }
}
