package unnamed;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import java.util.List;

/**
 * Draws the shared map actions a session loaded (SharedMapFragment.onActionsLoaded) on the UI
 * thread.
 */
public final class DrawActionsTask implements Runnable {
    public final SharedMapFragment fragment;
    public final List<EnrichedCallingSharedModuleAction> actions;

    public DrawActionsTask(SharedMapFragment fragment, List<EnrichedCallingSharedModuleAction> actions) {
        this.fragment = fragment;
        this.actions = actions;
    }

    @Override
    public void run() {
        fragment.drawSharedMapActions(actions);
    }
}
