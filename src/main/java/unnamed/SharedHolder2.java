package unnamed;

public final class SharedHolder2 {
    /**
     * Static slot for one LibraryLogger instance. It starts out null.
     */
    public static LibraryLogger instance;
}
