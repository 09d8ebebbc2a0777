package com.dortatra.wcl;

/**
 * Codes of the engine's history.
 */
public class HistoryDefinitions {
    private HistoryDefinitions() {
    }

    /**
     * Which calls a call history load keeps.
     */
    public enum CallsFilter {
        NONE,
        MISSED
    }

    /**
     * How a history entry relates to other entries (HistoryEntry.getRelations).
     */
    public enum RelationType {
        ON_CALL_END
    }
}
