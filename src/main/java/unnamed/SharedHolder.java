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
    public static Logger2 LOGGER;
}
