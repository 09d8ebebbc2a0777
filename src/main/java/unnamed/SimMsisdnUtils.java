/*
 * Stores a SIM's formatted number in the preference map under simId, replacing any earlier entry,
 * and writes the whole map back. When simId names a hard SIM, core settings are then notified of
 * change 300 with that SIM's slot id.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.HashMap;
import java.util.Map;

public final class SimMsisdnUtils {
    public static void saveSimMsisdn(@NonNull String simId, @NonNull String formattedMsisdn) {
        // The returned map must be a HashMap, or the cast on the next line throws.
        Map simsMsisdns = PreferencesManager.getDefaultInstance().getStringMap("sims_msisdns");
        ((HashMap) simsMsisdns).put(simId, formattedMsisdn);

        PreferencesManager.getDefaultInstance().putStringMap(simsMsisdns,"sims_msisdns");

        SIMSlotInfo simCard = SimCardUtils.findHardSimById(simId);
        if (simCard != null) {
            COMLibApp.getCoreSettings().notifySettingChanged(300, String.valueOf(simCard.getSlotId()));
        }
    }
}
