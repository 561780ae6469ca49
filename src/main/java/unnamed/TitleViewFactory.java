package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the middle view of a page's title bar.
 */
public class TitleViewFactory {
    public static View createTitleView(Context context, String title) {
        TextView view = new TextView(context);
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
