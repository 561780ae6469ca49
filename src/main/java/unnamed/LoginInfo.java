/*
 * Holds the email and trade account taken from basic_info's email and username fields; both stay
 * null until set.
 */
package unnamed;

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
  
  public void setEmail(String email)
  {
    this.email = email;
  }
  
  public void setTradeAccount(String tradeAccount)
  {
    this.tradeAccount = tradeAccount;
  }
}
