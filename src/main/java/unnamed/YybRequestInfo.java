package unnamed;

/**
 * A login request: the values the login page collected, in the slots the request carries
 * (verify code, remember flag, account, offer type, customer type, password, branch address
 * group, ...), and the server's reply once it came.
 */
public class YybRequestInfo {
    public final String verifyCode;
    public final String remember;
    public final String account;
    public final String offerType;
    public final String customerType;
    public final String password;
    public final String qsContent;
    public final Object extra;
    public final boolean addTrustPoint;
    public final String version;
    public final boolean yybAuthen;
    public int accountType;
    public String accountNum;
    public String loginDev;
    public int priority;
    public String tag;
    public String extraData;
    public int extraCode;
    public String extraInfo;
    public String bindAccountId;
    public String bindAccountKey;
    /** The login reply's data (key=value lines), set when it arrives. */
    public String response;

    public YybRequestInfo(String verifyCode, String remember, String account, String offerType,
            String customerType, String password, String qsContent, Object extra, boolean addTrustPoint,
            String version, boolean yybAuthen) {
        this.verifyCode = verifyCode;
        this.remember = remember;
        this.account = account;
        this.offerType = offerType;
        this.customerType = customerType;
        this.password = password;
        this.qsContent = qsContent;
        this.extra = extra;
        this.addTrustPoint = addTrustPoint;
        this.version = version;
        this.yybAuthen = yybAuthen;
    }

    /** The branch's address group the request goes to; null without a branch. */
    public static String buildQsContent(YybInfo yybInfo) {
        return yybInfo == null ? null : yybInfo.key;
    }

    /** The key of the branch. */
    public static String buildKey(YybInfo yybInfo) {
        return yybInfo == null ? "" : yybInfo.key;
    }
}
