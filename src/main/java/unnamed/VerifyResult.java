/*
 * Holds the five string fields of a verification status response. The parsers set "" for absent
 * JSON keys, and every field is null on a result that was never filled.
 */
package unnamed;

import android.os.Bundle;

public class VerifyResult
{
  private String applyTime;
  private String checkTime;
  private String rejectedReason;
  private String status;
  private String username;
  
  public String getApplyTime()
  {
    return applyTime;
  }
  
  public String getCheckTime()
  {
    return checkTime;
  }
  
  public String getRejectedReason()
  {
    return rejectedReason;
  }
  
  public String getStatus()
  {
    return status;
  }
  
  public String getUsername()
  {
    return username;
  }
  
  public void setApplyTime(String applyTime)
  {
    this.applyTime = applyTime;
  }
  
  public void setCheckTime(String checkTime)
  {
    this.checkTime = checkTime;
  }
  
  public void setRejectedReason(String rejectedReason)
  {
    this.rejectedReason = rejectedReason;
  }
  
  public void setStatus(String status)
  {
    this.status = status;
  }
  
  public void setUsername(String username)
  {
    this.username = username;
  }
  
  /**
   * Keys are the lower-case JSON names, including rejected_reason; VerifyPageHandler builds its
   * own bundle with upper-case keys instead of calling this.
   */
  public Bundle toBundle()
  {
    Bundle bundle = new Bundle();
    bundle.putString("status", status);
    bundle.putString("check_time", checkTime);
    bundle.putString("apply_time", applyTime);
    bundle.putString("username", username);
    bundle.putString("rejected_reason", rejectedReason);
    return bundle;
  }
}
