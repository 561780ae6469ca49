package stub.kaihu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.HtmlPages;

/**
 * Stand-in for the account-opening servers (the broker's gateway and its SMS service), which
 * can't be had: a JDK HttpServer on this machine that keeps applicants by mobile number, seeded
 * from kaihu-server.json beside it, and carries out the actions the app posts (multipart form,
 * "action=Name" in the query) on that state. Replies are JSON with error_no (0 = done) and
 * error_info.
 *
 * Sendcode issues a six-digit SMS code and writes it to the server's log (the SMS gateway is a
 * device), answering whether the number is registered with the broker flow; Checkcode checks it
 * and opens a session (a cookie) on that applicant; the later actions (ClientInfoQuery,
 * updateClientInfo, Sendpic, uploadTestpaper, ConfirmSubmit) act on the session's applicant;
 * userbook records a pre-registration. The HK-stock actions (under /ggkh/)
 * go to HkKaihuDesk, which keeps the HK applicants. Under /drivewealth/ the DriveWealth
 * broker's actions act on the application kept under the posted account_id: userStatus answers
 * its status, apply opens it (or opens a returned one for editing), personInfo, companyInfo and
 * investmentInfo take the forms, sendpic an ID photo, signature submits it; userInfo answers what
 * it holds. DriveWealth status: "0" not applied yet, "1" submitted and under review, "2" returned
 * with a reason. Requests under /tiger/ are the broker flow's, done by TigerActions on the same
 * applicants, codes and sessions. A GET of a page the seed names (the broker's agreement, help and
 * entry pages) answers that page (HtmlPages).
 */
public class KaihuServer {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern ID_NO = Pattern.compile("^(\\d{15}|\\d{17}[\\dX])$");
    private static final Pattern ANSWER = Pattern.compile("(\\d+)&(\\d+)\\|");
    private static final String COOKIE = "KHSESSION";
    private static final String[] DW_COMPANY = {"employment_status", "employer_business", "employer_company", "is_broker",
            "is_director", "director_of", "politically_exposed", "relative_name", "relationship"};
    private static final String[] DW_INVESTMENT = {"invest_obj", "invest_exp", "income", "net_worth_total",
            "net_worth_liquid", "risk", "time_horizon", "liquid_needs"};
    private static final List<String> DW_TYPED = List.of("employer_company", "director_of", "relative_name");

    private static KaihuServer running;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JSONObject> applicants = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final Map<String, byte[]> photos = new LinkedHashMap<>();
    private final List<JSONObject> bookings = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    private final HkKaihuDesk hk = new HkKaihuDesk(codes, sessions, this::log);
    private final Map<String, JSONObject> driveWealth = new LinkedHashMap<>();
    private final TigerActions tiger = new TigerActions(applicants, codes, sessions, photos, this::log);
    private final HtmlPages pages = new HtmlPages();

    /** The server at the port, started on the first call, with its state as the seed has it. */
    public static synchronized KaihuServer start(int port) throws Exception {
        if (running == null) {
            running = new KaihuServer(port);
        }
        running.reset();
        return running;
    }

    private KaihuServer(int port) throws IOException {
        // Binds to the loopback address only, so unlike the broker's gateway, which the app
        // reaches over the network, this server answers only clients on the same machine; the
        // backlog of 0 lets the JDK pick its default queue length.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "kaihu-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Loads the seed again and forgets codes, sessions, photos and the log. */
    public synchronized void reset() throws Exception {
        JSONObject seed;
        try (InputStream in = KaihuServer.class.getResourceAsStream("kaihu-server.json")) {
            seed = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        applicants.clear();
        codes.clear();
        sessions.clear();
        photos.clear();
        bookings.clear();
        log.clear();
        driveWealth.clear();
        JSONArray seeded = seed.getJSONArray("applicants");
        for (int i = 0; i < seeded.length(); i++) {
            JSONObject applicant = seeded.getJSONObject(i);
            applicants.put(applicant.getString("mobile_tel"), applicant);
        }
        hk.reset(seed);
        JSONArray dw = seed.getJSONArray("drivewealth");
        for (int i = 0; i < dw.length(); i++) {
            driveWealth.put(dw.getJSONObject(i).getString("account_id"), dw.getJSONObject(i));
        }
        pages.reset(seed);
    }

    /** An HK-stock applicant (requests under /ggkh/) as the server holds it now, or null. */
    public synchronized JSONObject hkApplicant(String mobile) throws Exception {
        return hk.applicant(mobile);
    }

    /** A stored photo (6A front, 6B back) of an HK-stock applicant, or null. */
    public synchronized byte[] hkPhoto(String mobile, String imageNo) {
        return hk.photo(mobile, imageNo);
    }

    /** The applicant of a mobile number as the server holds it now, or null. */
    public synchronized JSONObject applicant(String mobile) throws Exception {
        JSONObject applicant = applicants.get(mobile);
        return applicant == null ? null : new JSONObject(applicant.toString());
    }

    /** A stored photo (6A front, 6B back) of an applicant, or null. */
    public synchronized byte[] photo(String mobile, String imageNo) {
        return photos.get(mobile + "_" + imageNo);
    }

    /** The DriveWealth application of an account as the server holds it now, or null. */
    public synchronized JSONObject driveWealth(String accountId) throws Exception {
        JSONObject application = driveWealth.get(accountId);
        return application == null ? null : new JSONObject(application.toString());
    }

    public synchronized List<JSONObject> bookings() {
        return new ArrayList<>(bookings);
    }

    /** The server's log lines, the issued SMS codes among them. */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    /** The last SMS code the log shows for a mobile number, or null. */
    public synchronized String lastCode(String mobile) {
        String code = null;
        Pattern line = Pattern.compile("SMS to " + mobile + ": (\\d{6})");
        for (String entry : log) {
            Matcher m = line.matcher(entry);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    private synchronized void log(String line) {
        log.add(line);
        System.out.println("[kaihu-server] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (pages.serve(exchange)) {
            return;
        }
        JSONObject reply;
        String session = null;
        try {
            String action = queryValue(exchange.getRequestURI().getRawQuery(), "action");
            Map<String, Part> parts = readParts(exchange);
            String token = cookie(exchange);
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                if ("Checkcode".equals(action) || TigerActions.opensSession(path, action)) {
                    session = "s" + Long.toHexString(random.nextLong());
                }
                boolean hkDesk = path.startsWith("/ggkh/") && !"Sendcode".equals(action);
                if (path.startsWith("/drivewealth/")) {
                    reply = actDriveWealth(action, parts);
                } else if (path.startsWith(TigerActions.PATH)) {
                    reply = tiger.act(action, bytes(parts), token, session);
                } else {
                    reply = hkDesk ? hk.act(action, bytes(parts), token, session) : act(action, parts, token, session);
                }
                if (reply.optInt("error_no") != 0) {
                    session = null;
                }
            }
        } catch (Exception e) {
            reply = error(-1, "请求有误：" + e.getMessage());
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (session != null) {
            exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; Path=/");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject act(String action, Map<String, Part> parts, String token, String newSession) throws Exception {
        if ("Sendcode".equals(action)) {
            String mobile = text(parts, "mobile_tel");
            if (!PHONE.matcher(mobile).matches()) {
                return error(1001, "手机号码格式不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(mobile, code);
            log("SMS to " + mobile + ": " + code);
            // the broker flow's verify page registers the number only if it is not yet
            return ok().put("registered", applicants.containsKey(mobile) && applicants.get(mobile).has("tiger"));
        }
        if ("Checkcode".equals(action)) {
            String mobile = text(parts, "mobile_tel");
            String code = text(parts, "code");
            if (code.isEmpty() || !code.equals(codes.get(mobile))) {
                log("Checkcode refused for " + mobile);
                return error(1002, "验证码错误");
            }
            codes.remove(mobile);
            JSONObject applicant = applicants.get(mobile);
            if (applicant == null) {
                applicant = new JSONObject().put("mobile_tel", mobile)
                        .put("rtuserid", "RT" + (200000 + applicants.size() + 1)).put("open_status", "0");
                applicants.put(mobile, applicant);
            }
            applicant.put("ths_userid", text(parts, "ths_userid"));
            sessions.put(newSession, mobile);
            log("Checkcode ok for " + mobile);
            return ok();
        }
        if ("userbook".equals(action)) {
            String mobile = text(parts, "mobile_tel");
            if (!PHONE.matcher(mobile).matches() || text(parts, "user_name").isEmpty()) {
                return error(1001, "请填写姓名和正确的手机号");
            }
            bookings.add(new JSONObject().put("user_name", text(parts, "user_name")).put("mobile_tel", mobile)
                    .put("email", text(parts, "email")));
            return ok();
        }
        String mobile = token == null ? null : sessions.get(token);
        JSONObject applicant = mobile == null ? null : applicants.get(mobile);
        if (applicant == null) {
            return error(2001, "请先验证手机号");
        }
        String status = applicant.optString("open_status", "0");
        boolean editable = "0".equals(status) || "2".equals(status);
        switch (action == null ? "" : action) {
            case "ClientInfoQuery": {
                JSONObject reply = ok();
                for (String key : new String[]{"rtuserid", "lastname", "firstname", "lastname_en", "firstname_en",
                        "id_no", "id_address", "e_mail", "img_6A_url", "img_6B_url", "expected_time", "applyday",
                        "unpass_reason", "open_status"}) {
                    reply.put(key, applicant.optString(key, ""));
                }
                return reply;
            }
            case "updateClientInfo": {
                if (!editable) {
                    return error(3001, "开户申请已提交，不能修改");
                }
                String idNo = text(parts, "id_no");
                if (text(parts, "lastname").isEmpty() || text(parts, "firstname").isEmpty()
                        || text(parts, "lastname_en").isEmpty() || text(parts, "firstname_en").isEmpty()
                        || text(parts, "id_address").isEmpty()) {
                    return error(3002, "请填写完整的个人信息");
                }
                if (!ID_NO.matcher(idNo).matches()) {
                    return error(3003, "身份证号码格式不正确");
                }
                for (String key : new String[]{"lastname", "firstname", "lastname_en", "firstname_en", "id_no",
                        "id_address", "e_mail"}) {
                    applicant.put(key, text(parts, key));
                }
                applicant.put("info_done", true);
                return ok();
            }
            case "Sendpic": {
                if (!editable) {
                    return error(3001, "开户申请已提交，不能修改");
                }
                String imageNo = text(parts, "image_no");
                Part image = parts.get("upload_image");
                if (!"6A".equals(imageNo) && !"6B".equals(imageNo)) {
                    return error(4001, "照片类型不正确");
                }
                if (image == null || image.data.length < 3 || (image.data[0] & 0xff) != 0xFF
                        || (image.data[1] & 0xff) != 0xD8) {
                    return error(4002, "请上传JPEG格式的照片");
                }
                photos.put(mobile + "_" + imageNo, image.data);
                applicant.put("img_" + imageNo + "_url", "/mgkh/img/" + applicant.getString("rtuserid") + "_" + imageNo
                        + text(parts, "image_type"));
                return ok();
            }
            case "uploadTestpaper": {
                if (!editable) {
                    return error(3001, "开户申请已提交，不能修改");
                }
                Map<String, String> answers = new LinkedHashMap<>();
                Matcher m = ANSWER.matcher(text(parts, "paper_answer"));
                while (m.find()) {
                    answers.put(m.group(1), m.group(2));
                }
                for (int q = 1; q <= 6; q++) {
                    String a = answers.get(String.valueOf(q));
                    if (a == null || (q <= 3 ? !"1".equals(a) : Integer.parseInt(a) < 1 || Integer.parseInt(a) > 3)) {
                        return error(5001, "问卷第" + q + "题未作答或答案无效");
                    }
                }
                applicant.put("paper_answer", text(parts, "paper_answer"));
                return ok();
            }
            case "ConfirmSubmit": {
                if (!editable) {
                    return error(3001, "开户申请已提交");
                }
                if (!applicant.optBoolean("info_done") && !"2".equals(status)) {
                    return error(6001, "请先填写个人信息");
                }
                if (applicant.optString("img_6A_url").isEmpty() || applicant.optString("img_6B_url").isEmpty()) {
                    return error(6002, "请先上传身份证正反面照片");
                }
                if (applicant.optString("paper_answer").isEmpty()) {
                    return error(6003, "请先完成问卷");
                }
                LocalDate today = LocalDate.now();
                applicant.put("open_status", "3").put("unpass_reason", "")
                        .put("applyday", today.toString()).put("expected_time", today.plusDays(3).toString());
                log("Application committed for " + mobile);
                return ok().put("applyday", applicant.getString("applyday"))
                        .put("expected_time", applicant.getString("expected_time"));
            }
            default:
                return error(-1, "未知的请求：" + action);
        }
    }

    private JSONObject actDriveWealth(String action, Map<String, Part> parts) throws Exception {
        String account = text(parts, "account_id");
        if (account.isEmpty()) {
            return error(2001, "请先登录");
        }
        JSONObject application = driveWealth.get(account);
        String status = application == null ? "0" : application.optString("status", "0");
        if ("userStatus".equals(action)) {
            JSONObject results = new JSONObject().put("status", status);
            for (String key : new String[]{"check_time", "apply_time", "username"}) {
                results.put(key, application == null ? "" : application.optString(key));
            }
            // the app reads the reason under this key
            results.put("rejected_reson", application == null ? "" : application.optString("rejected_reason"));
            return ok().put("results", results);
        }
        if ("apply".equals(action)) {
            if ("1".equals(status)) {
                return error(3001, "开户申请已提交，请等待审核");
            }
            if (application == null) {
                application = new JSONObject().put("account_id", account);
                driveWealth.put(account, application);
                log("DriveWealth application opened for " + account);
            }
            application.put("status", "0");
            return ok();
        }
        if (application == null) {
            return error(2002, "请先开户");
        }
        if ("userInfo".equals(action)) {
            JSONObject basic = new JSONObject().put("username", application.optString("username"))
                    .put("email", application.optString("email"));
            for (String key : new String[]{"lastname_cn", "firstname_cn", "id_no", "address", "image_6A", "image_6B"}) {
                basic.put(key, application.optString(key));
            }
            String[] nameEn = application.optString("name_en").split(" ", 2);
            basic.put("lastname_en", nameEn[0]).put("firstname_en", nameEn.length > 1 ? nameEn[1] : "");
            JSONObject results = new JSONObject().put("basic_info", basic);
            for (String key : new String[]{"job_info", "invest_info"}) {
                results.putOpt(key, application.optJSONObject(key));
            }
            return ok().put("results", results);
        }
        if (!"0".equals(status)) {
            return error(3001, "开户申请已提交，不能修改");
        }
        if ("personInfo".equals(action)) {
            if (text(parts, "lastname_cn").isEmpty() || text(parts, "firstname_cn").isEmpty()
                    || text(parts, "address").isEmpty()) {
                return error(3002, "请填写完整的个人信息");
            }
            if (!text(parts, "name_en").matches("[A-Z]+( [A-Z]+)+")) {
                return error(3004, "请按“姓 名”填写大写拼音");
            }
            if (!ID_NO.matcher(text(parts, "id_no")).matches()) {
                return error(3003, "身份证号码格式不正确");
            }
            for (String key : new String[]{"lastname_cn", "firstname_cn", "name_en", "id_no", "address"}) {
                application.put(key, text(parts, key));
            }
            return ok();
        }
        if ("sendpic".equals(action)) {
            String imageNo = text(parts, "image_no");
            Part image = parts.get("upload_image");
            if (!"6A".equals(imageNo) && !"6B".equals(imageNo)) {
                return error(4001, "照片类型不正确");
            }
            if (image == null || image.data.length < 3 || (image.data[0] & 0xff) != 0xFF
                    || (image.data[1] & 0xff) != 0xD8) {
                return error(4002, "请上传JPEG格式的照片");
            }
            photos.put("dw_" + account + "_" + imageNo, image.data);
            application.put("image_" + imageNo, imageNo);
            return ok();
        }
        if ("companyInfo".equals(action) || "investmentInfo".equals(action)) {
            boolean company = "companyInfo".equals(action);
            String[] keys = company ? DW_COMPANY : DW_INVESTMENT;
            JSONObject section = new JSONObject();
            for (String key : keys) {
                // a choice is the index of the answer (0 is the question's prompt); the rest is typed
                boolean typed = DW_TYPED.contains(key);
                if (!typed && !text(parts, key).matches("[1-9]\\d?")) {
                    return error(5001, company ? "请完整选择工作信息" : "请完整选择投资信息");
                }
                section.put(key, typed ? text(parts, key) : Integer.parseInt(text(parts, key)));
            }
            application.put(company ? "job_info" : "invest_info", section);
            return ok();
        }
        if ("signature".equals(action)) {
            if (!application.has("id_no") || !application.has("image_6A") || !application.has("image_6B")) {
                return error(7001, "请先完成个人信息和身份证照片");
            }
            if (!application.has("job_info") || !application.has("invest_info")) {
                return error(7002, "请先完成工作信息和投资信息");
            }
            if (!text(parts, "signature").equals(application.getString("name_en"))) {
                return error(7003, "签名须与姓名拼音一致");
            }
            application.put("signature", text(parts, "signature")).put("status", "1").put("check_time", "")
                    .put("rejected_reason", "").put("username", application.getString("name_en"))
                    .put("apply_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            log("DriveWealth application submitted for " + account);
            return ok();
        }
        return error(-1, "未知的请求：" + action);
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

    private static String text(Map<String, Part> parts, String name) {
        Part part = parts.get(name);
        return part == null ? "" : new String(part.data, StandardCharsets.UTF_8).trim();
    }

    private static String queryValue(String query, String name) throws Exception {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static String cookie(HttpExchange exchange) {
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String c : header.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && COOKIE.equals(kv[0])) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    /** One part of a multipart/form-data body. */
    private static final class Part {
        final byte[] data;

        Part(byte[] data) {
            this.data = data;
        }
    }

    private static Map<String, Part> readParts(HttpExchange exchange) throws IOException {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(buffer);
        }
        if (type == null || !type.startsWith("multipart/form-data")) {
            return parts;
        }
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) {
            return parts;
        }
        byte[] body = buffer.toByteArray();
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0 || headersStart >= body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                int dataStart = headersEnd + 4;
                int dataEnd = next - 2;
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                parts.put(name.group(1), new Part(data));
            }
            start = next;
        }
        return parts;
    }

    private static Map<String, byte[]> bytes(Map<String, Part> parts) {
        Map<String, byte[]> bytes = new LinkedHashMap<>();
        for (Map.Entry<String, Part> part : parts.entrySet()) {
            bytes.put(part.getKey(), part.getValue().data);
        }
        return bytes;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
