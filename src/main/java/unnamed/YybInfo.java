package unnamed;

/**
 * A sales office (营业部) of a trading account.
 */
public class YybInfo {
    public String name;
}
