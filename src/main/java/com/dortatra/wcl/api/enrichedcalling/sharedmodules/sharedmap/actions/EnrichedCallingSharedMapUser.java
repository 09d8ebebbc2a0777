/*
 * Reports a participant's place on the shared map as a TYPE_MAP_USER action with target
 * TARGET_APP; the position is set in the constructor and never changes.
 */
package com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.actions;

import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

/**
 * <p> Where a participant of the shared map is. </p>
 */
public class EnrichedCallingSharedMapUser extends EnrichedCallingSharedModuleAction {
    private final GeoURI mPosition;

    public EnrichedCallingSharedMapUser(GeoURI position) {
        super(Type.TYPE_MAP_USER, Target.TARGET_APP);
        mPosition = position;
    }

    public GeoURI getPosition() {
        return mPosition;
    }
}
