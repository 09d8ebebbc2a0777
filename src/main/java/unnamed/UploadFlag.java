package unnamed;

/**
 * Per-app switch of the upload code, read through ServiceConfig.isEnabled(appId, flag).
 */
public final class UploadFlag {
    /** Failed bundles are marked as retried instead of being left untouched. */
    public static final UploadFlag RETRY_FAILED_BUNDLES = new UploadFlag("retry_failed_bundles", true);

    public final String name;
    public final boolean defaultValue;

    public UploadFlag(String name, boolean defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }
}
