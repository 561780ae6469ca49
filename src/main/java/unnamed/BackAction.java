package unnamed;

/**
 * Closes pages on top of the container: the count is how many.
 */
public class BackAction extends BaseAction {

    public BackAction(int count) {
        super(count);
    }
}
