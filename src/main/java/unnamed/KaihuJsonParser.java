/*
 * Turns server JSON strings into KaihuInfo objects or a city array using org.json. Each parser
 * catches JSONException itself and prints it, so callers get a partly filled or default result
 * rather than an exception.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将json字符串转化成KaihuInfo的工具类
 */
public class KaihuJsonParser {

	/**
	 * 将返回的json字符串转化为KaihuInfo对象
	 * 
	 * @param result
	 *            返回的json字符串
	 * @return KaihuInfo对象
	 */
	public static KaihuInfo parseUserInfo(String result) {
		// The object is created before parsing, so malformed JSON still returns an empty KaihuInfo
		// rather than null.
		KaihuInfo info = new KaihuInfo();
		try {
			JSONObject json = new JSONObject(result);
			// optString gives "" for a missing key, so absent fields become empty strings instead
			// of stopping the parse.
			info.setUserId(json.optString("rtuserid")); // 用户id
			info.setLastName(json.optString("lastname")); // 中文姓
			info.setFirstName(json.optString("firstname")); // 中文名
			info.setLastNameEn(json.optString("lastname_en")); // 拼音姓
			info.setFirstNameEn(json.optString("firstname_en")); // 拼音名
			info.setIdNumber(json.optString("id_no")); // 证件号码
			info.setIdAddress(json.optString("id_address")); // 证件地址
			info.setEmail(json.optString("e_mail")); // 邮箱
			info.setImage6AUrl(json.optString("img_6A_url"));
			info.setImage6BUrl(json.optString("img_6B_url"));
			info.setExpectedTime(json.optString("expected_time")); // 预计完成日期
			info.setApplyDay(json.optString("applyday")); // 申请日期
			info.setUnpassReason(json.optString("unpass_reason")); // 被拒绝原因
			info.setOpenStatus(json.optString("open_status")); // 开户状态

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * 分析城市列表
	 * 
	 * @param result
	 *            返回的json对象
	 * @return 城市列表
	 */
	public static String[] parseCityList(String result) {
		// Stays null when the input is not valid JSON or "citys" is missing or not an array, since
		// getJSONArray throws in those cases.
		String[] cityList = null;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("citys");
			if (array != null) {
				cityList = new String[array.length()];
				// The array keeps the server's order; for example {"citys":["A","B"]} gives a
				// two-element array {"A","B"}.
				for (int i = 0; i < array.length(); i++) {
					cityList[i] = array.getString(i);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cityList;
	}

	/**
	 * 分析时间信息
	 * 
	 * @param result
	 *            JSON字符串
	 * @return 时间信息
	 */
	public static KaihuInfo parseTimeInfo(String result) {
		// Only the two date fields are filled; every other field of the returned object keeps its
		// default value.
		KaihuInfo info = new KaihuInfo();
		try {
			JSONObject object = new JSONObject(result);
			info.setExpectedTime(object.optString("expected_time"));
			info.setApplyDay(object.optString("applyday"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return info;
	}
}
