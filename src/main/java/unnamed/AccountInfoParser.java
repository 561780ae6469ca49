package unnamed;

import com.evtanix.plat.android.DriveWealth.DriveWealthActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns server JSON into stored account sections and verify results.
 */
public class AccountInfoParser {
    
    /**
     * str is overwritten with the account id once the response is parsed. "basic_info", "job_info"
     * and "invest_info" under "results" are each saved independently. A missing block leaves that
     * section's stored values untouched. Malformed JSON is printed and nothing at all is saved.
     */
    public static void saveAccountInfo(DriveWealthActivity driveWealthActivity, String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            str = driveWealthActivity.getAccountId();
            JSONObject jSONObject2 = jSONObject.optJSONObject("results");
            if (jSONObject2 != null) {
                // jSONObject is reused for the sub-objects; the top-level object is not read again
                // after this.
                jSONObject = jSONObject2.optJSONObject("basic_info");
                if (jSONObject != null) {
                    // The login and person sections both come from basic_info, so they are saved
                    // together or not at all.
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setEmail(jSONObject.optString("email"));
                    loginInfo.setTradeAccount(jSONObject.optString("username"));
                    SharedPreferencesStore.saveLoginInfo(driveWealthActivity, str, loginInfo);
                    PersonInfo personInfo = new PersonInfo();
                    personInfo.setLastName(jSONObject.optString("lastname_cn"));
                    personInfo.setFirstName(jSONObject.optString("firstname_cn"));
                    personInfo.setLastNameSpelling(jSONObject.optString("lastname_en"));
                    personInfo.setFirstNameSpelling(jSONObject.optString("firstname_en"));
                    personInfo.setIdCard(jSONObject.optString("id_no"));
                    personInfo.setHomeAddress(jSONObject.optString("address"));
                    personInfo.setImage6A(jSONObject.optString("image_6A"));
                    personInfo.setImage6B(jSONObject.optString("image_6B"));
                    SharedPreferencesStore.savePersonInfo(driveWealthActivity, str, personInfo);
                }
                JSONObject optJSONObject = jSONObject2.optJSONObject("job_info");
                if (optJSONObject != null) {
                    PageConfigInfo pageConfigInfo = new PageConfigInfo();
                    // optInt gives 0 for absent or non-numeric fields, the same default the loader
                    // uses.
                    pageConfigInfo.setType(optJSONObject.optInt("employment_status"));
                    pageConfigInfo.setLevel(optJSONObject.optInt("employer_business"));
                    pageConfigInfo.setName(optJSONObject.optString("employer_company"));
                    pageConfigInfo.setCount(optJSONObject.optInt("is_broker"));
                    pageConfigInfo.setIndex(optJSONObject.optInt("is_director"));
                    pageConfigInfo.setLabel(optJSONObject.optString("director_of"));
                    pageConfigInfo.setFlags(optJSONObject.optInt("politically_exposed"));
                    pageConfigInfo.setText(optJSONObject.optString("relative_name"));
                    pageConfigInfo.setValue(optJSONObject.optInt("relationship"));
                    SharedPreferencesStore.saveCompanyInfo(driveWealthActivity, str, pageConfigInfo);
                }
                jSONObject = jSONObject2.optJSONObject("invest_info");
                if (jSONObject != null) {
                    RectInfo rectInfo = new RectInfo();
                    rectInfo.setLeft(jSONObject.optInt("invest_obj"));
                    rectInfo.setTop(jSONObject.optInt("invest_exp"));
                    rectInfo.setRight(jSONObject.optInt("income"));
                    rectInfo.setBottom(jSONObject.optInt("net_worth_total"));
                    rectInfo.setWidth(jSONObject.optInt("net_worth_liquid"));
                    rectInfo.setHeight(jSONObject.optInt("risk"));
                    rectInfo.setPadding(jSONObject.optInt("time_horizon"));
                    rectInfo.setMargin(jSONObject.optInt("liquid_needs"));
                    SharedPreferencesStore.saveInvestmentInfo(driveWealthActivity, str, rectInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Always returns a VerifyResult, never null. If the JSON is invalid or "results" is absent,
     * every field stays null. getJSONObject throws JSONException when "results" is missing or not
     * an object, which lands in the catch.
     */
    public static VerifyResult parseVerifyResult(String str) {
        VerifyResult verifyResult = new VerifyResult();
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject != null) {
                JSONObject optJSONObject = jSONObject.getJSONObject("results");
                if (optJSONObject != null) {
                    verifyResult.setStatus(optJSONObject.optString("status"));
                    verifyResult.setCheckTime(optJSONObject.optString("check_time"));
                    verifyResult.setApplyTime(optJSONObject.optString("apply_time"));
                    verifyResult.setUsername(optJSONObject.optString("username"));
                    // The rejection text is read from key "rejected_reson" here, and from
                    // "rejected_reason" in the variant below.
                    verifyResult.setRejectedReason(optJSONObject.optString("rejected_reson"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return verifyResult;
    }
    
    /**
     * Same as parseVerifyResult, except that the rejection text is read from "rejected_reason".
     */
    public static VerifyResult parseVerifyResultLegacy(String str) {
        VerifyResult verifyResult = new VerifyResult();
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject != null) {
                JSONObject optJSONObject = jSONObject.getJSONObject("results");
                if (optJSONObject != null) {
                    verifyResult.setStatus(optJSONObject.optString("status"));
                    verifyResult.setCheckTime(optJSONObject.optString("check_time"));
                    verifyResult.setApplyTime(optJSONObject.optString("apply_time"));
                    verifyResult.setUsername(optJSONObject.optString("username"));
                    verifyResult.setRejectedReason(optJSONObject.optString("rejected_reason"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return verifyResult;
    }
}
