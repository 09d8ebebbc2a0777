/*
 * Carries the visible part of the shared map as a TYPE_MAP_BOUNDS action with target TARGET_APP.
 * The two GeoURI corners are stored as passed and never change, and nothing checks that the
 * northeast corner really lies north-east of the southwest one.
 */
package com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.actions;

import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

/**
 * <p> The part of the shared map shown, by its corners. </p>
 */
public class EnrichedCallingSharedMapBounds extends EnrichedCallingSharedModuleAction {
    private final GeoURI mNortheastCorner;
    private final GeoURI mSouthwestCorner;

    public EnrichedCallingSharedMapBounds(GeoURI northeastCorner, GeoURI southwestCorner) {
        super(Type.TYPE_MAP_BOUNDS, Target.TARGET_APP);
        mNortheastCorner = northeastCorner;
        mSouthwestCorner = southwestCorner;
    }

    public GeoURI getNortheastCorner() {
        return mNortheastCorner;
    }

    public GeoURI getSouthwestCorner() {
        return mSouthwestCorner;
    }
}
