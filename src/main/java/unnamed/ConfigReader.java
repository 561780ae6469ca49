package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the app's config text: one "key=value" a line.
 */
public class ConfigReader {

    private final Map<String, String> values = new HashMap<>();

    public ConfigReader(String text) {
        if (text != null) {
            for (String line : text.split("\r?\n")) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        }
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
