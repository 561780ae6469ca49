package unnamed;

/**
 * What the app knows while it runs: login states, market status and the like.
 */
public class RuntimeDataManager {
    private String marketStatus;
    private long marketStatusTime;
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

    /** Whether the user centre hides its login entry. */
    public boolean isLoginHidden() {
        return loginHidden;
    }
}
