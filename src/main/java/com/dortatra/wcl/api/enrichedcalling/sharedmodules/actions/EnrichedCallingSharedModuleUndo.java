package com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions;

/**
 * <p> Undoes the last undoable action of the session. </p>
 */
public class EnrichedCallingSharedModuleUndo extends EnrichedCallingSharedModuleAction {
    public EnrichedCallingSharedModuleUndo() {
        super(Type.TYPE_UNDO, Target.TARGET_DRAW);
    }
}
