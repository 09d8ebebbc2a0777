package unnamed;

import com.dortatra.wcl.COMLibApp;

/** Utility class used to notify core the user presence state. */
public class UserStateNotifier implements AppStateListener {


    /**
     * The manager argument is not kept, and this notifier holds no state.
     */
    public UserStateNotifier(sg.caltevia.tpg4gvoice.control.ControlManagerImpl manager) {
    }

    @Override
    public void onBackgroundState() {
        // notify comlib on connected
        COMLibApp.comLibCoreInstance().invokeAppEvent(
                "/wcl/app/user/stateChanged",
                "inactive");
    }

    @Override
    public void onForegroundState() {
        // notify comlib on disconnected
        COMLibApp.comLibCoreInstance().invokeAppEvent(
                "/wcl/app/user/stateChanged",
                "steadyActive");
    }
}
