package unnamed;

/**
 * Closes the update dialog on top: the count is how many pages.
 */
public class UpdateExitAction extends BackAction {

    public UpdateExitAction(int count) {
        super(count);
    }
}
