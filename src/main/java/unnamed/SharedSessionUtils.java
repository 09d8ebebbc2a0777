package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;

/**
 * Helpers for shared map and shared sketch sessions.
 */
public final class SharedSessionUtils {

    private SharedSessionUtils() {
    }

    /**
     * True when both describe the same session: the same service (map or sketch) and the same id.
     * A missing session matches nothing.
     */
    public static boolean isSameSession(@Nullable EnrichedCallingSharedModuleData current,
                                        @Nullable EnrichedCallingSharedModuleData other) {
        if (current == null || other == null) {
            return false;
        }
        return current.getServiceType() == other.getServiceType() && current.getId() == other.getId();
    }
}
