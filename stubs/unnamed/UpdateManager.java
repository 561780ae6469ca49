package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's update controller, which downloads and installs a new version of the
 * app: a device-level job. It only records what the update dialogs ask of it.
 */
public class UpdateManager {

    private static final UpdateManager instance = new UpdateManager();

    private final Controller controller = new Controller();

    public static UpdateManager getInstance() {
        return instance;
    }

    public Controller getController() {
        return controller;
    }

    /** The current update: its id, and the requests made of it ("forceUpdate", "startUpdate", "install"). */
    public static class Controller {
        private int updateId;
        private final List<String> requests = new ArrayList<>();

        public synchronized int getUpdateId() {
            return updateId;
        }

        public synchronized void setUpdateId(int updateId) {
            this.updateId = updateId;
            requests.clear();
        }

        public synchronized List<String> getRequests() {
            return new ArrayList<>(requests);
        }

        public synchronized void forceUpdate() {
            requests.add("forceUpdate");
        }

        public synchronized void startUpdate() {
            requests.add("startUpdate");
        }

        public synchronized void install() {
            requests.add("install");
        }
    }
}
