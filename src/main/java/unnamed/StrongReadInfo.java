package unnamed;

/**
 * Handed to the fund document page in strong-read mode; the page marks it read when the user
 * confirms, so the holder can see that the document was read.
 */
public class StrongReadInfo {
    public boolean hasRead;
}
