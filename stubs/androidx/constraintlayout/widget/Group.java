package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stands in for androidx ConstraintLayout's Group (not served): the views it groups are its
 * children, so its visibility is theirs.
 */
public class Group extends LinearLayout {

    public Group(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
