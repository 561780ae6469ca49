package unnamed;

/**
 * Hears the close button of a tip.
 */
public interface CloseClickListener {
    void onClose();
}
