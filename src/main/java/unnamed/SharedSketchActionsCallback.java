package unnamed;

import com.dortatra.wcl.api.EnrichedCallingAPI;

import java.util.List;

/**
 * Result of sending shared sketch actions. The actions are already queued locally when they are
 * sent, and their delivery state arrives through the actions state events, so the stored list is
 * only logged.
 */
public final class SharedSketchActionsCallback implements EnrichedCallingAPI.SendSharedSketchActionsCallback {

    public static final SharedSketchActionsCallback INSTANCE = new SharedSketchActionsCallback();

    private SharedSketchActionsCallback() {
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onSharedSketchActionsStored(List actions) {
        UiLog.debug("SharedSketchAndMapManager", "sendSharedSketchActions", "stored=" + (actions == null ? 0 : actions.size()));
    }
}
