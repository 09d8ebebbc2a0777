/*
 * Turns sync-status results into a settings callback bound to one fragment.
 */
package unnamed;

/**
 * Wrap the following functionality:
 * onResult(ProgressStatus status) -> handler.notifyChanged(fragment)
 */
public final class SyncStatusDispatcher implements SyncStatusListener {
    public final SettingsInitializer.Callback handler;
    public final BaseFragment fragment;

    public SyncStatusDispatcher(SettingsInitializer.Callback handler, BaseFragment fragment) {
        this.handler = handler;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(ProgressStatus progressStatus) {
        // The status is never inspected, so every result, whatever its outcome, triggers the same
        // notification for the stored fragment.
        this.handler.notifyChanged(this.fragment);
    }
}
