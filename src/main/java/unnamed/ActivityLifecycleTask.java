/*
 * Runnable that carries one timestamp and, chosen by an integer kind, applies an activity resume
 * or pause to an ActivitySessionTracker, or hands the timestamp to a TimestampConsumer. On resume
 * it clears the background flag and records the resume time. It then either starts a session at
 * once or re-arms one of two timers from the stored engaged time. On pause it sets the background
 * flag, cancels both timers and adds the time since the last resume to the persisted engaged time.
 * Both tracker paths check the tracker's thread and initialization first.
 */
package unnamed;

import java.util.Objects;

public final class ActivityLifecycleTask implements Runnable {

    public final Object target;
    public final long timestamp;
    /**
     * Kind 0 runs the resume path, 1 runs the pause path, and any other value calls
     * TimestampConsumer.accept; the consumer constructor always uses 2.
     */
    public final int kind;

    public ActivityLifecycleTask(TimestampConsumer consumer, long timestamp) {
        this.kind = 2;
        this.target = consumer;
        this.timestamp = timestamp;
    }

    public ActivityLifecycleTask(ActivitySessionTracker tracker, long timestamp, int kind) {
        this.kind = kind;
        switch (kind) {
            case 0:
            case 1:
                this.target = tracker;
                this.timestamp = timestamp;
                return;
            default:
                this.target = tracker;
                this.timestamp = timestamp;
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // activity resumed
                ActivitySessionTracker tracker = (ActivitySessionTracker) this.target;
                long time = this.timestamp;
                tracker.checkThread();
                tracker.checkInitialized();

                ServiceConfig config = tracker.getConfig();
                SessionInfo session = tracker.getSessionInfo();
                session.ensureLoaded();
                if (config.isEnabled(session.id, FeatureFlags.backgroundStateFlag)) {
                    tracker.getPrefs().inBackground.set(false);
                }
                tracker.getLogger().verbose.log("Activity resumed, time", time);
                // resumeTime is what the pause path later subtracts from its own timestamp; a
                // value of 0 there means no resume was recorded.
                tracker.resumeTime = time;
                tracker.lastResumeTime = time;

                ServiceConfig config1 = tracker.getConfig();
                SessionInfo session1 = tracker.getSessionInfo();
                session1.ensureLoaded();
                String sessionId = session1.id;
                Objects.requireNonNull(config1);
                if (config1.isEnabled(sessionId, FeatureFlags.sessionStartFlag)) {
                    SystemTimeProvider systemTimeProvider = (SystemTimeProvider) tracker.getClock();
                    Objects.requireNonNull(systemTimeProvider);
                    long currentTimeMillis = System.currentTimeMillis();
                    tracker.checkThread();
                    tracker.checkInitialized();

                    // Session start uses the wall clock read just above, not the timestamp this
                    // task was created with.
                    tracker.startSession(currentTimeMillis, false);
                } else {
                    tracker.sessionTimer.cancel();
                    tracker.hourlyTimer.cancel();
                    StatePreferences prefs = tracker.getPrefs();
                    Objects.requireNonNull((SystemTimeProvider) tracker.getClock());
                    // An expired session marks a new session as pending and resets engaged time to
                    // zero, so the session timer below waits its full timeout.
                    if (prefs.isSessionExpired(System.currentTimeMillis())) {
                        tracker.getPrefs().sessionPending.set(true);
                        tracker.getPrefs().engagedTime.setValue(0L);
                    }

                    if (tracker.getPrefs().sessionPending.get()) {
                        // The delay is the timeout minus time already engaged, floored at 0; for
                        // example, timeout 1800000 and engaged 600000 schedule 1200000 ms.
                        tracker.sessionTimer.schedule(Math.max(0L, tracker.getPrefs().sessionTimeout.getValue() - tracker.getPrefs().engagedTime.getValue()));
                    } else {
                        // With no session pending, the hourly timer fires once engaged time
                        // reaches one hour: engaged 3000000 gives a delay of 600000 ms, and
                        // anything past 3600000 gives 0.
                        tracker.hourlyTimer.schedule(Math.max(0L, 3600000L - tracker.getPrefs().engagedTime.getValue()));
                    }
                }
                return;
            case 1:
                // activity paused
                ActivitySessionTracker tracker2 = (ActivitySessionTracker) this.target;
                long time2 = this.timestamp;
                tracker2.checkThread();
                tracker2.checkInitialized();
                ServiceConfig config2 = tracker2.getConfig();
                SessionInfo session2 = tracker2.getSessionInfo();
                session2.ensureLoaded();
                if (config2.isEnabled(session2.id, FeatureFlags.backgroundStateFlag)) {
                    tracker2.getPrefs().inBackground.set(true);
                }
                tracker2.sessionTimer.cancel();
                tracker2.hourlyTimer.cancel();
                tracker2.getLogger().verbose.log("Activity paused, time", time2);
                // Engaged time grows by the pause time minus the last resume time, so a resume at
                // 1000 and a pause at 4000 add 3000. A zero resumeTime skips this, so a pause with
                // no recorded resume adds nothing.
                if (tracker2.resumeTime != 0) {
                    PersistedLong persistedLong = tracker2.getPrefs().engagedTime;
                    long value = tracker2.getPrefs().engagedTime.getValue();
                    long resumeTime = tracker2.resumeTime;
                    persistedLong.setValue((time2 - resumeTime) + value);
                }
                return;
            default:
                ((TimestampConsumer) this.target).accept(this.timestamp);
        }
    }
}
