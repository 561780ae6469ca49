package unnamed;

import android.view.View;

import com.evtanix.android.component.MyTechSetting;

/**
 * A tap on a tech row's content opens the tech's guide page.
 */
public class TechItemContentClickListener implements View.OnClickListener {
    private final MyTechSetting.TechAdapter adapter;
    private final int position;

    public TechItemContentClickListener(MyTechSetting.TechAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.sendTechAction(position);
    }
}
