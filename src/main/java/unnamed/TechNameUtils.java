package unnamed;

import java.util.List;

/**
 * The K-line indicators' names by id: the short name on the toolbar's list and the label shown
 * once one is picked.
 */
public class TechNameUtils {

    private static final int[] IDS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    private static final String[] NAMES = {"VOL", "MACD", "KDJ", "RSI", "BOLL", "WR", "DMI", "BIAS", "OBV", "CCI"};
    private static final String[] LABELS = {"成交量", "MACD", "KDJ", "RSI", "BOLL", "WR", "DMI", "BIAS", "OBV", "CCI"};

    public static String[] getTechNames(List<Integer> techIds, boolean label) {
        String[] names = new String[techIds.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = getTechName(techIds.get(i), label);
        }
        return names;
    }

    /** The name of the id; an unknown id gives its number. */
    public static String getTechName(int techId, boolean label) {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == techId) {
                return label ? LABELS[i] : NAMES[i];
            }
        }
        return String.valueOf(techId);
    }
}
