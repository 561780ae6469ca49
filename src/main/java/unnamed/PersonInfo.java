package unnamed;

/**
 * Holds the person section, one field per key SharedPreferencesStore writes. The image fields are
 * plain strings. When AccountInfoParser fills them, absent JSON keys become "" through optString.
 * An instance built by hand leaves unset fields null.
 */
public class PersonInfo
{
  private String firstName;
  private String firstNameSpelling;
  private String homeAddress;
  private String idCard;
  private String image6A;
  private String image6B;
  private String lastName;
  private String lastNameSpelling;
  
  public String getFirstName()
  {
    return firstName;
  }
  
  public String getFirstNameSpelling()
  {
    return firstNameSpelling;
  }
  
  public String getHomeAddress()
  {
    return homeAddress;
  }
  
  public String getIdCard()
  {
    return idCard;
  }
  
  public String getImage6A()
  {
    return image6A;
  }
  
  public String getImage6B()
  {
    return image6B;
  }
  
  public String getLastName()
  {
    return lastName;
  }
  
  public String getLastNameSpelling()
  {
    return lastNameSpelling;
  }
  
  public void setFirstName(String paramStr)
  {
    firstName = paramStr;
  }
  
  public void setFirstNameSpelling(String paramStr)
  {
    firstNameSpelling = paramStr;
  }
  
  public void setHomeAddress(String paramStr)
  {
    homeAddress = paramStr;
  }
  
  public void setIdCard(String paramStr)
  {
    idCard = paramStr;
  }
  
  public void setImage6A(String paramStr)
  {
    image6A = paramStr;
  }
  
  public void setImage6B(String paramStr)
  {
    image6B = paramStr;
  }
  
  public void setLastName(String paramStr)
  {
    lastName = paramStr;
  }
  
  public void setLastNameSpelling(String paramStr)
  {
    lastNameSpelling = paramStr;
  }
}
