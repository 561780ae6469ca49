/*
 * Turns server JSON into model objects. saveAccountInfo splits the "results" object into up to
 * three sections and hands each one to SharedPreferencesStore under the activity's account id. The
 * two verify parsers build a VerifyResult that VerifyResultCallback passes on to a handler. Each
 * method prints malformed JSON and swallows it, so callers never see an exception.
 */
package unnamed;

import com.evtanix.plat.android.DriveWealth.DriveWealthActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoParser {
    
    /**
     * Each section is optional and is saved on its own: a missing basic_info, job_info or
     * invest_info leaves that section's stored values and tag untouched. Missing fields inside a
     * present section become "" or 0 through optString and optInt. For example,
     * {"results":{"job_info":{"employment_status":2}}} stores a company section with type 2, and
     * every other value in it is 0 or "".
     */
    public static void saveAccountInfo(DriveWealthActivity driveWealthActivity, String str) {
        try {
            JSONObject json = new JSONObject(str);
            // From here on str no longer holds the response; it holds the account id that names
            // the preferences file.
            str = driveWealthActivity.getAccountId();
            JSONObject results = json.optJSONObject("results");
            if (results != null) {
                // json is reused for the sub-objects; the top-level object is not read again
                // after this.
                json = results.optJSONObject("basic_info");
                if (json != null) {
                    // basic_info feeds two sections, login and person, which are written as two
                    // separate commits.
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setEmail(json.optString("email"));
                    loginInfo.setTradeAccount(json.optString("username"));
                    SharedPreferencesStore.saveLoginInfo(driveWealthActivity, str, loginInfo);
                    PersonInfo personInfo = new PersonInfo();
                    personInfo.setLastName(json.optString("lastname_cn"));
                    personInfo.setFirstName(json.optString("firstname_cn"));
                    personInfo.setLastNameSpelling(json.optString("lastname_en"));
                    personInfo.setFirstNameSpelling(json.optString("firstname_en"));
                    personInfo.setIdCard(json.optString("id_no"));
                    personInfo.setHomeAddress(json.optString("address"));
                    personInfo.setImage6A(json.optString("image_6A"));
                    personInfo.setImage6B(json.optString("image_6B"));
                    SharedPreferencesStore.savePersonInfo(driveWealthActivity, str, personInfo);
                }
                JSONObject jobInfo = results.optJSONObject("job_info");
                if (jobInfo != null) {
                    // The job fields travel in PageConfigInfo slots by position. The ints go
                    // employment_status to type, employer_business to level, is_broker to count,
                    // is_director to index, politically_exposed to flags and relationship to
                    // value. The strings go to name, label and text.
                    PageConfigInfo pageConfigInfo = new PageConfigInfo();
                    pageConfigInfo.setType(jobInfo.optInt("employment_status"));
                    pageConfigInfo.setLevel(jobInfo.optInt("employer_business"));
                    pageConfigInfo.setName(jobInfo.optString("employer_company"));
                    pageConfigInfo.setCount(jobInfo.optInt("is_broker"));
                    pageConfigInfo.setIndex(jobInfo.optInt("is_director"));
                    pageConfigInfo.setLabel(jobInfo.optString("director_of"));
                    pageConfigInfo.setFlags(jobInfo.optInt("politically_exposed"));
                    pageConfigInfo.setText(jobInfo.optString("relative_name"));
                    pageConfigInfo.setValue(jobInfo.optInt("relationship"));
                    SharedPreferencesStore.saveCompanyInfo(driveWealthActivity, str, pageConfigInfo);
                }
                json = results.optJSONObject("invest_info");
                if (json != null) {
                    // The investment fields travel in RectInfo's left through margin slots in the
                    // order shown, and saveInvestmentInfo reads them back by the same slots.
                    RectInfo rectInfo = new RectInfo();
                    rectInfo.setLeft(json.optInt("invest_obj"));
                    rectInfo.setTop(json.optInt("invest_exp"));
                    rectInfo.setRight(json.optInt("income"));
                    rectInfo.setBottom(json.optInt("net_worth_total"));
                    rectInfo.setWidth(json.optInt("net_worth_liquid"));
                    rectInfo.setHeight(json.optInt("risk"));
                    rectInfo.setPadding(json.optInt("time_horizon"));
                    rectInfo.setMargin(json.optInt("liquid_needs"));
                    SharedPreferencesStore.saveInvestmentInfo(driveWealthActivity, str, rectInfo);
                }
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor above can throw here, so malformed input saves
            // nothing at all.
            e.printStackTrace();
        }
    }
    
    /**
     * Always returns a VerifyResult, never null. If "results" is missing or is not an object,
     * getJSONObject throws and every field stays null. Inside a present results object, absent
     * keys become "". The rejection reason is read from the key "rejected_reson".
     */
    public static VerifyResult parseVerifyResult(String str) {
        VerifyResult verifyResult = new VerifyResult();
        try {
            JSONObject json = new JSONObject(str);
            if (json != null) {
                JSONObject results = json.getJSONObject("results");
                if (results != null) {
                    verifyResult.setStatus(results.optString("status"));
                    verifyResult.setCheckTime(results.optString("check_time"));
                    verifyResult.setApplyTime(results.optString("apply_time"));
                    verifyResult.setUsername(results.optString("username"));
                    verifyResult.setRejectedReason(results.optString("rejected_reson"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return verifyResult;
    }
    
    /**
     * Same as parseVerifyResult, except that the rejection reason comes from the key
     * "rejected_reason".
     */
    public static VerifyResult parseVerifyResultLegacy(String str) {
        VerifyResult verifyResult = new VerifyResult();
        try {
            JSONObject json = new JSONObject(str);
            if (json != null) {
                JSONObject results = json.getJSONObject("results");
                if (results != null) {
                    verifyResult.setStatus(results.optString("status"));
                    verifyResult.setCheckTime(results.optString("check_time"));
                    verifyResult.setApplyTime(results.optString("apply_time"));
                    verifyResult.setUsername(results.optString("username"));
                    verifyResult.setRejectedReason(results.optString("rejected_reason"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return verifyResult;
    }
}
