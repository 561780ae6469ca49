/*
 * Fetches the config JSON from a URL in the app resources and applies it through the owner's
 * parseConfig. Only when that parse succeeds does it cache the text in wtflag.txt and record the
 * request time, so a failed fetch or bad JSON leaves the expiry clock unchanged.
 */
package unnamed;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;

class WtFlagRefreshTask
  implements Runnable
{
  final WtFlagConfig owner;
  
  WtFlagRefreshTask(WtFlagConfig owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    String response = HexinUtils.requestJsonString(HexinApplication.getInstance().getResources().getString(R.string.wtflag_config_url));
    if ((response != null) && (this.owner.parseConfig(response)))
    {
      HexinUtils.writeStringCache(new File(HexinApplication.getInstance().getCacheDir() + File.separator + "wtflag.txt"), response);
      PreferenceUtils.putLong(HexinApplication.getInstance(), "_sp_request_time", "sp_key_wtflag_requesttime", System.currentTimeMillis());
    }
  }
}
