package com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions;

/**
 * <p> Ends the shared module session. </p>
 */
public class EnrichedCallingSharedModuleClose extends EnrichedCallingSharedModuleAction {
    public EnrichedCallingSharedModuleClose() {
        super(Type.TYPE_CLOSE, Target.TARGET_APP);
    }
}
