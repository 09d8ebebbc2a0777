/*
 * Receives analytics events keyed by a category and an action. An event carries either a Bundle of
 * parameters or a single value.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface AnalyticsListener {

    @CompatAnnotation
    void logEvent(@NonNull String category, @NonNull String action, Bundle params);

    @CompatAnnotation
    void logEventWithValue(@NonNull String category, @NonNull String action, Object value);
}
