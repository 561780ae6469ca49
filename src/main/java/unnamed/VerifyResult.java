package unnamed;

import android.os.Bundle;

/**
 * Verify status fields, all kept as strings. Any of them is null if parsing failed.
 */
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
  
  public void setApplyTime(String paramStr)
  {
    applyTime = paramStr;
  }
  
  public void setCheckTime(String paramStr)
  {
    checkTime = paramStr;
  }
  
  public void setRejectedReason(String paramStr)
  {
    rejectedReason = paramStr;
  }
  
  public void setStatus(String paramStr)
  {
    status = paramStr;
  }
  
  public void setUsername(String paramStr)
  {
    username = paramStr;
  }
  
  /**
   * These bundle keys are lower-case. VerifyPageHandler builds its own bundle with upper-case
   * keys, so the two bundles are not interchangeable.
   */
  public Bundle toBundle()
  {
    Bundle localBundle = new Bundle();
    localBundle.putString("status", status);
    localBundle.putString("check_time", checkTime);
    localBundle.putString("apply_time", applyTime);
    localBundle.putString("username", username);
    localBundle.putString("rejected_reason", rejectedReason);
    return localBundle;
  }
}
