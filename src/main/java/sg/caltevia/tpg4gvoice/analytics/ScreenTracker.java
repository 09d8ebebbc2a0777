package sg.caltevia.tpg4gvoice.analytics;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import unnamed.UiLog;

/**
 * The app's screens report themselves when shown (ChatListBaseFragment once its activity is created): the screen's
 * name goes to the app's log, as UsageTracker records the settings events.
 */
public final class ScreenTracker {

    private ScreenTracker() {
    }

    @MainThread
    public static void track(@NonNull Fragment fragment, boolean shown) {
        UiLog.debug("ScreenTracker", "track", "screen=" + fragment.getClass().getSimpleName() + ", shown=" + shown);
    }
}
