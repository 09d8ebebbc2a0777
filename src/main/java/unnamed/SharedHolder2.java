package unnamed;

public final class SharedHolder2 {
    /**
     * Static slot for one Logger2 instance. It starts out null.
     */
    public static Logger2 instance;
}
