package unnamed;

import android.view.View;

import com.evtanix.plat.android.meigukaihu.view.tiger.ResultFragment;

/**
 * Click listener that asks the result fragment's host activity to show the page named "verify".
 */
public class VerifyClickListener implements View.OnClickListener {
    final ResultFragment fragment;

    public VerifyClickListener(ResultFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View view) {
        ResultFragment.getHostActivity(fragment).showPage("verify");
    }
}
