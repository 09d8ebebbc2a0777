package unnamed;

import com.calmetra.libs.notifications.IForegroundManager;

/**
 * Provider for creating a {@link IForegroundManager}
 */
public final class ForegroundManagerProvider {

    /**
     * Returns a new instance on every call; nothing is cached.
     */
    @NeverNull
    public static final IForegroundManager createForegroundManager() {
        return new SessionStatusForegroundManager();
    }
}
