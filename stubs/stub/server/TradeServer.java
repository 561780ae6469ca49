package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for the broker's trading and quote server, which can't be had: it keeps accounts,
 * orders, contracts and quotes in memory, seeded from trade-server.json beside it, and answers
 * the app's socket protocol (length-prefixed UTF-8 JSON) from that state.
 *
 * A query on a page answers the rows of the page's table, filtered by the request's parameters
 * and ctrl values, in the window that ctrl 36694 (first row) and 36695 (count) ask for, and in
 * the 3619/3620 date range where the page has a date column. An action (reqctrl=N) runs the
 * page's rule for N: it finds the rows its ctrl values name, checks them, changes them and
 * answers a message; what it can't find or accept is answered with an error message.
 *
 * A page is looked up as "frame/page" first, then by its page id. A page with "reply": "xml"
 * answers as the login servers do: GBK XML {@code <ret code=".." msg=".." .../>}, code "okCode"
 * (0) or "errorCode" (-1), with attributes taken from the row ("attrs": attribute -> column).
 * A page's "reqctrl" names the rule of requests that carry none.
 */
public class TradeServer {

    static final int CTRL_FIRST_ROW = 36694;
    static final int CTRL_ROW_COUNT = 36695;
    static final int CTRL_DATE_FROM = 3619;
    static final int CTRL_DATE_TO = 3620;
    static final int MESSAGE_OK = 3004;
    static final int MESSAGE_ERROR = 3005;

    private static TradeServer running;

    private JSONObject pages;
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private final ServerSocket serverSocket;
    private final java.util.Random random = new java.util.Random();

    /** The server at the port, started on the first call, with its state as the seed has it. */
    public static synchronized TradeServer start(int port) throws Exception {
        if (running == null) {
            running = new TradeServer(port);
        }
        running.reset();
        return running;
    }

    private TradeServer(int port) throws Exception {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread acceptor = new Thread(this::accept, "trade-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Loads the seed data again. */
    public synchronized void reset() throws Exception {
        JSONObject seed;
        try (InputStream in = TradeServer.class.getResourceAsStream("trade-server.json")) {
            seed = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        pages = seed.getJSONObject("pages");
        tables.clear();
        JSONObject seedTables = seed.getJSONObject("tables");
        for (Iterator<String> names = seedTables.keys(); names.hasNext(); ) {
            String name = names.next();
            List<JSONObject> rows = new ArrayList<>();
            JSONArray array = seedTables.getJSONArray(name);
            for (int i = 0; i < array.length(); i++) {
                rows.add(array.getJSONObject(i));
            }
            tables.put(name, rows);
        }
    }

    /** The rows of a table as they stand now. */
    public synchronized List<JSONObject> table(String name) {
        return new ArrayList<>(tables.get(name));
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket client = serverSocket.accept();
                Thread session = new Thread(() -> serve(client), "trade-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            DataOutputStream out = new DataOutputStream(c.getOutputStream());
            while (true) {
                byte[] packet = new byte[in.readInt()];
                in.readFully(packet);
                JSONObject request = new JSONObject(new String(packet, StandardCharsets.UTF_8));
                byte[] reply = handle(request).toString().getBytes(StandardCharsets.UTF_8);
                out.writeInt(reply.length);
                out.write(reply);
                out.flush();
            }
        } catch (Exception e) {
            // the app closed the connection
        }
    }

    /** Answers one request. */
    public synchronized JSONObject handle(JSONObject request) throws Exception {
        Request req = new Request(request.getString("text"));
        JSONObject reply;
        JSONObject page = pages.optJSONObject(request.getInt("frame") + "/" + request.getInt("page"));
        if (page == null) {
            page = pages.optJSONObject(String.valueOf(request.getInt("page")));
        }
        if (page == null) {
            reply = message(MESSAGE_ERROR, "不支持的请求");
        } else if (req.reqctrl != null || page.has("reqctrl")) {
            reply = act(page, req);
        } else {
            reply = query(page, req);
        }
        reply.put("instance", request.getInt("instance"));
        return reply;
    }

    private JSONObject query(JSONObject page, Request req) throws Exception {
        JSONArray columns = page.getJSONArray("columns");
        JSONObject params = page.optJSONObject("params");
        String dateColumn = page.optString("dateColumn", null);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : tables.get(page.getString("table"))) {
            boolean keep = true;
            for (Map.Entry<String, String> param : req.params.entrySet()) {
                if (params != null && params.has(param.getKey())) {
                    keep &= param.getValue().equals(row.optString(params.getString(param.getKey())));
                }
            }
            for (Map.Entry<String, String> ctrl : req.ctrls.entrySet()) {
                if (row.has(ctrl.getKey()) && !ctrl.getValue().isEmpty()) {
                    keep &= ctrl.getValue().equals(row.optString(ctrl.getKey()));
                }
            }
            if (dateColumn != null) {
                String date = row.optString(dateColumn);
                String from = req.ctrls.get(String.valueOf(CTRL_DATE_FROM));
                String to = req.ctrls.get(String.valueOf(CTRL_DATE_TO));
                keep &= (from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0);
            }
            if (keep) {
                rows.add(row);
            }
        }
        int start = Math.max(0, req.intCtrl(CTRL_FIRST_ROW, 0));
        int count = req.intCtrl(CTRL_ROW_COUNT, rows.size());
        JSONArray window = new JSONArray();
        for (int r = start; r < rows.size() && r < start + count; r++) {
            JSONArray values = new JSONArray();
            for (int c = 0; c < columns.length(); c++) {
                values.put(rows.get(r).optString(columns.getString(c)));
            }
            window.put(values);
        }
        return new JSONObject().put("type", "table").put("ids", columns).put("rows", window)
                .put("start", start).put("total", rows.size());
    }

    private JSONObject act(JSONObject page, Request req) throws Exception {
        String reqctrl = req.reqctrl != null ? req.reqctrl : page.getString("reqctrl");
        JSONObject rule = page.has("actions") ? page.getJSONObject("actions").optJSONObject(reqctrl) : null;
        if (rule == null) {
            return message(MESSAGE_ERROR, "不支持的操作");
        }
        boolean xml = "xml".equals(page.optString("reply"));
        JSONObject check = rule.optJSONObject("check");
        for (Iterator<String> keys = check == null ? new ArrayList<String>().iterator() : check.keys(); keys.hasNext(); ) {
            String column = keys.next();
            if (!req.ctrls.getOrDefault(column, "").matches(check.getString(column))) {
                return xml ? xml(rule.optInt("errorCode", -1), rule.getString("invalid"), rule, null)
                        : message(MESSAGE_ERROR, rule.getString("invalid"));
            }
        }
        List<JSONObject> table = tables.get(rule.optString("table", page.getString("table")));
        JSONArray match = rule.optJSONArray("match");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : table) {
            boolean same = match != null;
            for (int i = 0; match != null && i < match.length(); i++) {
                String column = match.getString(i);
                same &= row.optString(column).equals(req.ctrls.get(column));
            }
            if (same) {
                found.add(row);
            }
        }
        String op = rule.getString("op");
        if (!"insert".equals(op) && found.isEmpty()) {
            return xml ? xml(rule.optInt("errorCode", -1), rule.optString("missing"), rule, null)
                    : message(MESSAGE_ERROR, rule.optString("missing", "委托不存在"));
        }
        if ("insert".equals(op) && rule.has("exists") && !found.isEmpty()) {
            return xml ? xml(rule.optInt("errorCode", -1), rule.getString("exists"), rule, null)
                    : message(MESSAGE_ERROR, rule.getString("exists"));
        }
        JSONObject set = rule.optJSONObject("set");
        if ("delete".equals(op)) {
            table.removeAll(found);
        } else if ("update".equals(op)) {
            for (JSONObject row : found) {
                for (Iterator<String> keys = set.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    row.put(key, set.get(key));
                }
            }
        } else if ("insert".equals(op)) {
            JSONObject row = new JSONObject();
            for (Map.Entry<String, String> ctrl : req.ctrls.entrySet()) {
                row.put(ctrl.getKey(), ctrl.getValue());
            }
            for (Iterator<String> keys = set == null ? new ArrayList<String>().iterator() : set.keys(); keys.hasNext(); ) {
                String key = keys.next();
                row.put(key, "#digits6".equals(set.get(key)) ? String.format("%06d", random.nextInt(1000000)) : set.get(key));
            }
            table.add(row);
            found.add(row);
            if (rule.has("notify")) {
                System.out.println("trade-server: SMS to " + row.optString(rule.getString("notify")) + ": " + row);
            }
        }
        if (xml) {
            return xml(rule.optInt("okCode", 0), rule.getString("ok"), rule, found.get(0));
        }
        return message(rule.optInt("okId", MESSAGE_OK), rule.getString("ok"));
    }

    /** A resource reply of data type 4: {@code <ret code msg .../>} in GBK, attributes from the row. */
    private static JSONObject xml(int code, String msg, JSONObject rule, JSONObject row) throws Exception {
        StringBuilder ret = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?><ret code=\"")
                .append(code).append("\" msg=\"").append(escape(msg)).append('"');
        JSONObject attrs = rule.optJSONObject("attrs");
        for (Iterator<String> keys = attrs == null || row == null ? new ArrayList<String>().iterator() : attrs.keys(); keys.hasNext(); ) {
            String attr = keys.next();
            ret.append(' ').append(attr).append("=\"").append(escape(row.optString(attrs.getString(attr)))).append('"');
        }
        return new JSONObject().put("type", "data").put("dataType", 4).put("charset", "GBK")
                .put("data", ret.append("/>").toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JSONObject message(int id, String content) throws Exception {
        return new JSONObject().put("type", "text").put("id", id).put("caption", "系统信息").put("content", content);
    }

    /** The request text: key=value lines, with ctrlid_i/ctrlvalue_i pairs and reqctrl. */
    static class Request {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> ctrls = new LinkedHashMap<>();
        final String reqctrl;

        Request(String text) {
            for (String line : text.split("\r?\n")) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    params.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
            for (int i = 0; params.containsKey("ctrlid_" + i); i++) {
                ctrls.put(params.get("ctrlid_" + i), params.getOrDefault("ctrlvalue_" + i, ""));
            }
            reqctrl = params.get("reqctrl");
        }

        int intCtrl(int id, int fallback) {
            try {
                return Integer.parseInt(ctrls.get(String.valueOf(id)));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }
}
