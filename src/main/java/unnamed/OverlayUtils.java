/*
 * Starts overlay services unless a permission request is running. showOverlay checks
 * PermissionUtils.requestInProgress. If it is set, the method logs, has OverlayService stop the
 * overlay with that class and id, and returns false. Otherwise it logs, starts the class as a
 * foreground service with action "show" and the id in extra "id", and returns true.
 * CallHeadLauncher only stops the CallHeadService overlay with id 2.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;

import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.overlays.engine.CallHeadService;
import sg.caltevia.tpg4gvoice.overlays.engine.OverlayService;

public class OverlayUtils {

    public static boolean showOverlay(final Class<? extends OverlayService> cls, final int i) {
        final boolean z;
        if (PermissionUtils.requestInProgress) {
            final StringBuilder sb = new StringBuilder();
            sb.append("App is asking for permissions! Returning without showing overlay '");
            sb.append(cls.getSimpleName());
            sb.append("' with id = ");
            sb.append(i);
            UiLog.debug("OverlayUtils", "showOverlay", sb.toString());
            OverlayService.stopOverlay(cls, i);
            z = false;
        }
        else {
            final SparseBooleanArray visibleOverlays = OverlayService.visibleOverlays;
            final StringBuilder sb2 = new StringBuilder();
            sb2.append("Showing overlay '");
            sb2.append(cls.getSimpleName());
            sb2.append("' with id = ");
            sb2.append(i);
            UiLog.debug("OverlayService", "show", sb2.toString());
            final boolean debug = WmcApplication.debugMode;
            final Context context2 = COMLibApp.getContext();
            // startForegroundService lets the start go through from the background on newer
            // Android versions, but the started service must then promote itself to the foreground
            // promptly.
            ContextCompat.startForegroundService(context2, new Intent(context2, (cls)).setAction("show").putExtra("id", i));
            z = true;
        }
        return z;
    }

    public static class CallHeadLauncher {
        public static void showCallHead() {
            OverlayService.stopOverlay(CallHeadService.class, 2);
        }
    }
}
