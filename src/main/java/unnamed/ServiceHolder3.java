package unnamed;

public final class ServiceHolder3 {
    /**
     * Static and null until assigned elsewhere, so readers must allow for null.
     */
    public static LibraryLogger instance = null;
}
