package unnamed;

/**
 * The loader carrying out a file download, handed to the listener with each progress step.
 */
public interface FileLoader {
}
