/*
 * Tracks a connectivity state and tells registered listeners when it changes. Session registration
 * events and device connectivity events both lead to checkConnectivity. That method submits a
 * check task on a strand keyed by one fixed name, so every check shares the same strand. setState
 * ignores an unchanged value and dispatches each real change on a separate priority-1 task.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SessionAPI;

import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public class WifiConnectivityManagerImpl implements WifiConnectivityProvider, SessionAPI.EventRegistrationCallback, DeviceUtils.ConnectivityListener {
    /**
     * A copy-on-write list, so listeners can be added or removed while a dispatch is iterating
     * over it.
     */
    public CopyOnWriteArrayList<WifiConnectivityListener> listeners;
    public int state;
    public boolean registered;
    public Session.SessionState sessionState;

    public WifiConnectivityManagerImpl() {
        super();
        this.listeners = new CopyOnWriteArrayList<>();
        this.state = 0;
        COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this);
        DeviceUtils.subscribeConnectivityEvents(this);
        this.registered = false;
        // The initial session state is stored so onEventRegistration can ignore a repeat of it,
        // and a first check runs without waiting for any event.
        this.sessionState = COMLibApp.comLibInstance().apis().session().getSessionState();
        this.checkConnectivity();
    }


    public final void checkConnectivity() {
        String tag = "WifiConnectivityManager";
        String taskName = tag.concat(".checkWifiConnectivity");
        WmcTask.Builder builder = new WmcTask.Builder(taskName);
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(tag.concat(".internal")));
        builder.setRunnable(new TaskRunnable9(this));
        ThreadManager.execute2(builder.build());
    }


    public final void setState(int newState) {
        // An unchanged value produces no log and no dispatch.
        if (this.state == newState) {
            return;
        }

        LogUtils.logWithPrefix("state=", newState, "WifiConnectivityManager", "setState");
        this.state = newState;
        final String mEvent = "WifiConnectivityManager";

        String taskName = mEvent.concat(".dispatchEvent");
        WmcTask.Builder builder = new WmcTask.Builder(taskName);
        TaskLauncher.submitTask(mEvent, ".event", builder);
        builder.priority = 1;

        // The new state travels inside the runnable, so listeners get the value set here even if
        // state changes again before the task runs.
        builder.setRunnable(new ConnectivityResultRunnable(this, newState, 0));
        ThreadManager.execute2(builder.build());
    }

    @Override
    public void onEventRegistration(Session.SessionState sessionState, Session.SessionRegistrationError error, int arg3, int arg4) {
        UiLog.debug("WifiConnectivityManager", "onEventRegistration", "sessionState=" + sessionState + ", mSessionState=" + this.sessionState);
        // Only registered, idle and pending states are acted on, and only when they differ from
        // the last one seen; any other state is ignored and not recorded.
        switch (sessionState) {
            case REG_STATE_REGISTERED:
            case REG_STATE_IDLE:
            case REG_STATE_PENDING:
                if (this.sessionState == sessionState) return;
                this.sessionState = sessionState;
                this.checkConnectivity();

                return;
            default:
                break;
        }

        return;
    }

    @Override
    public void onConnectivityChanged(boolean wifi, boolean reconnecting) { //first param : wifi connected
        UiLog.debug("WifiConnectivityManager", "onConnectivityChanged", MessageFormatter.format("connected=", wifi, " reconnecting=", reconnecting));
        // Every connectivity change, whatever its flags, triggers a fresh check.
        this.checkConnectivity();
    }
}
