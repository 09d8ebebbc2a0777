/*
 * Runs one of two startup or call jobs, chosen by the mode fixed at construction. The shared
 * splashTask (mode 0) initialises the control manager. The shared overlayTask (mode 1) shows the
 * floating call-head overlays when all of these hold: there is a current call, the calls screen is
 * not in front, the screen is interactive and that call is not connected.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

import com.dortatra.wcl.COMLibApp;

import java.util.List;
import java.util.Map;

import sg.caltevia.tpg4gvoice.SplashScreenActivity;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.calls.ui.BaseCallActivity;
import sg.caltevia.tpg4gvoice.calls.ui.CallsActivity;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.overlays.engine.CallHeadService;
import sg.caltevia.tpg4gvoice.overlays.engine.OverlayService;
import sg.caltevia.tpg4gvoice.overlays.engine.RemoveCallHeadService;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class CallCleanupTask implements Runnable {
    public static final CallCleanupTask splashTask = new CallCleanupTask(0);
    public static final CallCleanupTask overlayTask = new CallCleanupTask(1);
    public final int mode;
    @Override
    public final void run() {
        int mode = this.mode;
        boolean shouldShowOverlay = false;
        // Only mode 0 reaches the initialisation branch; any other mode, not just 1, takes the
        // overlay branch.
        if (mode != 0) {
            PowerManager.WakeLock wakeLock = BaseCallActivity.wakeLock;
            // CallUtils.getCurrentCall returns the first listed call, or null after logging a
            // warning when the list is empty.
            if (CallUtils.getCurrentCall() != null && !AppUtils.isCurrentActivity(CallsActivity.class)) {
                Map<Character, Character> charReplacements = AppUtils.accentMap;
                boolean hasAccentRules = WmcApplication.debugMode;
                if (CompatUtils.isScreenInteractive((PowerManager) COMLibApp.getContext().getSystemService(Context.POWER_SERVICE))) {
                    // The current call is read again because it may have ended since the check
                    // above, hence the null check.
                    CallBase call = CallUtils.getCurrentCall();
                    if (call != null) {
                        call.isConnected();
                        shouldShowOverlay = !call.isConnected();
                    }
                }
                if (shouldShowOverlay) {
                    // The RemoveCallHeadService overlay starts under id 1 before the
                    // CallHeadService one under id 2, and only id 2 is then made visible.
                    OverlayService.startOverlay(RemoveCallHeadService.class, 1, null);
                    OverlayService.startOverlay(CallHeadService.class, 2, null);
                    OverlayUtils.showOverlay(CallHeadService.class, 2);
                }
            }
        } else {
            List<String> list = SplashScreenActivity.splashActions;
            ((ControlManagerImpl) ControlManager.getInstance()).initialize(true, 0);
        }
    }

    public CallCleanupTask(int i) {
        this.mode = i;
    }
}
