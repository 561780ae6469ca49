/*
 * Loads key=value settings from the app's qs_config string array. With the path constructor it
 * then loads a qs.properties file from that folder, whose keys replace the array's. getValue
 * returns null for a key found in neither.
 */
package unnamed;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The broker's configuration (res/values array qs_config, "key=value" items: qsid, qs), with a
 * user's own qs.properties under the user path taking precedence.
 */
public class ConfigReader {
    private final Properties values = new Properties();

    public ConfigReader(Context context) {
        for (String item : context.getResources().getStringArray(R.array.qs_config)) {
            // Splits at the first '=', so a value may itself contain '='.
            int eq = item.indexOf('=');
            values.setProperty(item.substring(0, eq), item.substring(eq + 1));
        }
    }

    public ConfigReader(String userPath) {
        this(HexinApplication.getInstance());
        File file = new File(userPath, "qs.properties");
        // A missing file is skipped silently. An unreadable one is logged, and the array's values
        // stand, along with any keys read before the failure.
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (Exception e) {
                Logger.error("ConfigReader", e.getMessage());
            }
        }
    }

    public String getValue(String key) {
        return values.getProperty(key);
    }
}
