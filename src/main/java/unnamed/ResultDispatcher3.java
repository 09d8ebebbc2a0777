package unnamed;

/**
 * Wrap the following functionality:
 * onResult(ProgressStatus status) -> handler.notifyChanged(fragment)
 */
public final class ResultDispatcher3 implements ResultListener4 {
    public final SettingsInitializer.Callback handler;
    public final BaseFragment fragment;

    public ResultDispatcher3(SettingsInitializer.Callback handler, BaseFragment fragment) {
        this.handler = handler;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(ProgressStatus progressStatus) {
        this.handler.notifyChanged(this.fragment);
    }
}
