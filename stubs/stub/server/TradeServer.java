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
import java.util.HashMap;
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
 * A page with "ctrls" answers a query with ctrl values instead of rows: each ctrl is the lines of
 * a table's rows (their columns joined). The "login" rule finds the account row its ctrl values
 * match and checks the password ctrl against the row, or against the session key this connection
 * was given at an earlier login of the account; it answers the row's "reply" columns and the
 * session key as login data, and a wrong password or an unknown account as an error message.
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
    private int sessionCount;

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
            Map<String, String> sessions = new HashMap<>();
            while (true) {
                byte[] packet = new byte[in.readInt()];
                in.readFully(packet);
                JSONObject request = new JSONObject(new String(packet, StandardCharsets.UTF_8));
                byte[] reply = handle(request, sessions).toString().getBytes(StandardCharsets.UTF_8);
                out.writeInt(reply.length);
                out.write(reply);
                out.flush();
            }
        } catch (Exception e) {
            // the app closed the connection
        }
    }

    /** Answers one request of a connection without sessions. */
    public JSONObject handle(JSONObject request) throws Exception {
        return handle(request, new HashMap<>());
    }

    /** Answers one request; sessions are the connection's session keys by account. */
    public synchronized JSONObject handle(JSONObject request, Map<String, String> sessions) throws Exception {
        Request req = new Request(request.getString("text"));
        JSONObject reply;
        JSONObject page = pages.optJSONObject(String.valueOf(request.getInt("page")));
        if (page == null) {
            reply = message(MESSAGE_ERROR, "不支持的请求");
        } else if (req.reqctrl != null) {
            reply = act(page, req, sessions);
        } else if (page.has("ctrls")) {
            reply = ctrls(page);
        } else {
            reply = query(page, req);
        }
        reply.put("instance", request.getInt("instance"));
        reply.put("frame", request.optInt("frame"));
        reply.put("page", request.optInt("page"));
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

    /** The page's ctrl values, each the lines of its table's rows, with selected index 0. */
    private JSONObject ctrls(JSONObject page) throws Exception {
        JSONObject spec = page.getJSONObject("ctrls");
        JSONObject ctrls = new JSONObject();
        JSONObject flags = new JSONObject();
        for (Iterator<String> ids = spec.keys(); ids.hasNext(); ) {
            String id = ids.next();
            JSONObject source = spec.getJSONObject(id);
            JSONArray columns = source.getJSONArray("columns");
            StringBuilder lines = new StringBuilder();
            for (JSONObject row : tables.get(source.getString("table"))) {
                lines.append(lines.length() == 0 ? "" : "\n");
                for (int c = 0; c < columns.length(); c++) {
                    lines.append(row.optString(columns.getString(c)));
                }
            }
            ctrls.put(id, lines.toString());
            flags.put(id, 0);
        }
        return new JSONObject().put("type", "ctrl").put("status", 0).put("ctrls", ctrls).put("flags", flags);
    }

    private JSONObject act(JSONObject page, Request req, Map<String, String> sessions) throws Exception {
        JSONObject rule = page.has("actions") ? page.getJSONObject("actions").optJSONObject(req.reqctrl) : null;
        if (rule == null) {
            return message(MESSAGE_ERROR, "不支持的操作");
        }
        if ("ctrls".equals(rule.getString("op"))) {
            return ctrls(page);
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
            return message(rule.optInt("errorId", MESSAGE_ERROR), rule.optString("missing", "委托不存在"));
        }
        if ("login".equals(op)) {
            return login(rule, req, found.get(0), sessions);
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
                row.put(key, set.get(key));
            }
            table.add(row);
        }
        return message(rule.optInt("okId", MESSAGE_OK), rule.getString("ok"));
    }

    /** Checks the password ctrl against the row or the connection's session key of the account. */
    private JSONObject login(JSONObject rule, Request req, JSONObject row, Map<String, String> sessions) throws Exception {
        String check = rule.getString("check");
        String given = req.ctrls.get(check);
        String account = row.optString(rule.getString("account"));
        if (given == null || given.isEmpty()
                || !(given.equals(row.optString(check)) || given.equals(sessions.get(account)))) {
            return message(rule.optInt("errorId", MESSAGE_ERROR), rule.getString("wrong"));
        }
        String session = sessions.get(account);
        if (session == null) {
            session = "S" + (++sessionCount);
            sessions.put(account, session);
        }
        StringBuilder data = new StringBuilder("session=").append(session);
        JSONObject reply = rule.getJSONObject("reply");
        for (Iterator<String> keys = reply.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.append('\n').append(key).append('=').append(row.optString(reply.getString(key)));
        }
        return new JSONObject().put("type", "resource").put("dataType", 1).put("data", data.toString());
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
