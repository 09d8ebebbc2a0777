/*
 * A DeferredLoader state callback reporting state 5. When it fires, it calls onResume on the
 * controller's value and ignores the lifecycle argument.
 */
package unnamed;

public final class SessionResumeListener implements DeferredLoader.StateCallback {
    public final DeferredLoader controller;
    public SessionResumeListener(DeferredLoader controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(LifecycleCallbacks iLifeCycle) {
        this.controller.value.onResume();
    }

    @Override
    public final int getState() {
        return 5;
    }
}
