package unnamed;

public final class SharedHolder {

    /**
     * Static and unset here; it reads null until assigned.
     */
    public static Logger2 instance;

}
