/*
 * Stateless Runnable that shows a short error toast using the application context from COMLibApp.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;

public final class ToastRunnable implements Runnable {

    /**
     * A single shared instance is enough because run uses no per-instance state.
     */
    public static final ToastRunnable INSTANCE = new ToastRunnable();

    @Override
    public void run() {
        int[] switchMapping = ChatUtils2.switchMapping;
        boolean started = WmcApplication.initialized;
        Context appContext = COMLibApp.getContext();
        Toast.makeText(appContext, R.string.error_receiver_is_atp_ttl, Toast.LENGTH_SHORT).show();
    }
}
