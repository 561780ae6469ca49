package unnamed;

/**
 * The sector lists' settings: the fields their rows show, where their requests go and the frames
 * they show in.
 */
public class BankuaiConfig {
    /** Stats name prefixes: market, sector list, sector list page. */
    public static final String[] cbasPrefixes = {"hangqing.", "hangqing_bankuai.", "hangqing_bankuai_"};

    /** Name, code, sector id, price, change, market. */
    public static final int[] requestColumns = {55, 4, 34338, 10, 34818, 2219};

    /** The frame of the sector list (the market tab) and of one group's full list. */
    public static final int FRAME_BANKUAI = 2205;
    public static final int FRAME_BANKUAI_MORE = 2206;

    /** The server page answering the sector list requests. */
    public static final int PAGE_BANKUAI = 1205;

    /** The list type of the sector lists' request clients. */
    public static final int TYPE_BANKUAI = 2;

    public static int frameIdOf(int type) {
        return FRAME_BANKUAI;
    }

    public static int pageIdOf(int type) {
        return PAGE_BANKUAI;
    }
}
