package unnamed;

/**
 * Named thread that holds paused and running flags set from outside. run is not overridden, so
 * starting it runs the Thread default.
 */
public class FlagThread extends Thread {
    private boolean paused;
    private boolean running;

    public FlagThread(String name) {
        super(name);
    }

    public void setPaused(boolean flag) {
        paused = flag;
    }

    public boolean getRunning() {
        return running;
    }

    public void setRunning(boolean flag) {
        running = flag;
    }
}
