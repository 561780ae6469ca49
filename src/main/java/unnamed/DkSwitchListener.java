/*
 * Passes each change of the Dk switch, with its new checked state, to MyTechSetting.handleDkSwitch
 * together with the settings page this listener was built for.
 */
package unnamed;

import com.evtanix.android.component.MyTechSetting;
import com.evtanix.android.view.HXSwitchButton;

/**
 * The Dk switch of the tech-indicator settings.
 */
public class DkSwitchListener implements HXSwitchButton.OnChangedListener {
    private final MyTechSetting owner;

    public DkSwitchListener(MyTechSetting owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(HXSwitchButton button, boolean checked) {
        MyTechSetting.handleDkSwitch(owner, checked);
    }
}
