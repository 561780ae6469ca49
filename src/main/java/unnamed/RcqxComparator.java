package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Orders lending periods as the full option list orders them; unknown ones go last.
 */
public class RcqxComparator implements Comparator<String> {
    private final List<String> order;

    public RcqxComparator(String[] order) {
        this.order = Arrays.asList(order);
    }

    @Override
    public int compare(String a, String b) {
        return Integer.compare(rank(a), rank(b));
    }

    private int rank(String rcqx) {
        int i = order.indexOf(rcqx);
        return i < 0 ? Integer.MAX_VALUE : i;
    }
}
