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
 * the app's socket protocol (length-prefixed UTF-8 JSON) from that state; a reply carries the
 * request's instance id and sequence number back.
 *
 * A query on a page answers the rows of the page's table, filtered by the request's parameters and
 * ctrl values, in the window that ctrl 36694 (first row) and 36695 (count) ask for, and in the
 * 3619/3620 date range where the page has a date column. An action (reqctrl=N) runs the page's
 * rule for N: it finds the rows its ctrl values name, checks them, changes them and answers a
 * message; what it can't find or accept is answered with an error message. A page with "submit"
 * runs that rule for every request; "ctrlColumns" filters a query's ctrl by another column,
 * "prefixParams" keeps the rows where one of the listed columns begins with the parameter's value,
 * and a rule's match "ctrl=column" compares a ctrl with another column; an update rule's "copy"
 * columns take the request's ctrl values of the same ids (or, written "ctrl=column", of another
 * id). A page that appends (the log pages) adds a row of the named request parameters to its
 * table. A page with an "order" rule takes every request as an order: its ctrl values are lists
 * (split by the rule's "split"), one order per item, each checked against rows of other tables
 * ("checks": the row its values match must be there, or with "found" must not, and its columns
 * bound the item's values) and then inserted; the answer has one line per item ("_" between), or
 * with the error id the refusals line by line when none went through. A check with "deduct"
 * (column -> ctrl) takes an accepted item's value off that column of the row it matched (what is
 * left to lend or sell).
 *
 * A page's "submit" rule name, a rule's "ok" text and its "set" values may name ctrl values as
 * {ctrl id}: the rule is picked by, and the row and answer take, the values the request sent.
 *
 * A page with "ctrls" (and no "columns") answers a query with ctrl values instead of rows: each
 * ctrl is the lines of a table's rows (their columns joined), of the rows whose columns equal the
 * request's ctrls where the ctrl names a "match". A page's "actionParam" names a request
 * parameter whose value picks the rule, as reqctrl does; a rule's "index" (a parameter or ctrl)
 * picks the row at that position among the rows it matches (all without a match); the rule op
 * "query" answers the page's rows. The "login" rule finds the account row its ctrl values
 * match and checks the password ctrl against the row, or against the session key this connection
 * was given at an earlier login of the account; it answers the row's "reply" columns and the
 * session key as login data (with "okId", a message of that id instead), and a wrong password
 * or an unknown account as an error message.
 *
 * A rule's "deduct" (column -> ctrl), where the request sends the ctrl, takes that amount off the
 * found row's column within the rule's "conds" (as an order check's), and carries out its op only
 * on a row with nothing left. A rule's match and check read a request parameter where no ctrl of
 * that id was sent; the query of a "url" parameter gives parameters too. A login rule with
 * "current" makes the account the connection's current one: a page's "accountColumn" keeps the
 * rows of that account.
 *
 * A page is looked up as "frame/page" first, then by its page id. A page with "reply": "xml"
 * answers as the login servers do: GBK XML {@code <ret code=".." msg=".." .../>}, code "okCode"
 * (0) or "errorCode" (-1), with attributes taken from the row ("attrs": attribute -> column), or
 * from the request parameter of that name where the row has no such column.
 *
 * A page with "resource" answers with its table's first row as JSON resource data of that data
 * type (in the page's "charset"). A page's "dateCtrls" names the ctrls of its date range when
 * they are not 3619/3620. A rule with op "query" answers the page's rows (a query that names a
 * reqctrl), and a rule's "where" keeps only the found rows whose columns hold those values.
 */
public class TradeServer {

    static final int CTRL_FIRST_ROW = 36694;
    static final int CTRL_ROW_COUNT = 36695;
    static final int CTRL_DATE_FROM = 3619;
    static final int CTRL_DATE_TO = 3620;
    static final int MESSAGE_OK = 3004;
    static final int MESSAGE_ERROR = 3005;

    /** The sessions' key of the account a "current" login rule logged in last. */
    static final String CURRENT_ACCOUNT = "";

    private static TradeServer running;

    private JSONObject pages;
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private final java.util.Random random = new java.util.Random();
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
        JSONObject page = pages.optJSONObject(request.getInt("frame") + "/" + request.getInt("page"));
        if (page == null) {
            page = pages.optJSONObject(String.valueOf(request.getInt("page")));
        }
        if (page == null) {
            reply = message(MESSAGE_ERROR, "不支持的请求");
        } else if (req.reqctrl != null || page.has("submit") || req.params.containsKey(page.optString("actionParam", "-"))) {
            reply = act(page, req, sessions);
        } else if (page.has("append")) {
            reply = append(page, req);
        } else if (page.has("order")) {
            reply = order(page, page.getJSONObject("order"), req);
        } else if (page.has("resource")) {
            JSONObject row = tables.get(page.getString("table")).get(0);
            reply = new JSONObject().put("type", "resource").put("dataType", page.getInt("resource"))
                    .put("charset", page.optString("charset", "UTF-8")).put("data", row.toString());
        } else if (page.has("ctrls") && !page.has("columns")) {
            reply = ctrls(page, req);
        } else {
            reply = query(page, req, sessions);
        }
        reply.put("instance", request.getInt("instance"));
        reply.put("seq", request.optInt("seq"));
        reply.put("frame", request.optInt("frame"));
        reply.put("page", request.optInt("page"));
        return reply;
    }

    private JSONObject query(JSONObject page, Request req, Map<String, String> sessions) throws Exception {
        JSONArray columns = page.getJSONArray("columns");
        JSONObject params = page.optJSONObject("params");
        JSONObject ctrlColumns = page.optJSONObject("ctrlColumns");
        JSONObject prefixParams = page.optJSONObject("prefixParams");
        String dateColumn = page.optString("dateColumn", null);
        String accountColumn = page.optString("accountColumn", null);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : tables.get(page.getString("table"))) {
            // "accountColumn": the rows of the account this connection logged in last
            boolean keep = accountColumn == null || row.optString(accountColumn).equals(sessions.get(CURRENT_ACCOUNT));
            for (Map.Entry<String, String> param : req.params.entrySet()) {
                if (params != null && params.has(param.getKey())) {
                    keep &= param.getValue().equals(row.optString(params.getString(param.getKey())));
                }
            }
            for (Map.Entry<String, String> param : req.params.entrySet()) {
                JSONArray prefixOf = prefixParams != null ? prefixParams.optJSONArray(param.getKey()) : null;
                if (prefixOf != null) {
                    boolean any = false;
                    for (int c = 0; c < prefixOf.length(); c++) {
                        any |= row.optString(prefixOf.getString(c)).startsWith(param.getValue());
                    }
                    keep &= any;
                }
            }
            for (Map.Entry<String, String> ctrl : req.ctrls.entrySet()) {
                String column = ctrlColumns != null ? ctrlColumns.optString(ctrl.getKey(), ctrl.getKey()) : ctrl.getKey();
                if (row.has(column) && !ctrl.getValue().isEmpty()) {
                    keep &= ctrl.getValue().equals(row.optString(column));
                }
            }
            if (dateColumn != null) {
                String date = row.optString(dateColumn);
                JSONArray dateCtrls = page.optJSONArray("dateCtrls");
                String from = req.ctrls.get(dateCtrls != null ? dateCtrls.getString(0) : String.valueOf(CTRL_DATE_FROM));
                String to = req.ctrls.get(dateCtrls != null ? dateCtrls.getString(1) : String.valueOf(CTRL_DATE_TO));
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
                .put("start", start).put("total", rows.size()).put("title", page.optString("title"));
    }

    /** The page's ctrl values, each the lines of its table's rows, with selected index 0. */
    private JSONObject ctrls(JSONObject page, Request req) throws Exception {
        JSONObject spec = page.getJSONObject("ctrls");
        JSONObject ctrls = new JSONObject();
        JSONObject flags = new JSONObject();
        for (Iterator<String> ids = spec.keys(); ids.hasNext(); ) {
            String id = ids.next();
            JSONObject source = spec.getJSONObject(id);
            JSONArray columns = source.getJSONArray("columns");
            JSONObject match = source.optJSONObject("match");
            StringBuilder lines = new StringBuilder();
            for (JSONObject row : tables.get(source.getString("table"))) {
                boolean same = true;
                for (Iterator<String> keys = match == null ? new ArrayList<String>().iterator() : match.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    same &= row.optString(match.getString(key)).equals(req.ctrls.get(key));
                }
                if (!same) {
                    continue;
                }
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
        String ruleName = req.reqctrl != null ? req.reqctrl
                : page.has("submit") ? fill(page.getString("submit"), req.ctrls) : req.params.get(page.getString("actionParam"));
        JSONObject rule = page.has("actions") ? page.getJSONObject("actions").optJSONObject(ruleName) : null;
        if (rule == null) {
            return message(MESSAGE_ERROR, "不支持的操作");
        }
        if ("ctrls".equals(rule.getString("op"))) {
            return ctrls(page, req);
        }
        if ("query".equals(rule.getString("op"))) {
            return query(page, req, sessions);
        }
        boolean xml = "xml".equals(page.optString("reply"));
        JSONObject check = rule.optJSONObject("check");
        for (Iterator<String> keys = check == null ? new ArrayList<String>().iterator() : check.keys(); keys.hasNext(); ) {
            String column = keys.next();
            if (!java.util.Objects.toString(req.value(column), "").matches(check.getString(column))) {
                return xml ? xml(rule.optInt("errorCode", -1), rule.getString("invalid"), rule, null, req)
                        : message(rule.optInt("errorId", MESSAGE_ERROR), rule.getString("invalid"));
            }
        }
        List<JSONObject> table = tables.get(rule.optString("table", page.getString("table")));
        JSONArray match = rule.optJSONArray("match");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : table) {
            boolean same = match != null;
            for (int i = 0; match != null && i < match.length(); i++) {
                // "ctrl" matches the column of the same id, "ctrl=column" another column
                String[] pair = match.getString(i).split("=");
                same &= row.optString(pair[pair.length - 1]).equals(req.value(pair[0]));
            }
            JSONObject where = rule.optJSONObject("where");
            for (Iterator<String> keys = where == null ? new ArrayList<String>().iterator() : where.keys(); keys.hasNext(); ) {
                String key = keys.next();
                same &= row.optString(key).equals(where.getString(key));
            }
            if (same) {
                found.add(row);
            }
        }
        if (rule.has("index")) {
            // the row at the position a parameter or ctrl names, among those the match keeps
            String name = rule.getString("index");
            String value = req.params.containsKey(name) ? req.params.get(name) : req.ctrls.get(name);
            int index;
            try {
                index = Integer.parseInt(value.trim());
            } catch (RuntimeException e) {
                index = -1;
            }
            List<JSONObject> kept = match == null ? table : found;
            found = index >= 0 && index < kept.size() ? new ArrayList<>(kept.subList(index, index + 1)) : new ArrayList<>();
        }
        String op = rule.getString("op");
        if (!"insert".equals(op) && found.isEmpty()) {
            return xml ? xml(rule.optInt("errorCode", -1), rule.optString("missing"), rule, null, req)
                    : message(rule.optInt("errorId", MESSAGE_ERROR), rule.optString("missing", "委托不存在"));
        }
        if ("insert".equals(op) && rule.has("exists") && !found.isEmpty()) {
            return xml ? xml(rule.optInt("errorCode", -1), rule.getString("exists"), rule, null, req)
                    : message(MESSAGE_ERROR, rule.getString("exists"));
        }
        if ("login".equals(op)) {
            return login(rule, req, found.get(0), sessions);
        }
        // "deduct" (column -> ctrl): a request that sends the ctrl takes that much off the found
        // row's column, within the rule's "conds"; the op is carried out once nothing is left
        JSONObject deduct = rule.optJSONObject("deduct");
        if (deduct != null && req.ctrls.containsKey(deduct.getString(deduct.keys().next()))) {
            String refusal = refusal(rule.optJSONArray("conds"), req.ctrls, found.get(0));
            if (refusal != null) {
                return message(rule.optInt("errorId", MESSAGE_ERROR), fill(refusal, req.ctrls));
            }
            if (subtract(found.get(0), deduct, req.ctrls).signum() > 0) {
                return message(rule.optInt("okId", MESSAGE_OK), fill(rule.getString("ok"), req.ctrls));
            }
        }
        JSONObject set = rule.optJSONObject("set");
        if ("delete".equals(op)) {
            table.removeAll(found);
        } else if ("update".equals(op)) {
            JSONArray copy = rule.optJSONArray("copy");
            for (JSONObject row : found) {
                for (Iterator<String> keys = set == null ? new ArrayList<String>().iterator() : set.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    row.put(key, fill(set.getString(key), req.ctrls));
                }
                // "copy": columns that take the request's ctrl value of the same id ("ctrl=column":
                // of another column), where sent
                for (int i = 0; copy != null && i < copy.length(); i++) {
                    String[] pair = copy.getString(i).split("=");
                    String value = req.ctrls.get(pair[0]);
                    if (value != null && !value.isEmpty()) {
                        row.put(pair[pair.length - 1], value);
                    }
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
            return xml(rule.optInt("okCode", 0), rule.getString("ok"), rule, found.get(0), req);
        }
        return message(rule.optInt("okId", MESSAGE_OK), fill(rule.getString("ok"), req.ctrls));
    }

    /**
     * A resource reply of data type 4: {@code <ret code msg .../>} in GBK, attributes from the row,
     * or from the request's parameter of that name where the row (or a row) has no such column.
     */
    private static JSONObject xml(int code, String msg, JSONObject rule, JSONObject row, Request req) throws Exception {
        StringBuilder ret = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?><ret code=\"")
                .append(code).append("\" msg=\"").append(escape(msg)).append('"');
        JSONObject attrs = rule.optJSONObject("attrs");
        for (Iterator<String> keys = attrs == null ? new ArrayList<String>().iterator() : attrs.keys(); keys.hasNext(); ) {
            String attr = keys.next();
            String column = attrs.getString(attr);
            String value = row != null && row.has(column) ? row.optString(column) : req.params.get(column);
            if (value != null) {
                ret.append(' ').append(attr).append("=\"").append(escape(value)).append('"');
            }
        }
        return new JSONObject().put("type", "data").put("dataType", 4).put("charset", "GBK")
                .put("data", ret.append("/>").toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Adds a row of the request's named parameters to the page's table; each must be given. */
    private JSONObject append(JSONObject page, Request req) throws Exception {
        JSONArray names = page.getJSONArray("append");
        JSONObject row = new JSONObject();
        for (int i = 0; i < names.length(); i++) {
            String value = req.params.get(names.getString(i));
            if (value == null || value.isEmpty()) {
                return message(MESSAGE_ERROR, page.optString("missing", "缺少参数"));
            }
            row.put(names.getString(i), value);
        }
        tables.get(page.getString("table")).add(row);
        return message(page.optInt("okId", MESSAGE_OK), page.getString("ok"));
    }

    private JSONObject order(JSONObject page, JSONObject rule, Request req) throws Exception {
        Map<String, String[]> lists = new LinkedHashMap<>();
        int count = -1;
        for (Map.Entry<String, String> ctrl : req.ctrls.entrySet()) {
            String[] items = rule.has("split") ? ctrl.getValue().split(java.util.regex.Pattern.quote(rule.getString("split")))
                    : new String[]{ctrl.getValue()};
            if (count >= 0 && items.length != count) {
                return message(MESSAGE_ERROR, rule.optString("mismatch", "委托数据有误"));
            }
            count = items.length;
            lists.put(ctrl.getKey(), items);
        }
        if (count <= 0 || lists.values().iterator().next()[0].isEmpty()) {
            return message(MESSAGE_ERROR, rule.optString("empty", "没有委托内容"));
        }
        List<String> lines = new ArrayList<>();
        boolean anyDone = false;
        for (int i = 0; i < count; i++) {
            Map<String, String> item = new LinkedHashMap<>();
            for (Map.Entry<String, String[]> list : lists.entrySet()) {
                item.put(list.getKey(), list.getValue()[i].trim());
            }
            String refusal = null;
            JSONArray checks = rule.optJSONArray("checks");
            for (int c = 0; checks != null && c < checks.length() && refusal == null; c++) {
                refusal = check(checks.getJSONObject(c), item);
            }
            if (refusal == null) {
                JSONObject row = new JSONObject();
                for (Map.Entry<String, String> value : item.entrySet()) {
                    row.put(value.getKey(), value.getValue());
                }
                JSONObject set = rule.optJSONObject("set");
                for (Iterator<String> keys = set == null ? new ArrayList<String>().iterator() : set.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    row.put(key, set.get(key));
                }
                tables.get(page.getString("table")).add(row);
                for (int c = 0; checks != null && c < checks.length(); c++) {
                    deduct(checks.getJSONObject(c), item);
                }
                anyDone = true;
            }
            lines.add(fill(refusal == null ? rule.getString("ok") : refusal, item));
        }
        return anyDone ? message(rule.optInt("okId", MESSAGE_OK), String.join("_", lines))
                : message(MESSAGE_ERROR, String.join("\n", lines));
    }

    /** The refusal text of one check for an order item, or null when the item passes. */
    private String check(JSONObject check, Map<String, String> item) throws Exception {
        JSONObject match = check.getJSONObject("match");
        JSONObject found = null;
        for (JSONObject row : tables.get(check.getString("table"))) {
            boolean same = true;
            for (Iterator<String> keys = match.keys(); keys.hasNext(); ) {
                String key = keys.next();
                same &= row.optString(match.getString(key)).equals(item.get(key));
            }
            if (same) {
                found = row;
                break;
            }
        }
        if (check.has("found")) {
            return found == null ? null : check.getString("found");
        }
        if (found == null) {
            return check.getString("missing");
        }
        return refusal(check.optJSONArray("conds"), item, found);
    }

    /** The text of the first of the conds the item's values break against the row, or null. */
    private static String refusal(JSONArray conds, Map<String, String> item, JSONObject found) throws Exception {
        for (int i = 0; conds != null && i < conds.length(); i++) {
            JSONObject cond = conds.getJSONObject(i);
            double value;
            double bound;
            try {
                value = Double.parseDouble(item.get(cond.getString("ctrl")));
                bound = Double.parseDouble(cond.has("value") ? cond.getString("value") : found.optString(cond.getString("column")));
            } catch (RuntimeException e) {
                return cond.getString("text");
            }
            String op = cond.getString("op");
            boolean holds = "<=".equals(op) ? value <= bound : ">".equals(op) ? value > bound
                    : "multipleOf".equals(op) && bound > 0 && value % bound == 0;
            if (!holds) {
                return cond.getString("text");
            }
        }
        return null;
    }

    /** A passed check with "deduct" (column -> ctrl) takes the item's ctrl value off its row's column. */
    private void deduct(JSONObject check, Map<String, String> item) throws Exception {
        JSONObject deduct = check.optJSONObject("deduct");
        if (deduct == null) {
            return;
        }
        JSONObject match = check.getJSONObject("match");
        for (JSONObject row : tables.get(check.getString("table"))) {
            boolean same = true;
            for (Iterator<String> keys = match.keys(); keys.hasNext(); ) {
                String key = keys.next();
                same &= row.optString(match.getString(key)).equals(item.get(key));
            }
            if (same) {
                subtract(row, deduct, item);
                return;
            }
        }
    }

    /** Takes the item's values off the row's columns (column -> ctrl); what is left of the last. */
    private static java.math.BigDecimal subtract(JSONObject row, JSONObject deduct, Map<String, String> item) throws Exception {
        java.math.BigDecimal left = java.math.BigDecimal.ZERO;
        for (Iterator<String> keys = deduct.keys(); keys.hasNext(); ) {
            String column = keys.next();
            left = new java.math.BigDecimal(row.optString(column, "0"))
                    .subtract(new java.math.BigDecimal(item.get(deduct.getString(column))));
            row.put(column, left.stripTrailingZeros().toPlainString());
        }
        return left;
    }

    /** The text with each {ctrl id} replaced by the item's value. */
    private static String fill(String text, Map<String, String> item) {
        for (Map.Entry<String, String> value : item.entrySet()) {
            text = text.replace("{" + value.getKey() + "}", value.getValue());
        }
        return text;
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
        if (rule.optBoolean("current")) {
            sessions.put(CURRENT_ACCOUNT, account);
        }
        String session = sessions.get(account);
        if (session == null) {
            session = "S" + (++sessionCount);
            sessions.put(account, session);
        }
        if (rule.has("okId")) {
            // a login its page takes by message id (the credit login: 3044)
            return message(rule.getInt("okId"), rule.getString("ok"));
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
            // the query of a "url" parameter (GB2312, as the app encodes it) gives parameters too
            String url = params.getOrDefault("url", "");
            for (String pair : url.contains("?") ? url.substring(url.indexOf('?') + 1).split("&") : new String[0]) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.putIfAbsent(pair.substring(0, eq),
                            java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.Charset.forName("GB2312")));
                }
            }
            for (int i = 0; params.containsKey("ctrlid_" + i); i++) {
                ctrls.put(params.get("ctrlid_" + i), params.getOrDefault("ctrlvalue_" + i, ""));
            }
            reqctrl = params.get("reqctrl");
        }

        /** The ctrl of that id, else the parameter of that name (null: neither was sent). */
        String value(String name) {
            return ctrls.containsKey(name) ? ctrls.get(name) : params.get(name);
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
