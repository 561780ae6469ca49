/*
 * Holds feature-support lists parsed from a JSON config and answers membership questions against
 * them. loadConfig reads the cached wtflag.txt, schedules WtFlagRefreshTask when needed, falls
 * back to a bundled asset copy when the cache is blank, and parses the result. parseConfig sorts
 * every array, because the lookups use binary search, and assigns the fields only after the whole
 * text parses. The refresh task calls parseConfig again from an executor thread, replacing the
 * fields without locking.
 */
package unnamed;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.io.File;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WtFlagConfig
{
  /**
   * Each list is sorted by parseConfig, and is null when its key is absent or not a JSON array.
   */
  private String[] newCalStockList;
  private String[] newCalYybList;
  private String[] autoSyncYybList;
  private String[] ykfxYybList;
  private String[] zhanghuFenxiQsList;
  private String[] fengkongList;
  private String[] rzList;
  private String[] historyList;
  /**
   * Set from refreshlockseconds times 1000, and 0 when that key is missing.
   */
  private long refreshLockMillis = 0L;
  
  /**
   * True when there is no previous time; otherwise the elapsed time must strictly exceed the lock.
   * With a lock of 30000 and lastTime 1000, now 31000 gives false and now 31001 gives true.
   */
  public boolean isRefreshDue(long now, long lastTime)
  {
    if (lastTime <= 0L) {
      return true;
    }
    return now - lastTime > (this.refreshLockMillis != 0L ? this.refreshLockMillis : 0L);
  }
  
  /**
   * Exact match only, with no "all" wildcard, unlike the other checks.
   */
  public boolean isZhanghuFenxiSupported(String qsId)
  {
    if ((this.zhanghuFenxiQsList != null) && (qsId != null) && (Arrays.binarySearch(this.zhanghuFenxiQsList, qsId) >= 0)) {
      return true;
    }
    return false;
  }
  
  /**
   * Uses the yyb key of the current login, and is false when the login state, yyb info, list or
   * key is missing.
   */
  public boolean isCurrentAccountSupported()
  {
    LoginState loginState = MainDataManager.getInstance().getCurrentLoginState();
    if ((loginState != null) && (loginState.getYybInfo() != null))
    {
      String yybId = loginState.getYybInfo().key;
      if ((this.newCalYybList != null) && (yybId != null)) {
        return isNewCalYybSupported(yybId);
      }
    }
    return false;
  }
  
  /**
   * An "all" entry makes any non-null id supported; otherwise the id must appear in the sorted
   * list, and a null list or id gives false.
   */
  public boolean isNewCalYybSupported(String yybId)
  {
    boolean supported = false;
    if ((this.newCalYybList != null) && (yybId != null))
    {
      if (Arrays.binarySearch(this.newCalYybList, "all") >= 0) {
        return true;
      }
      if (Arrays.binarySearch(this.newCalYybList, yybId) >= 0) {
        supported = true;
      }
    }
    return supported;
  }
  
  /**
   * Same rule as isNewCalYybSupported, applied to autoSyncYybList.
   */
  public boolean isAutoSyncYybSupported(String yybId)
  {
    boolean supported = false;
    if ((this.autoSyncYybList != null) && (yybId != null))
    {
      if (Arrays.binarySearch(this.autoSyncYybList, "all") >= 0) {
        return true;
      }
      if (Arrays.binarySearch(this.autoSyncYybList, yybId) >= 0) {
        supported = true;
      }
    }
    return supported;
  }
  
  public boolean isFengkongSupported(String key)
  {
    boolean supported = false;
    if ((this.fengkongList != null) && (key != null))
    {
      if (Arrays.binarySearch(this.fengkongList, "all") >= 0) {
        return true;
      }
      if (Arrays.binarySearch(this.fengkongList, key) >= 0) {
        supported = true;
      }
    }
    return supported;
  }
  
  public boolean isRzSupported(String key)
  {
    boolean supported = false;
    if ((this.rzList != null) && (key != null))
    {
      if (Arrays.binarySearch(this.rzList, "all") >= 0) {
        return true;
      }
      if (Arrays.binarySearch(this.rzList, key) >= 0) {
        supported = true;
      }
    }
    return supported;
  }
  
  public boolean isHistorySupported(String key)
  {
    boolean supported = false;
    if ((this.historyList != null) && (key != null))
    {
      if (Arrays.binarySearch(this.historyList, "all") >= 0) {
        return true;
      }
      if (Arrays.binarySearch(this.historyList, key) >= 0) {
        supported = true;
      }
    }
    return supported;
  }
  
  /**
   * Because of short-circuiting, checkAndClearReinstallFlag runs, and consumes its flag, only when
   * the request is not expired and a cached config exists. The refresh is asynchronous, so this
   * call parses the old cached or asset text, and new values replace it later.
   */
  public void loadConfig()
  {
    String config = HexinUtils.readStringCache(new File(HexinApplication.getInstance().getCacheDir() + File.separator + "wtflag.txt"));
    if ((isRequestExpired()) || (config == null) || (checkAndClearReinstallFlag())) {
      requestRefresh();
    }
    // A missing or whitespace-only cache falls back to the asset copy.
    if ((config == null) || (config.trim().length() <= 0)) {
      config = readAssetConfig();
    }
    if (config != null) {
      parseConfig(config);
    }
  }
  
  /**
   * The preference defaults to true, so the first call returns true and stores false, and later
   * calls return false.
   */
  private boolean checkAndClearReinstallFlag()
  {
    boolean needRefresh = PreferenceUtils.getBoolean("_sp_selfcode_tip", "sp_key_mg_reinstall_refresh_wtflag", true);
    if (needRefresh) {
      PreferenceUtils.putBoolean("_sp_selfcode_tip", "sp_key_mg_reinstall_refresh_wtflag", false);
    }
    return needRefresh;
  }
  
  private String readAssetConfig()
  {
    return HexinUtils.readStringFromAssets(HexinApplication.getInstance().getAssets(), "weituo" + File.separator + "wtflag.txt");
  }
  
  /**
   * Parses into locals so that a JSON error leaves the current fields untouched and returns false.
   * A successful parse still nulls any list whose key is missing.
   */
  final boolean parseConfig(String configText)
  {
    boolean parsed = false;
    if (configText != null) {
      try
      {
        JSONObject json = new JSONObject(configText);
        String[] autoSyncYybs = readStringArray(json, "autosyncsupportyyblist");
        // Sorting is required because every lookup uses Arrays.binarySearch.
        if (autoSyncYybs != null) {
          Arrays.sort(autoSyncYybs);
        }
        String[] newCalYybs = readStringArray(json, "newcalsupportyyblist");
        if (newCalYybs != null) {
          Arrays.sort(newCalYybs);
        }
        String[] newCalStocks = readStringArray(json, "newcalsupportstocklist");
        if (newCalStocks != null) {
          Arrays.sort(newCalStocks);
        }
        String[] ykfxYybs = readStringArray(json, "ykfxsupportyyblist");
        if (ykfxYybs != null) {
          Arrays.sort(ykfxYybs);
        }
        String[] zhanghuFenxiQs = readStringArray(json, "zhanghufenxi_support_qs_list");
        if (zhanghuFenxiQs != null) {
          Arrays.sort(zhanghuFenxiQs);
        }
        String[] fengkong = readStringArray(json, "hkus_surport_fengkong_list");
        if (fengkong != null) {
          Arrays.sort(fengkong);
        }
        String[] rz = readStringArray(json, "hkus_surport_rz_list");
        if (rz != null) {
          Arrays.sort(rz);
        }
        String[] history = readStringArray(json, "hkus_surport_history_list");
        if (history != null) {
          Arrays.sort(history);
        }
        // For example, 60 seconds becomes 60000 ms, and optLong yields 0 when the key is absent.
        long lockMillis = json.optLong("refreshlockseconds") * 1000L;
        this.autoSyncYybList = autoSyncYybs;
        this.newCalYybList = newCalYybs;
        this.newCalStockList = newCalStocks;
        this.ykfxYybList = ykfxYybs;
        this.refreshLockMillis = lockMillis;
        this.zhanghuFenxiQsList = zhanghuFenxiQs;
        this.fengkongList = fengkong;
        this.rzList = rz;
        this.historyList = history;
        parsed = true;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return parsed;
  }
  
  /**
   * Returns null when the key is missing or not an array; an element that getString rejects throws
   * JSONException, which parseConfig catches.
   */
  private String[] readStringArray(JSONObject json, String key)
    throws JSONException
  {
    String[] values = null;
    if ((json != null) && (key != null))
    {
      JSONArray array = json.optJSONArray(key);
      if (array != null)
      {
        int length = array.length();
        values = new String[length];
        int i = 0;
        while (i < length)
        {
          values[i] = array.getString(i);
          i += 1;
        }
      }
    }
    return values;
  }
  
  /**
   * Compares against the last successful request time, which only WtFlagRefreshTask writes, and
   * only after its response parses.
   */
  private boolean isRequestExpired()
  {
    // at least one day since the last request
    return System.currentTimeMillis() - PreferenceUtils.getLong(HexinApplication.getInstance(), "_sp_request_time", "sp_key_wtflag_requesttime") >= 86400000L;
  }
  
  /**
   * Returns at once, because the fetch and parse run on the shared executor.
   */
  public void requestRefresh()
  {
    TaskScheduler.getExecutor().execute(new WtFlagRefreshTask(this));
  }
}
