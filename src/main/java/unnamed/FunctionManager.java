package unnamed;

import android.content.Context;

import com.evtanix.plat.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The broker's function flags (res/values/functions.xml, "name=value" items): which functions
 * the app offers and how.
 */
public class FunctionManager {
    private final Map<String, Integer> values = new HashMap<>();

    public FunctionManager(Context context) {
        for (String item : context.getResources().getStringArray(R.array.function_flags)) {
            int eq = item.indexOf('=');
            values.put(item.substring(0, eq), Integer.parseInt(item.substring(eq + 1)));
        }
    }

    public int getFunctionValue(String name, int defaultValue) {
        Integer value = values.get(name);
        return value == null ? defaultValue : value;
    }

    /** Sets a flag for the rest of the run (as a broker's configuration update would). */
    public void setFunctionValue(String name, int value) {
        values.put(name, value);
    }
}
