package unnamed;

/**
 * Holds the email and trade account for one login section.
 */
public class LoginInfo
{
  private String email;
  private String tradeAccount;
  
  public String getEmail()
  {
    return email;
  }
  
  public String getTradeAccount()
  {
    return tradeAccount;
  }
  
  public void setEmail(String paramStr)
  {
    email = paramStr;
  }
  
  public void setTradeAccount(String paramStr)
  {
    tradeAccount = paramStr;
  }
}
