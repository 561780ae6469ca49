package unnamed;

/** The trading account whose data a cache keeps. */
public interface WeituoContext {
    String getAccountId();
}
