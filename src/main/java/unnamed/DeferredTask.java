/*
 * Runnable that does one of two deferred jobs, chosen by the constructor used. Kind 0 runs for a
 * screen tracker. It settles the state of the screen that was active. If the new screen differs
 * from the previous one, it logs a screen-view event in a Bundle with the previous screen's
 * details and, where available, the engagement time. It then makes the new screen current and
 * queues a listener task on the connection service. Kind 1 sends a user attribute and record over
 * a connection service's bound service. If no service is bound, it drops them.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class DeferredTask implements Runnable {
    
    /**
     * 0 for the screen-tracking constructor and 1 for the connection-service constructor. run uses
     * it to choose what to cast the Object fields to.
     */
    public final int kind;
    
    public final Object owner;
    
    /**
     * For kind 0 this asks for the active screen's state to be updated. For kind 1 it replaces the
     * attribute sent with null.
     */
    public final boolean flag;
    
    public final Object previous;
    
    public final Object current;
    
    public DeferredTask(ScreenTracker service, boolean log, TimedValue previousScreen, TimedValue currentScreen) {
        this.kind = 0;
        this.owner = service;
        this.flag = log;
        this.previous = previousScreen;
        this.current = currentScreen;
    }
    
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ServiceConfig config = ((ScreenTracker) this.owner).getConfig();
                AppInfo appInfo = ((ScreenTracker) this.owner).getAppInfo();
                appInfo.checkInitialized();
                boolean enabled = config.isEnabled(appInfo.appId);
                boolean reportEngagement = false;
                if (enabled) {
                    // reportEngagement can only become true on the enabled path. It later decides
                    // whether engagement time is added to the event.
                    if (this.flag && ((ScreenTracker) this.owner).currentScreen != null) {
                        reportEngagement = true;
                    }
                    if (reportEngagement) {
                        ScreenTracker tracker = (ScreenTracker) this.owner;
                        ScreenTracker.updateScreenState(tracker, tracker.currentScreen, true);
                    }
                } else if (this.flag) {
                    ScreenTracker tracker = (ScreenTracker) this.owner;
                    TimedValue activeScreen = tracker.currentScreen;
                    if (activeScreen != null) {
                        ScreenTracker.updateScreenState(tracker, activeScreen, true);
                    }
                }
                // A missing previous screen always counts as a change. Otherwise any difference in
                // timestamp, value or key counts. For example, previous (5, "A", "k") against
                // current (5, "A", "k") logs nothing, while a current timestamp of 6 logs an
                // event.
                boolean screenChanged = this.previous == null;
                ScreenTracker screenTracker = (ScreenTracker) this.owner;
                TimedValue previousScreen = (TimedValue) this.previous;
                if (previousScreen != null) {
                    long previousTimestamp = previousScreen.timestamp;
                    TimedValue currentScreen = (TimedValue) this.current;
                    if (previousTimestamp != currentScreen.timestamp || !ValueUtils.safeEquals(previousScreen.value, currentScreen.value) || !ValueUtils.safeEquals(((TimedValue) this.previous).key, ((TimedValue) this.current).key)) {
                        screenChanged = true;
                    }
                }
                if (screenChanged) {
                    Bundle properties = new Bundle();
                    ScreenTracker.putScreenData((TimedValue) this.current, properties, true);
                    TimedValue lastScreen = (TimedValue) this.previous;
                    if (lastScreen != null) {
                        String key = lastScreen.key;
                        if (key != null) {
                            // The previous screen's key goes in only when it is non-null. Its
                            // value and timestamp are always added.
                            properties.putString("_pn", key);
                        }
                        properties.putString("_pc", ((TimedValue) this.previous).value);
                        properties.putLong("_pi", ((TimedValue) this.previous).timestamp);
                    }
                    ServiceConfig currentConfig = ((ScreenTracker) this.owner).getConfig();
                    AppInfo currentAppInfo = ((ScreenTracker) this.owner).getAppInfo();
                    currentAppInfo.checkInitialized();
                    // Enablement is read again here. Engagement time is added only when the
                    // feature is still enabled, reportEngagement was set and the time is positive.
                    if (currentConfig.isEnabled(currentAppInfo.appId) && reportEngagement) {
                        long engagementTime = ((ScreenTracker) this.owner).getSessionManager().getEngagementTime();
                        if (engagementTime > 0) {
                            ((ScreenTracker) this.owner).getUtils().addEngagementTime(properties, engagementTime);
                        }
                    }
                    ClientHolder client = ((ScreenTracker) this.owner).getClient();
                    client.ensureInitialized();
                    client.checkOnWorkerThread();
                    Objects.requireNonNull((SystemTimeProvider) client.getClock());
                    // Logged with the wall-clock time under the "auto" origin.
                    client.logEvent("auto", "_vs", System.currentTimeMillis(), properties);
                }
                // The current screen is replaced even when no event was logged, so the next
                // comparison starts from it.
                screenTracker.currentScreen = (TimedValue) this.current;
                ConnectionService connectionService = ((ScreenTracker) this.owner).getConnectionService();
                TimedValue newScreen = (TimedValue) this.current;
                connectionService.checkOnWorkerThread();
                connectionService.checkInitialized();
                connectionService.execute(new ListenerRunnable(connectionService, newScreen));
                return;
            default:
                ConnectionService connection = (ConnectionService) this.owner;
                IStickerService service = connection.service;
                // With no bound service, the data is logged as discarded and onDataSent is not
                // called.
                if (service == null) {
                    connection.getLogger().error.log("Discarding data. Failed to set user attribute");
                    return;
                } else {
                    // A set flag sends null in place of the attribute. The record is always
                    // passed.
                    connection.sendData(service, this.flag ? null : (UserAttribute) this.previous, (ParcelableRecord) this.current);
                    ((ConnectionService) this.owner).onDataSent();
                    return;
                }
        }
    }
    
    public DeferredTask(ConnectionService connectionService, boolean flag, UserAttribute userAttribute,
            ParcelableRecord record) {
        this.kind = 1;
        this.owner = connectionService;
        this.flag = flag;
        this.previous = userAttribute;
        this.current = record;
    }
}
