package unnamed;

import com.dortatra.wcl.api.EnrichedCallingAPI;

import java.util.List;

/**
 * Result of sending shared map actions. The actions are already queued locally when they are
 * sent, and their delivery state arrives through the actions state events, so the stored list is
 * only logged.
 */
public final class SharedMapActionsCallback implements EnrichedCallingAPI.SendSharedSketchActionsCallback {

    public static final SharedMapActionsCallback INSTANCE = new SharedMapActionsCallback();

    private SharedMapActionsCallback() {
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onSharedSketchActionsStored(List actions) {
        UiLog.debug("SharedSketchAndMapManager", "sendSharedMapActions", "stored=" + (actions == null ? 0 : actions.size()));
    }
}
