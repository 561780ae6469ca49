package unnamed;

/**
 * A value handed to a page through parseRuntimeParam; the type says what the value is.
 */
public class RuntimeParam {
    private final int valueType;
    private final Object value;

    public RuntimeParam(int valueType, Object value) {
        this.valueType = valueType;
        this.value = value;
    }

    public int getValueType() {
        return valueType;
    }

    public Object getValue() {
        return value;
    }

    private final java.util.Map<String, Object> extras = new java.util.HashMap<>();

    /** A named value handed along with the main one. */
    public void putExtraKeyValue(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtraValue(String key) {
        return extras.get(key);
    }
}
