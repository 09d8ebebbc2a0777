/*
 * Reports the fixed state 4. When it is invoked with a lifecycle delegate, it forwards onStart
 * through the wrapped helper and ignores the delegate argument.
 */
package unnamed;

public final class StartedStateListener implements DeferredLifecycleHelper.a {
    public final DeferredLifecycleHelper value;

    @Override
    public final int getState() {
        return 4;
    }

    public StartedStateListener(DeferredLifecycleHelper deferredLifecycleHelper) {
        this.value = deferredLifecycleHelper;
    }

    @Override
    public final void a(LifecycleDelegate lifecycleDelegate) {
        this.value.a.onStart();
    }
}
