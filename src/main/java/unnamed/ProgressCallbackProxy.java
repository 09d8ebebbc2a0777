package unnamed;

/**
 * This class is a ProgressCallback that serves as a dispatcher to ProgressHandler
 */
public final class ProgressCallbackProxy implements ProgressCallback {
    public final SettingsInitializer.ProgressHandler owner;
    public final BaseFragment target;

    public ProgressCallbackProxy(SettingsInitializer.ProgressHandler owner, BaseFragment target) {
        super();
        this.owner = owner;
        this.target = target;
    }

    /**
     * current and total are ignored. Every progress report just hands the target fragment to the
     * owner.
     */
    @Override
    public final void onProgress(long current, long total) {
        this.owner.handleProgress(this.target);
    }
}
