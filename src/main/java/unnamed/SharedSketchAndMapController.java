package unnamed;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

/**
 * The shared sketch and shared map module, as SharedSketchAndMapManager hands it out;
 * SharedSketchAndMapManagerImpl implements it. Map actions are sent through it; other callers use
 * SharedSketchAndMapManagerImpl's members.
 */
public interface SharedSketchAndMapController {

    /** Sends a shared map action to the peer of the current session. */
    void sendSharedMapAction(EnrichedCallingSharedModuleAction action);
}
