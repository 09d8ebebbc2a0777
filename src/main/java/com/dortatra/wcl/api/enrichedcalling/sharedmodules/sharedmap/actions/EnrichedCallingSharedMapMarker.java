/*
 * Describes one marker on the shared map: its position, title and snippet, all set once in the
 * constructor and read through the getters.
 */
package com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.actions;

import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

/**
 * <p> A marker put on the shared map. </p>
 */
public class EnrichedCallingSharedMapMarker extends EnrichedCallingSharedModuleAction {
    private final GeoURI mPosition;
    private final String mTitle;
    private final String mSnippet;

    public EnrichedCallingSharedMapMarker(GeoURI position, String title, String snippet) {
        // Unlike the bounds and user actions, the marker uses the superclass constructor that
        // takes a third argument, and passes true.
        super(Type.TYPE_MAP_MARKER, Target.TARGET_APP, true);
        mPosition = position;
        mTitle = title;
        mSnippet = snippet;
    }

    public GeoURI getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
