package unnamed;

/**
 * <p>
 * Holds a shared logger
 * </p>
 */
public class SharedHolder {

    /**
     * Shared logger instance
     */
    public static LibraryLogger LOGGER;

    /**
     * Static and unset here; it reads null until assigned.
     */
    public static LibraryLogger instance;

}
