/*
 * Holds one shared PresenceData instance, created when the class loads and never replaced.
 */
package unnamed;

import com.dortatra.wcl.PresenceData;

public final class PresenceDataHolder {

    @androidx.annotation.NonNull
    public static final PresenceData presenceData = new PresenceData();
}
