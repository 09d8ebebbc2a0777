/*
 * Records which screen each Activity is showing and passes screen changes to a worker thread.
 * setCurrentScreen runs on the main thread, swaps the cached current and previous screens, and
 * schedules a DeferredTask that carries both. getCurrentScreen and setScreenName run on the
 * worker. getScreenInfo creates a per-activity entry on first request, named after the activity's
 * simple class name, and putScreenData copies a screen's key, value and timestamp into event
 * parameters under _sn, _sc and _si.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.Objects;

/**
 * Tracks the current screen of each {@link Activity}.
 *
 */
public final class ScreenTracker extends DeferredInitializer {
    /**
     * Filled on demand by getScreenInfo; the shown code never removes entries from it.
     */
    public final Map<Activity, TimedValue> screenByActivity = new ArrayMap<>();
    @ApiMarker3
    public TimedValue currentScreen;
    /**
     * Written on the main thread by setCurrentScreen; it is volatile so other threads see the
     * latest screen.
     */
    public volatile TimedValue currentScreenCache;
    public TimedValue previousScreen;
    public String currentScreenName;

    public ScreenTracker(ClientWrapper clientWrapper) {
        super(clientWrapper);
    }

    public static void putScreenData(TimedValue screen, Bundle parameters, boolean overrideScreenName) {
        // An existing _sc entry is kept unless overrideScreenName is true. A null screen clears
        // all three keys, but only when overriding.
        if (parameters != null && screen != null && (!parameters.containsKey("_sc") || overrideScreenName)) {
            if (screen.key != null) {
                parameters.putString("_sn", screen.key);
            } else {
                parameters.remove("_sn");
            }

            parameters.putString("_sc", screen.value);
            parameters.putLong("_si", screen.timestamp);
        } else if (parameters != null && screen == null && overrideScreenName) {
            parameters.remove("_sn");
            parameters.remove("_sc");
            parameters.remove("_si");
        }

    }

    public static void updateScreenState(ScreenTracker screenService, TimedValue screen, boolean enabled) {
        SessionTimer sessionTimer = screenService.getSessionTimer();
        Objects.requireNonNull((SystemTimeProvider) screenService.getSettings());
        sessionTimer.markElapsed(SystemClock.elapsedRealtime());
        // When the event manager reports an update for this screen's expired state, the screen's
        // expired flag is cleared.
        if (screenService.getEventManager().updateExpired(screen.expired, enabled)) {
            screen.expired = false;
        }

    }

    @ApiMarker3
    public static String simpleClassName(String canonicalName) {
        // Splits on dots, keeps the last part and caps it at 100 characters; for example,
        // "com.example.MainActivity" gives "MainActivity".
        String[] fragments = canonicalName.split("\\.");
        String className = "";
        if (fragments.length > 0) {
            className = fragments[fragments.length - 1];
        }

        if (className.length() > 100) {
            className = className.substring(0, 100);
        }

        return className;
    }

    @MainThread
    public final void setCurrentScreen(final Activity activity, TimedValue screen, final boolean override) {
        // The screen being replaced is the cached current one or, if nothing is cached yet, the
        // last recorded previous screen.
        final TimedValue previousScreenData = this.currentScreenCache == null ? this.previousScreen : this.currentScreenCache;
        // A screen with no value takes the activity's simple class name and keeps its own key and
        // timestamp.
        if (screen.value == null) {
            screen = new TimedValue(screen.key, simpleClassName(activity.getClass().getCanonicalName()), screen.timestamp);
        }

        this.previousScreen = this.currentScreenCache;
        this.currentScreenCache = screen;
        TaskScheduler scheduler = this.getScheduler();
        final TimedValue finalScreen = screen;
        DeferredTask task = new DeferredTask(this, override, previousScreenData, finalScreen);
        // prepare runs before every submit, and the task is wrapped in a PriorityTask labelled for
        // exceptions raised on the worker thread.
        scheduler.prepare();
        scheduler.submit(new PriorityTask<>(scheduler, task, "Task exception on worker thread"));
    }

    @WorkerThread
    public final void setScreenName(String name, TimedValue screenData) {
        this.assertWorkerThread();
        synchronized (this) {
            // The name is recorded only when none is set yet or it is unchanged; a different name
            // leaves the stored one as it is.
            if (this.currentScreenName == null || this.currentScreenName.equals(name)) {
                this.currentScreenName = name;
                return;
            }
        }

    }

    @MainThread
    public final TimedValue getScreenInfo(@NonNull Activity activity) {
        Objects.requireNonNull(activity, "null reference");
        TimedValue screenInfo = this.screenByActivity.get(activity);
        if (screenInfo == null) {
            String screenName = simpleClassName(activity.getClass().getCanonicalName());
            screenInfo = new TimedValue(null, screenName, ((SystemTimeProvider) this.getSettings()).now());
            this.screenByActivity.put(activity, screenInfo);
        }

        return screenInfo;
    }

    @WorkerThread
    public final TimedValue getCurrentScreen() {
        // Requires initialization and the worker thread before returning currentScreen, which
        // stays null until something assigns it.
        this.checkInitialized();
        this.assertWorkerThread();
        return this.currentScreen;
    }

    @Override
    public final boolean skipInitialization() {
        return false;
    }
}
