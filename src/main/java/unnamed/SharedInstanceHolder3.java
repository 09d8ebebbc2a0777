package unnamed;

public final class SharedInstanceHolder3 {

    /**
     * Null until something assigns it.
     */
    public static LibraryLogger instance;
}
