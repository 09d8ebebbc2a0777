package unnamed;

import android.widget.Toast;

import com.dortatra.wcl.COMLibApp;

/**
 * Main looper: shows a text as a toast (MissedCallNotifier.showToast); duration is a Toast length
 * (0 short, 1 long).
 */
public final class ShowToastRunnable implements Runnable {

    public final String message;
    public final int duration;

    public ShowToastRunnable(String message, int duration) {
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(COMLibApp.getContext(), message, duration).show();
    }
}
