package unnamed;

/**
 * A broker's (qsid) account-opening config: its name, the text of its contact link and the
 * address of its own entry page (string resources).
 */
public class HkUsQsConfig {
    private final String qsid;
    private final int titleRes;
    private final int linkTextRes;
    private final int entryUrlRes;

    public HkUsQsConfig(String qsid, int titleRes, int linkTextRes, int entryUrlRes) {
        this.qsid = qsid;
        this.titleRes = titleRes;
        this.linkTextRes = linkTextRes;
        this.entryUrlRes = entryUrlRes;
    }

    public String getQsid() {
        return qsid;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getLinkTextRes() {
        return linkTextRes;
    }

    public int getEntryUrlRes() {
        return entryUrlRes;
    }
}
