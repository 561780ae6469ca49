/*
 * Turning the Kline switch updates an application-wide setting.
 */
package unnamed;

import com.evtanix.android.component.MyTechSetting;
import com.evtanix.android.view.HXSwitchButton;
import com.evtanix.plat.android.HexinApplication;

/**
 * The Kline switch of the tech-indicator settings.
 */
public class KlineSwitchListener implements HXSwitchButton.OnChangedListener {
    private final MyTechSetting owner;

    public KlineSwitchListener(MyTechSetting owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(HXSwitchButton button, boolean checked) {
        // The value goes to the application object, not to the settings page, so it outlives the
        // page.
        HexinApplication.getInstance().setKlineSettingOn(checked);
    }
}
