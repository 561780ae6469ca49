package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.plat.android.R;

/**
 * Builds the views a title bar holds: an icon, a title text and a text button.
 */
public class TitleBarViewBuilder {

    public static View createImageView(Context context, int drawableRes) {
        ImageView view = new ImageView(context);
        view.setImageResource(drawableRes);
        view.setPadding(24, 12, 24, 12);
        return view;
    }

    public static View createTextView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        return view;
    }

    /** A text button; style 1 is the title bar's light text. */
    public static View createTextButton(Context context, String text, int style, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 12, 24, 12);
        view.setTextColor(context.getResources().getColor(R.color.weituo_title_text_color, null));
        view.setOnClickListener(listener);
        return view;
    }
}
