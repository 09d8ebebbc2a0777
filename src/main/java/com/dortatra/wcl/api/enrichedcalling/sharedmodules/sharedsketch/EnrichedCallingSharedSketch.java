/*
 * Marks a shared-module session as a sketch by passing SERVICE_TYPE_SHAREDSKETCH to the
 * superclass; the class adds nothing else.
 */
package com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;

/**
 * <p> A shared sketch session. </p>
 */
public class EnrichedCallingSharedSketch extends EnrichedCallingSharedModuleData {
    public EnrichedCallingSharedSketch() {
        super(ServiceType.SERVICE_TYPE_SHAREDSKETCH);
    }
}
