package unnamed;

/**
 * The titles of the sector list's groups, by group index.
 */
public class BankuaiNames {
    public static final String[] titles = {"行业板块", "概念板块"};
}
