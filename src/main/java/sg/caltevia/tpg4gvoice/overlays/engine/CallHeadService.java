/*
 * Overlay service that hosts a non-focusable CallHeadView with its animating flag set, and marks
 * overlay id 2 as not visible when the service is destroyed.
 */
package sg.caltevia.tpg4gvoice.overlays.engine;

import android.content.Context;

import androidx.annotation.NonNull;

import unnamed.CallHeadView;
import unnamed.OverlayWindow;

public class CallHeadService extends OverlayService {

    @NonNull
    @Override
    public OverlayWindow createOverlay(@NonNull Context context) {
        OverlayWindow overlay = new CallHeadView(context);
        overlay.setFocusable(false);
        overlay.setUseAltWindowType(false);
        overlay.animating = true;
        overlay.create();

        return overlay;
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy destroys the hosted windows.
        visibleOverlays.put(2, false);
        super.onDestroy();
    }
}
