/*
 * Forwards an activity and its two saved-state bundles to a deferred loader once it has a result.
 * On onResult the stored activity and bundles go to the owner's value.onAttach, and the
 * LifecycleCallbacks argument itself is ignored; getState always reports 0.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityLifecycleCallback implements DeferredLoader.StateCallback {
    public final DeferredLoader owner;
    public final Activity activity;
    public final Bundle savedState;
    public final Bundle persistentState;

    public ActivityLifecycleCallback(
            DeferredLoader owner,
            Activity activity,
            Bundle savedState,
            Bundle persistentState) {
        this.owner = owner;
        this.activity = activity;
        this.savedState = savedState;
        this.persistentState = persistentState;
    }

    @Override
    public final int getState() {
        return 0;
    }

    @Override
    public final void onResult(LifecycleCallbacks value) {
        this.owner.value.onAttach(this.activity, this.savedState, this.persistentState);
    }
}
