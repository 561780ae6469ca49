package unnamed;

/**
 * A request of the login screens: MiddlewareProxy.submitAuthNetWorkClientTask gives it an
 * instance id and sends it; the server's replies to that id come to receive().
 */
public abstract class BaseRequest implements ComponentHost {

    public int instanceId = -1;

    @Override
    public abstract void request();

    /** A text message (the server's error answer) is handed to validate. */
    @Override
    public void receive(StuffStruct data) {
        if (data instanceof StuffTableMessage) {
            validate(((StuffTableMessage) data).getContent());
        }
    }

    /** Checks the server's answer; true when it was taken. */
    public abstract boolean validate(String message);

    /** Called once the login succeeded: the request is done. */
    public void saveUsernameRecord() {
        InstanceIdAllocator.release(this);
    }
}
