package unnamed;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import java.util.TimerTask;

/**
 * Settings screen of the ongoing call, named only by the dispatchers: its audio state line shows
 * the call's running duration ({@link CallDurationTask}, DispatchRunnable10 kind 2), and the screen
 * fills its data again in {@link #populateData} (DeferredActionRunnable2 kind 12, and after the
 * enriched calling shared module data is loaded: ExportRequest2 kind 8).
 */
public abstract class SettingsFragment2 extends BaseFragment {

    /** The line under the call's name that shows its duration. */
    public TextView audioStateView;

    /** Fills the screen with the current call's data. */
    @UiThread
    public abstract void populateData();

    /**
     * One tick of the call duration: the current call is handed to the fragment's UI thread, which
     * writes its duration into the audio state line while the fragment has a view.
     */
    public static class CallDurationTask extends TimerTask {

        public final SettingsFragment2 fragment;

        public CallDurationTask(@NonNull SettingsFragment2 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.runOnUiThread(new DispatchRunnable10(this, CallUtils.getCurrentCall()));
        }
    }
}
