package unnamed;

/**
 * Holds the logger of the UI components utilities (CoreUtils, CompatUtils); set by
 * {@link CoreUtils#setLoggers}.
 */
public final class Logs {

    public static LibraryLogger logger;

    private Logs() {
    }
}
