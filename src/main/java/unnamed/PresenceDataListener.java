package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.PresenceDefinitions;

/**
 * Receives the outcome of loading presence data.
 */
public interface PresenceDataListener {

    /**
     * Notify observers on the loading outcome.
     *
     * @param presenceData        the loaded presence data
     * @param dataResult          the outcome of the loading
     * @param hasIncomingPresence flag delivered together with the result
     */
    void onPresenceDataResult(@NonNull PresenceData presenceData, @NonNull PresenceDefinitions.PresenceDataResult dataResult,
                              boolean hasIncomingPresence);
}
