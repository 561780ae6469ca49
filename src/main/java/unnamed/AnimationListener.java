package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.zxqygz.zxgzGPGPQuery;

/**
 * The search log slides away: at the end of the animation its section is hidden.
 */
public class AnimationListener implements Animation.AnimationListener {
    private final zxgzGPGPQuery page;
    private final LinearLayout layout;

    public AnimationListener(zxgzGPGPQuery page, LinearLayout layout) {
        this.page = page;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
