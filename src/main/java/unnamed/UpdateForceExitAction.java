package unnamed;

/**
 * Leaves a forced update: the app cannot go on without it, so it exits.
 */
public class UpdateForceExitAction extends BaseAction {

    public UpdateForceExitAction(int type) {
        super(type);
    }
}
