package unnamed;

public final class ServiceHolder2 {
    /**
     * Single shared slot; it stays null until some code assigns it.
     */
    public static AttributeIdResolver instance;
}
