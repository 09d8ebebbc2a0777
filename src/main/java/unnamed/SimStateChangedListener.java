package unnamed;

import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;

/**
 * Callback for SIM state change events.
 */
public final class SimStateChangedListener implements SIMManagerAPI.StateChangedEventCallback {

    public final SimStateOwner owner;

    public final BaseFragment target;

    public SimStateChangedListener(SimStateOwner owner, BaseFragment target) {
        this.owner = owner;
        this.target = target;
    }

    /**
     * State and reason are ignored. Every change notifies the owner with the same target.
     */
    @Override
    public final void onStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason) {
        this.owner.onSimStateChanged(this.target);
    }

}
