package unnamed;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The trading day a piece of account data belongs to (yyyyMMdd). */
public class DataStamp implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String day;

    public DataStamp(String day) {
        this.day = day;
    }

    public static DataStamp today() {
        return new DataStamp(new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()));
    }
}
