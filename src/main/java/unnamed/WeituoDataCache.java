/*
 * Keeps one trading data item per type in memory, backed by serialized files in a wt_cache folder
 * under the app cache directory. updateItem stamps an incoming item, reconciles it with cached
 * items of linked types (assets content is copied into holdings, and changed assets or holdings
 * evict dependent entries), stores it, and hands it to CacheWriteTask for an asynchronous write.
 * getItem and getLinkedItems read the map and respect the inherited cacheInvalid flag, and
 * loadFromDisk refills the map from the current user's files. updateItem, getItem and
 * getLinkedItems synchronize on the instance, while loadFromDisk and the file helpers do not.
 */
package unnamed;

import com.evtanix.android.weituo.data.AbsWTDataItem;
import com.evtanix.android.weituo.data.WTCCLBDataItem;
import com.evtanix.android.weituo.data.WTCDLBDataItem;
import com.evtanix.android.weituo.data.WTDRCJDataItem;
import com.evtanix.android.weituo.data.WTZHZCDataItem;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;

// Item types used as keys: 1 = WTCCLBDataItem, 2 = WTZHZCDataItem, 3 = WTCDLBDataItem, 4 = WTDRCJDataItem
public class WeituoDataCache
  extends BaseWeituoDataCache
{
  /**
   * Supplies the account id that buildCacheKey folds into every cache file name.
   */
  private WeituoContext session = null;
  /**
   * Keyed by data type, with at most one item per type.
   */
  private Hashtable<Integer, AbsWTDataItem> cache = new Hashtable<>();
  
  public WeituoDataCache(WeituoContext context)
  {
    this.session = context;
  }
  
  /**
   * Returns cacheInvalid as this update leaves it, so true tells the caller cached reads will come
   * back null; a null item returns true and changes nothing.
   */
  @Override
  public synchronized boolean updateItem(AbsWTDataItem item)
  {
    if (item == null) {
      return true;
    }
    item.setUpdateTime(System.currentTimeMillis());
    // A cancel list or deals item that differs from its cached copy marks the whole cache invalid,
    // and only a later unchanged-deals, assets or holdings update clears the flag.
    if (((item.getDataType() == 3) || (item.getDataType() == 4)) && (item.isChangedFrom(this.cache.get(item.getDataType())))) {
      this.cacheInvalid = true;
    }
    // Unchanged deals are re-timed to match the cached assets so that getLinkedItems can pair
    // them. For example, with assets and cached deals both at 100 and the new item stamped 150,
    // the second check sets the item to 100 and clears the flag.
    if ((item.getDataType() == 4) && (!item.isChangedFrom(this.cache.get(item.getDataType()))))
    {
      AbsWTDataItem assetsItem = this.cache.get(2);
      AbsWTDataItem dealsItem = this.cache.get(4);
      if ((assetsItem != null) && (assetsItem.getUpdateTime() >= item.getUpdateTime()))
      {
        this.cacheInvalid = false;
        item.setUpdateTime(assetsItem.getUpdateTime());
      }
      if ((assetsItem != null) && (dealsItem != null) && (assetsItem.getUpdateTime() < item.getUpdateTime()) && (assetsItem.getUpdateTime() == dealsItem.getUpdateTime()))
      {
        this.cacheInvalid = false;
        item.setUpdateTime(assetsItem.getUpdateTime());
      }
    }
    // An assets update always clears the flag. Changed assets drop the cached deals, so
    // getLinkedItems returns null until fresh deals arrive, while unchanged assets take the old
    // time, extraData and content so an existing pairing survives.
    if (item.getDataType() == 2)
    {
      WTZHZCDataItem oldAssets = null;
      if (this.cache.get(item.getDataType()) != null) {
        oldAssets = (WTZHZCDataItem)this.cache.get(item.getDataType());
      }
      this.cacheInvalid = false;
      if (item.isChangedFrom(oldAssets)) {
        this.cache.remove(4);
      } else if (oldAssets != null) {
        WTZHZCDataItem newAssets = (WTZHZCDataItem)item;
        newAssets.setUpdateTime(oldAssets.getUpdateTime());
        newAssets.setExtraData(oldAssets.extraData);
        newAssets.setContent(oldAssets.content);
      }
      // Holdings (type 1) always mirror the assets content and time, and a holdings entry is
      // created if none is cached.
      WTCCLBDataItem holdings = null;
      if (this.cache.get(1) != null) {
        holdings = (WTCCLBDataItem)this.cache.get(1);
      }
      if (holdings != null)
      {
        holdings.setContent(item.getContent());
        holdings.setUpdateTime(item.getUpdateTime());
      }
      else
      {
        holdings = new WTCCLBDataItem();
        holdings.setUpdateTime(item.getUpdateTime());
        holdings.setContent(item.getContent());
      }
      this.cache.put(1, holdings);
    }
    // A holdings update clears the flag; changed holdings drop both deals and assets, while
    // unchanged holdings keep the cached time and content.
    if (item.getDataType() == 1)
    {
      WTCCLBDataItem oldHoldings = null;
      if (this.cache.get(item.getDataType()) != null) {
        oldHoldings = (WTCCLBDataItem)this.cache.get(item.getDataType());
      }
      this.cacheInvalid = false;
      if (item.isChangedFrom(oldHoldings))
      {
        this.cache.remove(4);
        this.cache.remove(2);
      }
      else if (oldHoldings != null)
      {
        WTCCLBDataItem newHoldings = (WTCCLBDataItem)item;
        newHoldings.setUpdateTime(oldHoldings.getUpdateTime());
        newHoldings.setContent(oldHoldings.content);
      }
    }
    this.cache.put(item.getDataType(), item);
    // Assets are written in the form returned by toCacheItem, and every other type is written as
    // is.
    if ((item instanceof WTZHZCDataItem)) {
      saveToDisk(((WTZHZCDataItem)item).toCacheItem());
    } else {
      saveToDisk(item);
    }
    return this.cacheInvalid;
  }
  
  /**
   * Returns null for every type while the cache is invalid.
   */
  @Override
  public synchronized AbsWTDataItem getItem(int type)
  {
    if (this.cacheInvalid) {
      return null;
    }
    return this.cache.get(type);
  }
  
  /**
   * Builds a fresh table of deals and assets only when both are cached with equal update times,
   * for example both at 100; unequal times, a missing item, or checkInvalid while invalid all give
   * null.
   */
  @Override
  public synchronized Hashtable<Integer, AbsWTDataItem> getLinkedItems(boolean checkInvalid)
  {
    AbsWTDataItem assetsItem = this.cache.get(2);
    AbsWTDataItem dealsItem = this.cache.get(4);
    Hashtable<Integer, AbsWTDataItem> linkedItems;
    if ((assetsItem != null) && (dealsItem != null) && (assetsItem.getUpdateTime() == dealsItem.getUpdateTime()))
    {
      linkedItems = new Hashtable<>();
      linkedItems.put(4, this.cache.get(4));
      linkedItems.put(2, this.cache.get(2));
      if ((checkInvalid) && (this.cacheInvalid)) {
        return null;
      }
      return linkedItems;
    }
    return null;
  }
  
  /**
   * Reads the four typed files for the logged-in user and caches each object that has the expected
   * class; no user or user id means nothing is loaded. All four reads share one try block, so an
   * exception there skips the remaining types.
   */
  @Override
  public void loadFromDisk()
  {
    UserInfo userInfo = MiddlewareProxy.getUserInfo();
    if (userInfo != null)
    {
      String userId = userInfo.getUserId();
      if (userId != null) {
        try
        {
          Object holdings = readCacheFile(buildCacheKey(userId, 1));
          if ((holdings instanceof WTCCLBDataItem)) {
            this.cache.put(1, (AbsWTDataItem)holdings);
          }
          Object cancelList = readCacheFile(buildCacheKey(userId, 3));
          if ((cancelList instanceof WTCDLBDataItem))
          {
            AbsWTDataItem cancelItem = (AbsWTDataItem)cancelList;
            // A restored cancel list keeps its stamp only if isStampValid accepts it.
            if (!isStampValid(cancelItem.getStamp())) {
              cancelItem.setStamp(null);
            }
            this.cache.put(3, cancelItem);
          }
          Object deals = readCacheFile(buildCacheKey(userId, 4));
          if ((deals instanceof WTDRCJDataItem))
          {
            AbsWTDataItem dealsItem = (AbsWTDataItem)deals;
            this.cache.put(4, dealsItem);
          }
          Object assets = readCacheFile(buildCacheKey(userId, 2));
          if ((assets instanceof WTZHZCDataItem)) {
            this.cache.put(2, (AbsWTDataItem)assets);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }
  
  /**
   * Does nothing without an item, user info or user id. Because the write runs on the executor,
   * the file can lag behind the map.
   */
  public void saveToDisk(AbsWTDataItem item)
  {
    if (item != null)
    {
      UserInfo userInfo = MiddlewareProxy.getUserInfo();
      if (userInfo != null)
      {
        String userId = userInfo.getUserId();
        if (userId != null) {
          TaskScheduler.getExecutor().execute(new CacheWriteTask(this, item, userId));
        }
      }
    }
  }
  
  /**
   * Returns null when the name is null, the file is missing, or deserialization fails, since
   * errors are printed and swallowed.
   */
  private Object readCacheFile(String fileName)
  {
    Object result = null;
    if (fileName != null)
    {
      String path = HexinApplication.getInstance().getCacheDir() + File.separator + "wt_cache" + File.separator + fileName;
      if (new File(path).exists())
      {
        ObjectInputStream objectStream = null;
        InputStream fileStream = null;
        try
        {
          fileStream = new FileInputStream(path);
          if (fileStream != null)
          {
            objectStream = new ObjectInputStream(fileStream);
            result = objectStream.readObject();
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        finally
        {
          try
          {
            if (fileStream != null) {
              fileStream.close();
            }
            if (objectStream != null) {
              objectStream.close();
            }
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
    }
    return result;
  }
  
  /**
   * Overwrites any existing file for that key; a null name is skipped, and I/O errors are printed
   * and swallowed.
   */
  void writeCacheFile(Object data, String fileName)
  {
    if (fileName == null) {
      return;
    }
    String path = HexinApplication.getInstance().getCacheDir() + File.separator + "wt_cache" + File.separator + fileName;
    // The folder must exist before FileOutputStream opens a file inside it.
    ensureCacheDir();
    OutputStream fileStream = null;
    ObjectOutputStream objectStream = null;
    try
    {
      fileStream = new FileOutputStream(path);
      if (fileStream != null)
      {
        objectStream = new ObjectOutputStream(fileStream);
        objectStream.writeObject(data);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (fileStream != null) {
          fileStream.close();
        }
        if (objectStream != null) {
          objectStream.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }
  
  private void ensureCacheDir()
  {
    File dir = new File(HexinApplication.getInstance().getCacheDir() + File.separator + "wt_cache");
    if (!dir.exists()) {
      dir.mkdirs();
    }
  }
  
  /**
   * A null user id gives a null name, which the read and write methods treat as no file. Otherwise
   * the qsid from the user's config and the session account id are part of the name, so each
   * combination gets its own files.
   */
  String buildCacheKey(String userId, int type)
  {
    if (userId == null) {
      return null;
    }
    return buildFileName(userId, type, new ConfigReader(HexinEnvironment.getInstance().getUserManager().getUserPath()).getValue("qsid"), this.session.getAccountId());
  }
}
