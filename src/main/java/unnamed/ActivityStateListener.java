package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Told by AppStateManagerImpl when an activity pauses or resumes; only activities whose class
 * name matches getTrackedActivityName() are reported (all of them when it is empty).
 */
public interface ActivityStateListener {

    /** The activity this listener follows; null (the default) follows every activity. */
    @Nullable
    default String getTrackedActivityName() {
        return null;
    }

    default void onActivityPaused(@NonNull Activity activity) {
    }

    default void onActivityResumed(@NonNull Activity activity) {
    }
}
