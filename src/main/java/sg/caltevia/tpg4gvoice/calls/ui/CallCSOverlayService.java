/*
 * Overlay service whose window is a CallCsOverlayView; when destroyed it marks key 3 as not
 * visible in OverlayService's shared visibility map before the base service shuts down.
 */
package sg.caltevia.tpg4gvoice.calls.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.overlays.engine.OverlayService;

import unnamed.CallCsOverlayView;
import unnamed.OverlayWindow;

/**
 * Overlay service for CS calls
 */
public class CallCSOverlayService extends OverlayService {

    @NonNull
    @Override
    public OverlayWindow createOverlay(@NonNull Context context) {
        return new CallCsOverlayView(context);
    }

    @Override
    public void onDestroy() {
        OverlayService.visibleOverlays.put(3, false);
        super.onDestroy();
    }
}
