/*
 * Runs on a background executor to serialize one data item into its per-user cache file through
 * the owning WeituoDataCache, and does nothing when the item is null.
 */
package unnamed;

import com.evtanix.android.weituo.data.AbsWTDataItem;

class CacheWriteTask
  implements Runnable
{
  final WeituoDataCache owner;
  final AbsWTDataItem item;
  final String userId;
  
  CacheWriteTask(WeituoDataCache owner, AbsWTDataItem item, String userId)
  {
    this.owner = owner;
    this.item = item;
    this.userId = userId;
  }
  
  @Override
  public void run()
  {
    if (this.item != null) {
      this.owner.writeCacheFile(this.item, this.owner.buildCacheKey(this.userId, this.item.getDataType()));
    }
  }
}
