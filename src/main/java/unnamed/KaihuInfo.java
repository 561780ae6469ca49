package unnamed;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

/**
 * An applicant for a US-stock account as the account-opening server and the forms know it.
 */
public class KaihuInfo {

    /** the applicant's id at the broker (rtuserid), its account number once opened */
    private String userId;
    private String lastName;
    private String firstName;
    /** pinyin of the surname */
    private String lastNameEn;
    /** pinyin of the given name */
    private String firstNameEn;
    private String idNumber;
    /** the address on the ID card */
    private String idAddress;
    private String email;
    private String image6AUrl;
    private String image6BUrl;
    /** the day the application should be done */
    private String expectedTime;
    /** the day the application was committed */
    private String applyDay;
    /** comma-separated codes of what was refused (e.g. 10401, 20101 front photo) */
    private String unpassReason;
    /** 0 not applied, 1 opened, 2 refused, 3 committed, 4 verifying */
    private String openStatus;
    /** the contact phone entered on the form */
    private String phone;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastNameEn() {
        return lastNameEn;
    }

    public void setLastNameEn(String lastNameEn) {
        this.lastNameEn = lastNameEn;
    }

    public String getFirstNameEn() {
        return firstNameEn;
    }

    public void setFirstNameEn(String firstNameEn) {
        this.firstNameEn = firstNameEn;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIdAddress() {
        return idAddress;
    }

    public void setIdAddress(String idAddress) {
        this.idAddress = idAddress;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage6AUrl() {
        return image6AUrl;
    }

    public void setImage6AUrl(String image6AUrl) {
        this.image6AUrl = image6AUrl;
    }

    public String getImage6BUrl() {
        return image6BUrl;
    }

    public void setImage6BUrl(String image6BUrl) {
        this.image6BUrl = image6BUrl;
    }

    public String getExpectedTime() {
        return expectedTime;
    }

    public void setExpectedTime(String expectedTime) {
        this.expectedTime = expectedTime;
    }

    public String getApplyDay() {
        return applyDay;
    }

    public void setApplyDay(String applyDay) {
        this.applyDay = applyDay;
    }

    public String getUnpassReason() {
        return unpassReason;
    }

    public void setUnpassReason(String unpassReason) {
        this.unpassReason = unpassReason;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /** Surname and given name, as a Chinese name is written. */
    public String getFullName() {
        return (lastName == null ? "" : lastName) + (firstName == null ? "" : firstName);
    }

    /** From the ID number: the 17th (or, for 15 characters, the last) digit is odd for a man. */
    public String getGender() {
        if (idNumber == null || (idNumber.length() != 18 && idNumber.length() != 15)) {
            return "";
        }
        char digit = idNumber.charAt(idNumber.length() == 18 ? 16 : 14);
        return HexinApplication.getInstance().getString((digit - '0') % 2 == 1
                ? R.string.mgkh_gender_male : R.string.mgkh_gender_female);
    }
}
