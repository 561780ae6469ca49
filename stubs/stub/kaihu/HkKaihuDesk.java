package stub.kaihu;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Pattern;

/**
 * The HK-stock side of the account-opening server stand-in (requests under /ggkh/): keeps the HK
 * applicants by mobile number and carries out the HK actions on them. Checkcode checks the SMS
 * code the shared Sendcode issued and opens a session (it answers the cities an account can be
 * opened in); the later actions act on the session's applicant: setBasicInfo / updateClientInfo,
 * Sendpic, updateInvestment / SetInvestEva, UpdateStatement, OpenResult, Apply, GetUserStatus.
 * Status: 0 no application, 1 account opened, 2 under review, 3 refused (may apply again).
 */
final class HkKaihuDesk {

    private static final Pattern ID_NO = Pattern.compile("^(\\d{15}|\\d{17}[\\dX])$");
    private static final Pattern ENAME = Pattern.compile("^[A-Z][A-Z ]*$");
    private static final Pattern NUMBER = Pattern.compile("^\\d+$");

    private final Map<String, String> codes;
    private final Map<String, String> sessions;
    private final Consumer<String> log;
    private final Map<String, JSONObject> applicants = new LinkedHashMap<>();
    private final Map<String, byte[]> photos = new LinkedHashMap<>();
    private JSONArray cities = new JSONArray();

    HkKaihuDesk(Map<String, String> codes, Map<String, String> sessions, Consumer<String> log) {
        this.codes = codes;
        this.sessions = sessions;
        this.log = log;
    }

    void reset(JSONObject seed) throws Exception {
        applicants.clear();
        photos.clear();
        cities = seed.optJSONArray("hk_citys") == null ? new JSONArray() : seed.getJSONArray("hk_citys");
        JSONArray seeded = seed.optJSONArray("hk_applicants");
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            JSONObject applicant = new JSONObject(seeded.getJSONObject(i).toString());
            applicants.put(applicant.getString("mobile_tel"), applicant);
        }
    }

    JSONObject applicant(String mobile) throws Exception {
        JSONObject applicant = applicants.get(mobile);
        return applicant == null ? null : new JSONObject(applicant.toString());
    }

    byte[] photo(String mobile, String imageNo) {
        return photos.get(mobile + "_" + imageNo);
    }

    JSONObject act(String action, Map<String, byte[]> parts, String token, String newSession) throws Exception {
        if ("Checkcode".equals(action)) {
            String mobile = text(parts, "mobile_tel");
            String code = text(parts, "code");
            if (code.isEmpty() || !code.equals(codes.get(mobile))) {
                log.accept("HK Checkcode refused for " + mobile);
                return error(1002, "验证码错误");
            }
            codes.remove(mobile);
            JSONObject applicant = applicants.get(mobile);
            if (applicant == null) {
                applicant = new JSONObject().put("mobile_tel", mobile).put("status", 0);
                applicants.put(mobile, applicant);
            }
            applicant.put("qsid", text(parts, "qsid")).put("ths_userid", text(parts, "ths_userid"));
            sessions.put(newSession, mobile);
            log.accept("HK Checkcode ok for " + mobile);
            return ok().put("citys", cities);
        }
        String mobile = token == null ? null : sessions.get(token);
        JSONObject applicant = mobile == null ? null : applicants.get(mobile);
        if (applicant == null) {
            return error(2001, "请先验证手机号");
        }
        int status = applicant.optInt("status");
        boolean editable = status == 0 || status == 3;
        switch (action == null ? "" : action) {
            case "GetUserStatus":
                return ok().put("results", new JSONObject().put("status", status)
                        .put("apply_time", applicant.optString("apply_time")));
            case "updateClientInfo":
            case "setBasicInfo": {
                if (!editable) {
                    return error(3001, "开户申请已提交，不能修改");
                }
                String[] required = "updateClientInfo".equals(action)
                        ? new String[]{"client_name", "client_ename", "id_no", "id_address", "work_status", "kh_city"}
                        : new String[]{"client_name", "client_ename", "id_no", "address", "employment_status"};
                for (String key : required) {
                    if (text(parts, key).isEmpty()) {
                        return error(3002, "请填写完整的个人信息");
                    }
                }
                if (!ENAME.matcher(text(parts, "client_ename")).matches()) {
                    return error(3004, "英文姓名只能包含大写字母和空格");
                }
                if (!ID_NO.matcher(text(parts, "id_no")).matches()) {
                    return error(3003, "身份证号码格式不正确");
                }
                if (!text(parts, "email").isEmpty() && !text(parts, "email").contains("@")) {
                    return error(3005, "电子邮箱格式不正确");
                }
                if (parts.containsKey("kh_city") && !contains(cities, text(parts, "kh_city"))) {
                    return error(3006, "该城市暂不支持开户");
                }
                applicant.put("basic", merge(new JSONObject(), parts));
                return ok();
            }
            case "Sendpic": {
                if (!editable) {
                    return error(3001, "开户申请已提交，不能修改");
                }
                String imageNo = text(parts, "image_no");
                byte[] image = parts.get("upload_image");
                if (!"6A".equals(imageNo) && !"6B".equals(imageNo)) {
                    return error(4001, "照片类型不正确");
                }
                if (image == null || image.length < 3 || (image[0] & 0xff) != 0xFF || (image[1] & 0xff) != 0xD8) {
                    return error(4002, "请上传JPEG格式的照片");
                }
                photos.put(mobile + "_" + imageNo, image);
                applicant.put("img_" + imageNo, true);
                return ok();
            }
            case "updateInvestment":
            case "SetInvestEva": {
                if (!editable) {
                    return error(3001, "开户申请已提交，不能修改");
                }
                if (parts.isEmpty()) {
                    return error(5001, "请填写投资信息");
                }
                for (String key : parts.keySet()) {
                    String value = text(parts, key);
                    if (value.isEmpty() || ("SetInvestEva".equals(action) && !NUMBER.matcher(value).matches())) {
                        return error(5002, "投资信息无效：" + key);
                    }
                }
                JSONObject invest = applicant.optJSONObject("invest");
                applicant.put("invest", merge(invest == null ? new JSONObject() : invest, parts));
                return ok();
            }
            case "UpdateStatement": {
                if (!editable) {
                    return error(3001, "开户申请已提交，不能修改");
                }
                if (!"1".equals(text(parts, "agree"))) {
                    return error(6004, "请先确认声明");
                }
                JSONObject missing = missing(applicant, true);
                if (missing != null) {
                    return missing;
                }
                applicant.put("statement", merge(new JSONObject(), parts));
                return ok();
            }
            case "OpenResult": {
                if (applicant.optJSONObject("statement") == null) {
                    return error(6005, "请先完成声明");
                }
                if (editable) {
                    applicant.put("status", 2).put("apply_time", LocalDate.now().toString());
                    log.accept("HK application committed for " + mobile);
                }
                return ok().put("message", "开户申请已提交，我们将在3个工作日内完成审核")
                        .put("apply_time", applicant.optString("apply_time"));
            }
            case "Apply": {
                if (!editable) {
                    return error(3001, "开户申请已提交");
                }
                JSONObject missing = missing(applicant, false);
                if (missing != null) {
                    return missing;
                }
                applicant.put("status", 2).put("apply_time", LocalDate.now().toString());
                log.accept("HK application committed for " + mobile);
                return ok();
            }
            default:
                return error(-1, "未知的请求：" + action);
        }
    }

    /** The error for the first part of the application not yet given, or null. */
    private static JSONObject missing(JSONObject applicant, boolean photosNeeded) {
        if (applicant.optJSONObject("basic") == null) {
            return error(6001, "请先填写个人信息");
        }
        if (photosNeeded && (!applicant.optBoolean("img_6A") || !applicant.optBoolean("img_6B"))) {
            return error(6002, "请先上传身份证正反面照片");
        }
        if (applicant.optJSONObject("invest") == null) {
            return error(6003, "请先填写投资信息");
        }
        return null;
    }

    private static JSONObject merge(JSONObject into, Map<String, byte[]> parts) throws Exception {
        for (String key : parts.keySet()) {
            into.put(key, text(parts, key));
        }
        return into;
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] part = parts.get(name);
        return part == null ? "" : new String(part, StandardCharsets.UTF_8).trim();
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("error_no", 0).put("error_info", "");
    }

    private static JSONObject error(int code, String info) {
        try {
            return new JSONObject().put("error_no", code).put("error_info", info);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
