package unnamed;

import com.evtanix.android.weituo.component.WeituoFirstPage;
import java.util.Hashtable;

/**
 * Shows the capital reply's figures on the first page (on the UI thread).
 */
public class UpdateCapitalTask implements Runnable {
    private final WeituoFirstPage page;
    private final Hashtable<Integer, String> capital;

    public UpdateCapitalTask(WeituoFirstPage page, Hashtable<Integer, String> capital) {
        this.page = page;
        this.capital = capital;
    }

    @Override
    public void run() {
        WeituoFirstPage.callSetTextViewData(page, capital);
    }
}
