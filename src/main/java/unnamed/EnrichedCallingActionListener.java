package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import java.util.List;

/**
 * Listener for enriched calling action updates.
 */
public interface EnrichedCallingActionListener {

    /**
     * Called when enriched calling actions for a peer are loaded.
     *
     * @param peer    user uri.
     * @param actions list of loaded enriched calling actions.
     */
    void onActionsLoaded(URI peer, List<EnrichedCallingSharedModuleAction> actions);

    /**
     * Called when enriched calling actions for a peer are updated.
     *
     * @param peer    user uri.
     * @param actions list of updated enriched calling actions.
     */
    void onActionsUpdated(URI peer, List<EnrichedCallingSharedModuleAction> actions);
}
