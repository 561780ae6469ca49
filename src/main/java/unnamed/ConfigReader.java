package unnamed;

import java.util.Properties;

/**
 * Reads a value of the broker's run-time configuration.
 */
public class ConfigReader {
    private final Properties source;

    public ConfigReader(Object configSource) {
        source = configSource instanceof Properties ? (Properties) configSource : new Properties();
    }

    public String getValue(String key) {
        return source.getProperty(key);
    }
}
