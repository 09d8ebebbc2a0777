package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;

import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

/**
 * Handles a SIM state change of the device (ServiceBroadcastReceiver, once COMLib is initialized):
 * reads the SIM manager's state again and runs the app's SIM state handling for it, as for a state
 * change event of the SIM manager (see {@link SimStateListener}).
 */
public final class SimStateChangeHandler implements Runnable {
    public static final SimStateChangeHandler INSTANCE = new SimStateChangeHandler();

    @Override
    public final void run() {
        SIMManagerAPI simManager = COMLibApp.comLibInstance().apis().simManager();
        SIMManagerDefinitions.State state = simManager.getState();
        SIMManagerDefinitions.Reason reason = simManager.getStateReason();
        UiLog.debug("ServiceBroadcastReceiver", "onSimStateChanged", "state=" + state + " reason=" + reason);
        new SimStateListener((ControlManagerImpl) ControlManager.getInstance()).onStateChanged(state, reason);
    }
}
