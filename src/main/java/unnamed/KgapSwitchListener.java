/*
 * Turning the Kgap switch stores the settings page's Kgap value.
 */
package unnamed;

import com.evtanix.android.component.MyTechSetting;
import com.evtanix.android.view.HXSwitchButton;

/**
 * The Kgap switch of the tech-indicator settings.
 */
public class KgapSwitchListener implements HXSwitchButton.OnChangedListener {
    private final MyTechSetting owner;

    public KgapSwitchListener(MyTechSetting owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(HXSwitchButton button, boolean checked) {
        // Checked is stored as 1 and unchecked as 0, through the page's static setter.
        MyTechSetting.setKgapSetting(owner, checked ? 1 : 0);
    }
}
