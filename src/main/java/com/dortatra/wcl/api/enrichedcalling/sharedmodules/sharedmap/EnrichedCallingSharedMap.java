/*
 * Marks a shared-module session as a map by passing SERVICE_TYPE_SHAREDMAP to the superclass; the
 * class adds nothing else.
 */
package com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;

/**
 * <p> A shared map session. </p>
 */
public class EnrichedCallingSharedMap extends EnrichedCallingSharedModuleData {
    public EnrichedCallingSharedMap() {
        super(ServiceType.SERVICE_TYPE_SHAREDMAP);
    }
}
