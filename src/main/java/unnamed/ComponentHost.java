package unnamed;

/**
 * A component that talks to the server: the container calls request() when its page shows,
 * and the replies to its instance id come to receive().
 */
public interface ComponentHost {
    void receive(StuffStruct data);

    void request();
}
