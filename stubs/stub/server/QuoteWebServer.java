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
 * It also stands in for the statistics and ad services and the trading config the settings name:
 * GET /stat/... logs each request (path and query) and answers 200 with a session cookie;
 * GET /weituo/wtflag answers the trade feature-flag config it holds; GET /weituo/ad answers its
 * ads as {"ad":{id:{imgurl,jumpurl,isOpenInnerWebView}}}; GET /img/NAME.png answers a solid
 * picture whose colour comes from the name. Any other GET answers the page its seed names for
 * that path (the sector analysis pages, the ads' targets; see HtmlPages), or 404.
 */
public class QuoteWebServer {

    private static QuoteWebServer running;

    private final HttpServer server;
    private final Map<String, String> analysisUrls = new HashMap<>();
    private final java.util.List<String> statRequests = new java.util.ArrayList<>();
    private JSONObject wtFlag = new JSONObject();
    private JSONObject ads = new JSONObject();
    private final HtmlPages pages = new HtmlPages();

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
        server.createContext("/stat/", this::stat);
        server.createContext("/weituo/wtflag", exchange -> answer(exchange, 200, "application/json; charset=utf-8",
                held(() -> wtFlag).toString().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/weituo/ad", exchange -> answer(exchange, 200, "application/json; charset=utf-8",
                held(() -> new JSONObject().put("ad", ads)).toString().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/img/", this::image);
        server.createContext("/", exchange -> {
            if (!pages.serve(exchange)) {
                answer(exchange, 404, "text/plain; charset=utf-8", "no such page".getBytes(StandardCharsets.UTF_8));
            }
        });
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
        statRequests.clear();
        wtFlag = seed.optJSONObject("wtflag") == null ? new JSONObject() : seed.getJSONObject("wtflag");
        ads = seed.optJSONObject("ads") == null ? new JSONObject() : seed.getJSONObject("ads");
        pages.reset(seed);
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

    /** The statistics requests received so far, each as path?query, oldest first. */
    public synchronized java.util.List<String> statRequests() {
        return new java.util.ArrayList<>(statRequests);
    }

    /** Replaces one list of the trade feature-flag config it answers. */
    public synchronized void setWtFlag(String key, String... values) throws Exception {
        wtFlag.put(key, new JSONArray(java.util.Arrays.asList(values)));
    }

    private void stat(HttpExchange exchange) throws java.io.IOException {
        String query = exchange.getRequestURI().getRawQuery();
        int count;
        synchronized (this) {
            statRequests.add(exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
            count = statRequests.size();
        }
        exchange.getResponseHeaders().add("Set-Cookie", "statsession=" + count + "; Path=/");
        answer(exchange, 200, "text/plain; charset=utf-8", new byte[0]);
    }

    private void image(HttpExchange exchange) throws java.io.IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/".length());
        if (!name.endsWith(".png") || name.length() <= 4) {
            answer(exchange, 404, "text/plain; charset=utf-8", "no such picture".getBytes(StandardCharsets.UTF_8));
            return;
        }
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(64, 24, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int colour = java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 24; y++) {
                picture.setRGB(x, y, colour);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", png);
        answer(exchange, 200, "image/png", png.toByteArray());
    }

    private interface Held {
        Object get() throws Exception;
    }

    private synchronized Object held(Held part) throws java.io.IOException {
        try {
            return part.get();
        } catch (Exception e) {
            throw new java.io.IOException(e);
        }
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws java.io.IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
