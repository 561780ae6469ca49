package unnamed;

/**
 * Builds the message object the page navigator takes for a switched account.
 */
public class MessageFactory {

    public static Object build(LoginState state) {
        return state;
    }
}
