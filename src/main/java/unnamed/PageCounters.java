/*
 * Holds three independent ints, index, count and limit, behind plain accessors, with no range
 * checks; all three start at zero.
 */
package unnamed;

public class PageCounters {
    private int index;
    private int count;
    private int limit;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
