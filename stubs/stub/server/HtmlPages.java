package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Part of the stand-in servers (QuoteWebServer, KaihuServer): the plain web pages their seed data
 * name, kept by path under "pages" as {title, text: [paragraphs]}. A GET of such a path answers
 * the page as HTML built from them.
 */
public final class HtmlPages {

    private final Map<String, JSONObject> pages = new HashMap<>();

    /** Takes the pages of a seed again. */
    public synchronized void reset(JSONObject seed) throws Exception {
        pages.clear();
        JSONObject seeded = seed.optJSONObject("pages");
        if (seeded != null) {
            for (Iterator<String> paths = seeded.keys(); paths.hasNext(); ) {
                String path = paths.next();
                pages.put(path, seeded.getJSONObject(path));
            }
        }
    }

    /** Answers the request with its page and returns true, or returns false when it asks for none. */
    public boolean serve(HttpExchange exchange) throws IOException {
        JSONObject page;
        synchronized (this) {
            page = "GET".equals(exchange.getRequestMethod()) ? pages.get(exchange.getRequestURI().getPath()) : null;
        }
        if (page == null) {
            return false;
        }
        String title = page.optString("title");
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head>\n<body><h1>").append(title).append("</h1>\n");
        JSONArray text = page.optJSONArray("text");
        for (int i = 0; text != null && i < text.length(); i++) {
            html.append("<p>").append(text.optString(i)).append("</p>\n");
        }
        byte[] body = html.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        return true;
    }
}
