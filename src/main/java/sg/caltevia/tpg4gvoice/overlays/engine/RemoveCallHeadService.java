/*
 * Overlay service that hosts a non-focusable RemoveCallHeadView with its animating flag off, and
 * marks overlay id 1 as not visible when the service is destroyed.
 */
package sg.caltevia.tpg4gvoice.overlays.engine;

import android.content.Context;

import androidx.annotation.NonNull;

import unnamed.OverlayWindow;
import unnamed.RemoveCallHeadView;

public class RemoveCallHeadService extends OverlayService {

    @NonNull
    @Override
    public OverlayWindow createOverlay(@NonNull Context context) {
        OverlayWindow overlay = new RemoveCallHeadView(context);
        overlay.setFocusable(false);
        overlay.setUseAltWindowType(false);
        overlay.animating = false;
        overlay.create();
        return overlay;
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy destroys the hosted windows.
        visibleOverlays.put(1, false);
        super.onDestroy();
    }
}
