/*
 * Common shape of request data: a string body plus a Payload that holds a URL, a text and named
 * multipart bodies. The other interfaces here add more payloads on top of it.
 */
package unnamed;

import java.util.HashMap;

import org.apache.http.entity.mime.content.ContentBody;

public interface RequestData {
    String getBody();
    void setBody(String body);
    Payload getPayload();

    class Payload {
        public String url;
        public String text;
        public HashMap<String, ContentBody> parts;
    }
}
