/*
 * Holds one string, fullNameSpelling, which SharedPreferencesStore.loadSignatureInfo fills; it is
 * null until set.
 */
package unnamed;

public class SignatureInfo
{
  private String fullNameSpelling;
  
  public String getFullNameSpelling()
  {
    return fullNameSpelling;
  }
  
  public void setFullNameSpelling(String fullNameSpelling)
  {
    this.fullNameSpelling = fullNameSpelling;
  }
}
