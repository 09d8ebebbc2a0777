package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * {@link StubbedProvider} that checks if the activity of a WeakReference is alive.
 */
public final class ActivityAliveCheck extends StubbedProvider {
    public final WeakReference<Activity> activityRef;

    public ActivityAliveCheck(WeakReference<Activity> reference) {
        activityRef = reference;
    }

    @Override
    public boolean isAvailable() {
        // False once the activity is collected or CompatUtils reports it not alive.
        return (activityRef.get() != null && CompatUtils.isActivityAlive(activityRef.get()));
    }
}
