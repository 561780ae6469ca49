/*
 * Plain holder for eight identity strings. AccountInfoParser fills it from basic_info JSON, and
 * SharedPreferencesStore.loadPersonInfo fills it from preferences. Every field is null until its
 * setter runs.
 */
package unnamed;

public class PersonInfo
{
  /**
   * Filled from firstname_cn, while firstNameSpelling comes from firstname_en; the last-name pair
   * follows the same split.
   */
  private String firstName;
  private String firstNameSpelling;
  private String homeAddress;
  /**
   * Holds the id_no value, stored under the key idcard.
   */
  private String idCard;
  /**
   * image6A and image6B carry the image_6A and image_6B strings unchanged and are stored under
   * keys of the same names.
   */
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
  
  public void setFirstName(String firstName)
  {
    this.firstName = firstName;
  }
  
  public void setFirstNameSpelling(String firstNameSpelling)
  {
    this.firstNameSpelling = firstNameSpelling;
  }
  
  public void setHomeAddress(String homeAddress)
  {
    this.homeAddress = homeAddress;
  }
  
  public void setIdCard(String idCard)
  {
    this.idCard = idCard;
  }
  
  public void setImage6A(String image6A)
  {
    this.image6A = image6A;
  }
  
  public void setImage6B(String image6B)
  {
    this.image6B = image6B;
  }
  
  public void setLastName(String lastName)
  {
    this.lastName = lastName;
  }
  
  public void setLastNameSpelling(String lastNameSpelling)
  {
    this.lastNameSpelling = lastNameSpelling;
  }
}
