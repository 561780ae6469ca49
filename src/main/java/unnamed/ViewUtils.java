package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evtanix.plat.android.R;

/**
 * Small view builders for the pages.
 */
public class ViewUtils {

    /** A text for the title bar, in the title bar's colour. */
    public static View createTitleView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(context.getResources().getColor(R.color.titlebar_text));
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 0, 24, 0);
        return view;
    }

    /** An image button for the title bar, of the given drawable and size. */
    public static View createView(Context context, int drawableRes, android.widget.LinearLayout.LayoutParams params) {
        android.widget.ImageView view = new android.widget.ImageView(context);
        view.setImageResource(drawableRes);
        view.setLayoutParams(params);
        return view;
    }
}
