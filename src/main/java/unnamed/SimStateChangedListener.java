/*
 * Turns SIM manager state-change callbacks into refreshes. On each change, whatever the state or
 * reason, it asks the owner given at construction to refresh the given fragment.
 */
package unnamed;

import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;

/**
 * Callback for SIM state change events.
 */
public final class SimStateChangedListener implements SIMManagerAPI.StateChangedEventCallback {

    public final SettingsInitializer.SimStateOwner owner;

    public final BaseFragment target;

    public SimStateChangedListener(SettingsInitializer.SimStateOwner owner, BaseFragment target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason) {
        this.owner.refresh(this.target);
    }

}
