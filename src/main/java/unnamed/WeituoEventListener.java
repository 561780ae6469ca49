package unnamed;

/**
 * A listener of trading events, by name.
 */
public class WeituoEventListener {
    public String name;
}
