package unnamed;

/**
 * A list whose rows slide sideways together: the offset they are slid to, null before any slide.
 */
public interface ScrollXHolder {
    Integer getScrolledX();
}
