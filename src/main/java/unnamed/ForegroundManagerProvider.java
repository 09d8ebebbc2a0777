/*
 * Each call creates a new SessionStatusForegroundManager; nothing is cached, so callers never
 * share an instance.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.calmetra.libs.notifications.IForegroundManager;

/**
 * Provider for creating a {@link IForegroundManager}
 */
public final class ForegroundManagerProvider {

    @NonNull
    public static final IForegroundManager createForegroundManager() {
        return new SessionStatusForegroundManager();
    }
}
