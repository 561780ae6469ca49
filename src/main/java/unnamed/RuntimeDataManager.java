package unnamed;

/**
 * What the app knows while it runs: login states, market status and the like.
 */
public class RuntimeDataManager {
    private String marketStatus;
    private long marketStatusTime;
    private boolean techChanged;
    private final CfqSetting cfqSetting = new CfqSetting();

    /** The K-line's price adjustment: 10 fu (adjusted), 0 chu (ex-rights). */
    public static class CfqSetting {
        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
    private boolean loginHidden;

    public void setMarketStatus(String marketStatus) {
        this.marketStatus = marketStatus;
    }

    public String getMarketStatus() {
        return marketStatus;
    }

    public void setMarketStatusTime(long marketStatusTime) {
        this.marketStatusTime = marketStatusTime;
    }

    public long getMarketStatusTime() {
        return marketStatusTime;
    }

    public void setTechChanged(boolean techChanged) {
        this.techChanged = techChanged;
    }

    public boolean isTechChanged() {
        return techChanged;
    }

    public CfqSetting getCfqSetting() {
        return cfqSetting;
    }

    // The trading login's state.
    private static final int DEFAULT_LOGIN_STATUS = 0;
    private RuntimeDataCallback runtimeCallback;
    private boolean loginSucceeded;
    private boolean reloginNeeded;
    private boolean showBindPhoneTip = true;
    private boolean weituoLoginPending;
    private boolean accountSwitched;
    private boolean weituoLoginFinished;
    private boolean creditLogin;
    private boolean normalLogin = true;
    private int loginStatus = DEFAULT_LOGIN_STATUS;
    private Object lastLoginInfo;
    private boolean yybReset;
    private boolean needRequestYyb;
    private boolean yybSelected;

    public void setRuntimeCallback(RuntimeDataCallback callback) {
        runtimeCallback = callback;
    }

    /** Whether a trading account is logged in. */
    public boolean isWeituoLoggedIn() {
        return loginSucceeded;
    }

    public void setLoginSucceeded(boolean loginSucceeded) {
        this.loginSucceeded = loginSucceeded;
    }

    public boolean isReloginNeeded() {
        return reloginNeeded;
    }

    public void setReloginNeeded(boolean reloginNeeded) {
        this.reloginNeeded = reloginNeeded;
    }

    public boolean isShowBindPhoneTip() {
        return showBindPhoneTip;
    }

    public void setWeituoLoginPending(boolean pending) {
        weituoLoginPending = pending;
    }

    public void setAccountSwitched(boolean switched) {
        accountSwitched = switched;
    }

    public void setWeituoLoginFinished(boolean finished) {
        weituoLoginFinished = finished;
    }

    public void setCreditLogin(boolean creditLogin) {
        this.creditLogin = creditLogin;
    }

    public void setNormalLogin(boolean normalLogin) {
        this.normalLogin = normalLogin;
    }

    public int getDefaultLoginStatus() {
        return DEFAULT_LOGIN_STATUS;
    }

    public void setLoginStatus(int status) {
        loginStatus = status;
    }

    public void setLastLoginInfo(Object info) {
        lastLoginInfo = info;
    }

    public void setYybReset(boolean reset) {
        yybReset = reset;
    }

    public void setNeedRequestYyb(boolean need) {
        needRequestYyb = need;
    }

    public void setYybSelected(boolean selected) {
        yybSelected = selected;
    }

    /** A credit (xyyyb) login is waiting for its branch page. */
    public boolean needsXyyybPage() {
        return creditLogin && weituoLoginPending && !normalLogin;
    }

    /** Logged in, but the branch data has to be asked for again. */
    public boolean needsAccountPage() {
        return loginSucceeded && needRequestYyb;
    }

    /** Logged in with the branch data there. */
    public boolean isAllDataReady() {
        return loginSucceeded && !needRequestYyb;
    }

    /** Whether the user centre hides its login entry. */
    public boolean isLoginHidden() {
        return loginHidden;
    }

    // The trading first page's state: a pending quote-page trade call and the credit login.
    private boolean callAnswered;
    private StockRowData stockRowData;
    private int callState;
    private boolean hbjjPending;
    private boolean rzrqLoggedIn;

    /** The stock trading account is logged in. */
    public boolean isStockStateReady() {
        return isWeituoLoggedIn();
    }

    public void setCallAnswered(boolean answered) {
        callAnswered = answered;
    }

    public StockRowData getStockRowData() {
        return stockRowData;
    }

    public int getCallState() {
        return callState;
    }

    public boolean isHbjjPending() {
        return hbjjPending;
    }

    public boolean isRzrqLoggedIn() {
        return rzrqLoggedIn;
    }

    public void setRzrqLoggedIn(boolean loggedIn) {
        rzrqLoggedIn = loggedIn;
    }

    /** The credit account is logged in already: its pages open without a second login. */
    public boolean needsRzrqRelogin() {
        return creditLogin;
    }
}
