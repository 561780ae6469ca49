package unnamed;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 of the trading server's encoded contents (agreement texts).
 */
public class Base64WeituoUtil {

    /** The text the Base64 content holds, read in the charset. */
    public static String base64DecodeString(String content, String charset) {
        if (content == null) {
            return null;
        }
        return new String(Base64.decode(content, Base64.DEFAULT), Charset.forName(charset));
    }
}
