/*
 * Dispatches each broker-flow request by its action. Registration checks the SMS code issued for
 * the phone number, and login checks the stored password; both then bind the new session cookie to
 * the mobile number. Every other action first looks up the token in sessions to find an applicant
 * with a tiger object, and answers 2001 when there is none. Edits and Apply are allowed only while
 * the status is "0" or "3". Apply also needs basic info with both ID photos, job and invest info,
 * and a signature equal to the Chinese name.
 */
package stub.kaihu;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Pattern;

/**
 * The broker flow's part of the account-opening server stand-in (requests under /tiger/): keeps
 * each applicant's application in the record's "tiger" object (password, status, basic_info,
 * job_info, invest_info, signature, times) and does its actions on it. userregister (with the SMS
 * code that Sendcode issued) and login open a session (the server's cookie); the other actions
 * act on the session's applicant.
 *
 * Status: "0" not applied yet, "1" applied (approved once check_time is set), "3" rejected (may
 * be edited and applied again), "4" account opened and waiting for activation, "5" activated.
 */
final class TigerActions {

    static final String PATH = "/tiger/";

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern ID_NO = Pattern.compile("^(\\d{15}|\\d{17}[\\dX])$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern INDEX = Pattern.compile("^\\d{1,2}$");
    private static final String[] INVEST_KEYS = {"us_stock", "invest_target", "net_assets", "net_current_assets",
            "net_year_income", "trade_years", "total_assets", "trans_frequency", "knowledge_level"};

    private final Map<String, JSONObject> applicants;
    private final Map<String, String> codes;
    private final Map<String, String> sessions;
    private final Map<String, byte[]> photos;
    private final Consumer<String> log;

    TigerActions(Map<String, JSONObject> applicants, Map<String, String> codes, Map<String, String> sessions,
            Map<String, byte[]> photos, Consumer<String> log) {
        this.applicants = applicants;
        this.codes = codes;
        this.sessions = sessions;
        this.photos = photos;
        this.log = log;
    }

    static boolean opensSession(String path, String action) {
        return path.startsWith(PATH) && ("userregister".equals(action) || "login".equals(action));
    }

    /** Does the action for the request's parts; newSession is the cookie a session action opens. */
    JSONObject act(String action, Map<String, byte[]> parts, String token, String newSession) throws Exception {
        if ("userregister".equals(action)) {
            String mobile = text(parts, "mobile_tel");
            String code = text(parts, "code");
            String psw = text(parts, "psw");
            if (!PHONE.matcher(mobile).matches()) {
                return error(1001, "手机号码格式不正确");
            }
            if (code.isEmpty() || !code.equals(codes.get(mobile))) {
                log.accept("userregister refused for " + mobile);
                return error(1002, "验证码错误");
            }
            JSONObject applicant = applicants.get(mobile);
            if (applicant != null && applicant.has("tiger")) {
                return error(1003, "该手机号已注册，请直接登录");
            }
            if (psw.length() < 6) {
                return error(1004, "密码至少6位");
            }
            codes.remove(mobile);
            if (applicant == null) {
                applicant = new JSONObject().put("mobile_tel", mobile);
                applicants.put(mobile, applicant);
            }
            applicant.put("tiger", new JSONObject().put("psw", psw).put("status", "0"));
            sessions.put(newSession, mobile);
            log.accept("Registered " + mobile);
            return ok();
        }
        if ("login".equals(action)) {
            String mobile = text(parts, "mobile_tel");
            JSONObject applicant = applicants.get(mobile);
            JSONObject tiger = applicant == null ? null : applicant.optJSONObject("tiger");
            if (tiger == null) {
                return error(2002, "该手机号尚未注册");
            }
            if (!tiger.optString("psw").equals(text(parts, "psw"))) {
                log.accept("login refused for " + mobile);
                return error(2003, "密码错误");
            }
            sessions.put(newSession, mobile);
            boolean started = tiger.has("basic_info") || !"0".equals(tiger.optString("status", "0"));
            // A reply with error_info tells the app that an application exists: it asks its status.
            return started ? ok().put("error_info", "已有开户申请") : ok();
        }
        String mobile = token == null ? null : sessions.get(token);
        JSONObject applicant = mobile == null ? null : applicants.get(mobile);
        JSONObject tiger = applicant == null ? null : applicant.optJSONObject("tiger");
        if (tiger == null) {
            return error(2001, "请先登录");
        }
        String status = tiger.optString("status", "0");
        boolean editable = "0".equals(status) || "3".equals(status);
        switch (action == null ? "" : action) {
            case "GetUserStatus": {
                JSONObject results = new JSONObject().put("status", status);
                for (String key : new String[]{"check_time", "apply_time", "username", "rejected_reason"}) {
                    results.put(key, tiger.optString(key, ""));
                }
                return ok().put("results", results);
            }
            case "GetUserInfo": {
                JSONObject results = new JSONObject();
                for (String key : new String[]{"basic_info", "job_info", "invest_info"}) {
                    results.put(key, tiger.optJSONObject(key) == null ? new JSONObject() : tiger.getJSONObject(key));
                }
                return ok().put("results", results);
            }
            case "setBasicInfo": {
                if (!editable) {
                    return error(3001, "开户申请已提交，不能修改");
                }
                if (text(parts, "fullname_cn").isEmpty() || text(parts, "firstname_en").isEmpty()
                        || text(parts, "lastname_en").isEmpty()) {
                    return error(3002, "请填写中文姓名和英文姓名");
                }
                if (!ID_NO.matcher(text(parts, "id_no")).matches()) {
                    return error(3003, "身份证号码格式不正确");
                }
                if (!EMAIL.matcher(text(parts, "email")).matches()) {
                    return error(3004, "电子邮箱格式不正确");
                }
                JSONObject basic = tiger.optJSONObject("basic_info");
                if (basic == null) {
                    basic = new JSONObject();
                    tiger.put("basic_info", basic);
                }
                for (String key : new String[]{"fullname_cn", "firstname_en", "lastname_en", "id_no", "email"}) {
                    basic.put(key, text(parts, key));
                }
                tiger.put("username", text(parts, "fullname_cn"));
                return ok();
            }
            case "SendPic": {
                if (!editable) {
                    return error(3001, "开户申请已提交，不能修改");
                }
                String imageNo = text(parts, "image_no");
                if (!"6A".equals(imageNo) && !"6B".equals(imageNo)) {
                    return error(4001, "照片类型不正确");
                }
                byte[] image = parts.getOrDefault("upload_image", new byte[0]);
                if (image.length < 3 || (image[0] & 0xff) != 0xFF || (image[1] & 0xff) != 0xD8) {
                    return error(4002, "请上传JPEG格式的照片");
                }
                if (tiger.optJSONObject("basic_info") == null) {
                    return error(4003, "请先填写个人资料");
                }
                photos.put(mobile + "_" + imageNo, image);
                tiger.getJSONObject("basic_info").put("image_" + imageNo, PATH + "img/" + mobile + "_" + imageNo + ".jpg");
                return ok();
            }
            case "SetJobInfo": {
                if (!editable) {
                    return error(3001, "开户申请已提交，不能修改");
                }
                for (String key : new String[]{"job", "business", "marital", "family"}) {
                    if (!INDEX.matcher(text(parts, key)).matches()) {
                        return error(5001, "请完整选择背景资料");
                    }
                }
                for (String key : new String[]{"companyName", "province", "city", "district", "street"}) {
                    if (text(parts, key).isEmpty()) {
                        return error(5002, "请填写公司名称和完整地址");
                    }
                }
                JSONObject job = new JSONObject();
                for (String key : new String[]{"job", "business", "companyName", "marital", "family", "province",
                        "city", "district", "street"}) {
                    job.put(key, text(parts, key));
                }
                tiger.put("job_info", job);
                return ok();
            }
            case "SetInvestInfo": {
                if (!editable) {
                    return error(3001, "开户申请已提交，不能修改");
                }
                JSONObject invest = new JSONObject();
                for (String key : INVEST_KEYS) {
                    if (!INDEX.matcher(text(parts, key)).matches()) {
                        return error(6001, "请完整选择投资习惯");
                    }
                    invest.put(key, text(parts, key));
                }
                tiger.put("invest_info", invest);
                return ok();
            }
            case "Apply": {
                if (!editable) {
                    return error(3001, "开户申请已提交");
                }
                JSONObject basic = tiger.optJSONObject("basic_info");
                if (basic == null || basic.optString("image_6A").isEmpty() || basic.optString("image_6B").isEmpty()) {
                    return error(7001, "请先完成个人资料和身份证照片");
                }
                if (tiger.optJSONObject("job_info") == null || tiger.optJSONObject("invest_info") == null) {
                    return error(7002, "请先完成背景资料和投资习惯");
                }
                String signature = text(parts, "signature");
                if (!signature.equals(basic.optString("fullname_cn"))) {
                    return error(7003, "签名须与中文姓名一致");
                }
                tiger.put("signature", signature).put("status", "1").put("rejected_reason", "").put("check_time", "")
                        .put("apply_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                log.accept("Application submitted for " + mobile);
                return ok();
            }
            case "reactive": {
                if (!"4".equals(status)) {
                    return error(8001, "账户无需激活");
                }
                tiger.put("status", "5");
                log.accept("Account activated for " + mobile);
                return ok();
            }
            default:
                return error(-1, "未知的请求：" + action);
        }
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] data = parts.get(name);
        return data == null ? "" : new String(data, StandardCharsets.UTF_8).trim();
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("error_no", 0).put("error_info", "");
    }

    private static JSONObject error(int code, String info) throws Exception {
        return new JSONObject().put("error_no", code).put("error_info", info);
    }
}
