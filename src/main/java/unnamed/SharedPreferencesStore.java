/*
 * Persists four sections of account data and reads them, plus a signature section, back into model
 * objects. Each save method puts only its own section's keys, so sections saved at different times
 * share one file without erasing each other. clearAccountInfo wipes the whole file. The key and
 * tag strings must match between each save and its loader, and VerifyPageHandler also reads
 * login_info_tag directly.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps each account's sign-up data in its own preferences file, named by the fixed prefix plus
 * the id passed as accountId. Each section writes a boolean tag key. The loaders check that tag to tell
 * a section that was never saved from one saved with empty values.
 */
public class SharedPreferencesStore {
    
    /**
     * A null loginInfo still commits, but it writes nothing and sets no tag. An empty accountId is not
     * rejected here as it is in the loaders, so it writes to the file named by the prefix alone.
     */
    public static void saveLoginInfo(Context context, String accountId, LoginInfo loginInfo) {
        SharedPreferences.Editor edit = context.getSharedPreferences("drivewealth_" + accountId, Context.MODE_PRIVATE).edit();
        if (loginInfo != null) {
            edit.putBoolean("login_info_tag", true);
            // putString with a null value removes the key, so a null email is stored as absent and
            // loadLoginInfo later returns "" for it.
            edit.putString("email_address", loginInfo.getEmail());
            edit.putString("trade_account", loginInfo.getTradeAccount());
        }
        // commit() writes the file before it returns, so a loader called right after sees the new
        // section.
        edit.commit();
    }
    
    /**
     * Follows the same pattern as saveLoginInfo for the eight person strings; null fields are
     * removed rather than stored and load back as "".
     */
    public static void savePersonInfo(Context context, String accountId, PersonInfo personInfo) {
        SharedPreferences.Editor edit = context.getSharedPreferences("drivewealth_" + accountId, Context.MODE_PRIVATE).edit();
        if (personInfo != null) {
            edit.putBoolean("person_info_tag", true);
            edit.putString("lastname", personInfo.getLastName());
            edit.putString("firstname", personInfo.getFirstName());
            edit.putString("lastnamespelling", personInfo.getLastNameSpelling());
            edit.putString("firstnamespelling", personInfo.getFirstNameSpelling());
            edit.putString("idcard", personInfo.getIdCard());
            edit.putString("homeaddress", personInfo.getHomeAddress());
            edit.putString("image_6A", personInfo.getImage6A());
            edit.putString("image_6B", personInfo.getImage6B());
        }
        edit.commit();
    }
    
    /**
     * PageConfigInfo slots are stored by position: type to workstatus, level to companyindex,
     * count to finraindex, index to gugongindex, flags to officialindex and value to socialindex.
     * Name, label and text go to companyname, stocknamewithcode and relationship. loadCompanyInfo
     * reverses exactly this mapping.
     */
    public static void saveCompanyInfo(Context context, String accountId, PageConfigInfo pageConfigInfo) {
        SharedPreferences.Editor edit = context.getSharedPreferences("drivewealth_" + accountId, Context.MODE_PRIVATE).edit();
        if (pageConfigInfo != null) {
            edit.putBoolean("company_info_tag", true);
            edit.putInt("workstatus", pageConfigInfo.getType());
            edit.putInt("companyindex", pageConfigInfo.getLevel());
            edit.putString("companyname", pageConfigInfo.getName());
            edit.putInt("finraindex", pageConfigInfo.getCount());
            edit.putInt("gugongindex", pageConfigInfo.getIndex());
            edit.putString("stocknamewithcode", pageConfigInfo.getLabel());
            edit.putInt("officialindex", pageConfigInfo.getFlags());
            edit.putString("relationship", pageConfigInfo.getText());
            edit.putInt("socialindex", pageConfigInfo.getValue());
        }
        edit.commit();
    }
    
    /**
     * RectInfo's left, top, right, bottom, width, height, padding and margin are written in that
     * order to targetindex through mrequestindex, and loadInvestmentInfo reads them back slot for
     * slot.
     */
    public static void saveInvestmentInfo(Context context, String accountId, RectInfo rectInfo) {
        SharedPreferences.Editor edit = context.getSharedPreferences("drivewealth_" + accountId, Context.MODE_PRIVATE).edit();
        if (rectInfo != null) {
            edit.putBoolean("investment_info_tag", true);
            edit.putInt("targetindex", rectInfo.getLeft());
            edit.putInt("experienceindex", rectInfo.getTop());
            edit.putInt("incomeindex", rectInfo.getRight());
            edit.putInt("liudongindex", rectInfo.getBottom());
            edit.putInt("jinindex", rectInfo.getWidth());
            edit.putInt("riskindex", rectInfo.getHeight());
            edit.putInt("limitindex", rectInfo.getPadding());
            edit.putInt("mrequestindex", rectInfo.getMargin());
        }
        edit.commit();
    }
    
    /**
     * Removes every key, tags included, so every loader returns null afterwards. A null or empty
     * accountId does nothing, so the prefix-only file that saves write for an empty id is never
     * cleared here.
     */
    public static void clearAccountInfo(Context context, String accountId) {
        if (!TextUtils.isEmpty(accountId)) {
            context.getSharedPreferences("drivewealth_" + accountId, Context.MODE_PRIVATE).edit().clear().commit();
        }
    }
    
    /**
     * Returns null when accountId is null or empty, or when login_info_tag was never written;
     * otherwise it returns a LoginInfo whose missing values are "". A section saved with null
     * fields therefore loads as an object holding empty strings, not as null.
     */
    public static LoginInfo loadLoginInfo(Context context, String accountId) {
        LoginInfo loginInfo = null;
        if (!TextUtils.isEmpty(accountId)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("drivewealth_" + accountId, Context.MODE_PRIVATE);
            // contains() tests only whether the tag is present; its boolean value is never read.
            if (sharedPreferences.contains("login_info_tag")) {
                loginInfo = new LoginInfo();
                loginInfo.setEmail(sharedPreferences.getString("email_address", ""));
                loginInfo.setTradeAccount(sharedPreferences.getString("trade_account", ""));
            }
        }
        return loginInfo;
    }
    
    /**
     * Follows the same rules as loadLoginInfo, gated on person_info_tag. For example, a PersonInfo
     * saved with idCard null has that key removed, so this returns idCard "" while the other seven
     * come back as saved.
     */
    public static PersonInfo loadPersonInfo(Context context, String accountId) {
        PersonInfo personInfo = null;
        if (!TextUtils.isEmpty(accountId)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("drivewealth_" + accountId, Context.MODE_PRIVATE);
            if (sharedPreferences.contains("person_info_tag")) {
                personInfo = new PersonInfo();
                personInfo.setLastName(sharedPreferences.getString("lastname", ""));
                personInfo.setFirstName(sharedPreferences.getString("firstname", ""));
                personInfo.setLastNameSpelling(sharedPreferences.getString("lastnamespelling", ""));
                personInfo.setFirstNameSpelling(sharedPreferences.getString("firstnamespelling", ""));
                personInfo.setIdCard(sharedPreferences.getString("idcard", ""));
                personInfo.setHomeAddress(sharedPreferences.getString("homeaddress", ""));
                personInfo.setImage6A(sharedPreferences.getString("image_6A", ""));
                personInfo.setImage6B(sharedPreferences.getString("image_6B", ""));
            }
        }
        return personInfo;
    }
    
    /**
     * Gated on company_info_tag. Missing ints come back as 0 and missing strings as "", the same
     * values optInt and optString give for absent JSON fields, so a field the server left out and
     * a field never stored look alike.
     */
    public static PageConfigInfo loadCompanyInfo(Context context, String accountId) {
        PageConfigInfo pageConfigInfo = null;
        if (!TextUtils.isEmpty(accountId)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("drivewealth_" + accountId, Context.MODE_PRIVATE);
            if (sharedPreferences.contains("company_info_tag")) {
                pageConfigInfo = new PageConfigInfo();
                pageConfigInfo.setType(sharedPreferences.getInt("workstatus", 0));
                pageConfigInfo.setLevel(sharedPreferences.getInt("companyindex", 0));
                pageConfigInfo.setName(sharedPreferences.getString("companyname", ""));
                pageConfigInfo.setCount(sharedPreferences.getInt("finraindex", 0));
                pageConfigInfo.setIndex(sharedPreferences.getInt("gugongindex", 0));
                pageConfigInfo.setLabel(sharedPreferences.getString("stocknamewithcode", ""));
                pageConfigInfo.setFlags(sharedPreferences.getInt("officialindex", 0));
                pageConfigInfo.setText(sharedPreferences.getString("relationship", ""));
                pageConfigInfo.setValue(sharedPreferences.getInt("socialindex", 0));
            }
        }
        return pageConfigInfo;
    }
    
    /**
     * Gated on investment_info_tag; each absent key reads as 0.
     */
    public static RectInfo loadInvestmentInfo(Context context, String accountId) {
        RectInfo rectInfo = null;
        if (!TextUtils.isEmpty(accountId)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("drivewealth_" + accountId, Context.MODE_PRIVATE);
            if (sharedPreferences.contains("investment_info_tag")) {
                rectInfo = new RectInfo();
                rectInfo.setLeft(sharedPreferences.getInt("targetindex", 0));
                rectInfo.setTop(sharedPreferences.getInt("experienceindex", 0));
                rectInfo.setRight(sharedPreferences.getInt("incomeindex", 0));
                rectInfo.setBottom(sharedPreferences.getInt("liudongindex", 0));
                rectInfo.setWidth(sharedPreferences.getInt("jinindex", 0));
                rectInfo.setHeight(sharedPreferences.getInt("riskindex", 0));
                rectInfo.setPadding(sharedPreferences.getInt("limitindex", 0));
                rectInfo.setMargin(sharedPreferences.getInt("mrequestindex", 0));
            }
        }
        return rectInfo;
    }
    
    /**
     * Returns null unless signature_info_tag is present; its single value, fullnamespelling,
     * defaults to "".
     */
    public static SignatureInfo loadSignatureInfo(Context context, String accountId) {
        SignatureInfo signatureInfo = null;
        if (!TextUtils.isEmpty(accountId)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("drivewealth_" + accountId, Context.MODE_PRIVATE);
            if (sharedPreferences.contains("signature_info_tag")) {
                signatureInfo = new SignatureInfo();
                signatureInfo.setFullNameSpelling(sharedPreferences.getString("fullnamespelling", ""));
            }
        }
        return signatureInfo;
    }
}
