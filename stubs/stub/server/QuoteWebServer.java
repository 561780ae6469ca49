package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for the quote web server that the app's settings URLs name, which can't be had. It
 * answers the sector analysis query (GET /bankuai/analyse?code=...) from its state, seeded from
 * quote-web.json beside it: a known sector gets {success:"true", message:"ok", data:"[{url}]"}
 * with the URL of its analysis page; an unknown or missing code gets success "false" with the
 * reason.
 */
public class QuoteWebServer {

    private static QuoteWebServer running;

    private final HttpServer server;
    private final Map<String, String> analysisUrls = new HashMap<>();

    /** The server at the port, started on the first call, with its state as the seed has it. */
    public static synchronized QuoteWebServer start(int port) throws Exception {
        if (running == null) {
            running = new QuoteWebServer(port);
        }
        running.reset();
        return running;
    }

    private QuoteWebServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/bankuai/analyse", this::analyse);
        server.start();
    }

    /** Loads the seed data again. */
    public synchronized void reset() throws Exception {
        JSONObject seed;
        try (InputStream in = QuoteWebServer.class.getResourceAsStream("quote-web.json")) {
            seed = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        analysisUrls.clear();
        JSONObject sectors = seed.getJSONObject("sectorAnalysis");
        for (Iterator<String> codes = sectors.keys(); codes.hasNext(); ) {
            String code = codes.next();
            analysisUrls.put(code, sectors.getString(code));
        }
    }

    private void analyse(HttpExchange exchange) throws java.io.IOException {
        String code = query(exchange).get("code");
        JSONObject reply = new JSONObject();
        try {
            String url;
            synchronized (this) {
                url = code == null ? null : analysisUrls.get(code);
            }
            if (code == null || code.isEmpty()) {
                reply.put("success", "false").put("message", "缺少板块代码");
            } else if (url == null) {
                reply.put("success", "false").put("message", "没有板块" + code + "的分析");
            } else {
                reply.put("success", "true").put("message", "ok")
                        .put("data", new JSONArray().put(new JSONObject().put("url", url)).toString());
            }
        } catch (Exception e) {
            throw new java.io.IOException(e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
