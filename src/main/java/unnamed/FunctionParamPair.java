package unnamed;

/**
 * A stock handed to a trading page: its name and code.
 */
public class FunctionParamPair {
    public final String name;
    public final String code;

    public FunctionParamPair(String name, String code) {
        this.name = name;
        this.code = code;
    }
}
