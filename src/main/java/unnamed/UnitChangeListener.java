package unnamed;

/**
 * Told when the quote block's volume unit changes.
 */
public interface UnitChangeListener {
    void onUnitChanged(int newUnit);
}
