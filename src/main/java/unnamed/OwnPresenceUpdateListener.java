/*
 * Counts own-presence updates: each callback logs the static OwnPresenceHelper.updateCount and
 * then increments it while holding a lock on the helper.
 */
package unnamed;

import java.util.Map;

import sg.caltevia.tpg4gvoice.presence.OwnPresenceHelper;

public final class OwnPresenceUpdateListener implements PresenceUpdateCallback
{
    public final OwnPresenceHelper presence;

    public OwnPresenceUpdateListener(OwnPresenceHelper presence)
    {
        this.presence = presence;
    }

    @Override
    public final void onPresenceUpdated(Map data)
    {
        // Increments are serialized only among callers that lock this same helper instance.
        synchronized (presence)
        {
            UiLog.debug("OwnPresenceHelper", "onPresenceDataUpdated",
                    "sOwnPresenceVersion=" + OwnPresenceHelper.updateCount);
            OwnPresenceHelper.updateCount++;
        }
    }
}
