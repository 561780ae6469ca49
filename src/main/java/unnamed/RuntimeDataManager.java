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
}
