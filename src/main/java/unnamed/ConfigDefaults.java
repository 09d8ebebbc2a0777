package unnamed;

/**
 * Holds the large avatar size, read once when the class is loaded.
 */
public class ConfigDefaults {

    /**
     * This is evaluated once during class initialization. Later calls do not recompute the size.
     */
    public static final int DEFAULT_VALUE = ContactUtils.getLargeAvatarSize();
}
