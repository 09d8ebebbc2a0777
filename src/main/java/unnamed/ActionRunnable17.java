package unnamed;

import android.content.Intent;
import android.widget.ImageView;

/**
 * Runs once the camera permission asked for by a click has been granted, and finishes what the
 * click started: the video button is clicked again, or the shared sketch opens the camera for a
 * background photo.
 */
public final class ActionRunnable17 implements Runnable {
    public final ImageView button;
    public final SharedSketchFragment sketchFragment;

    /** The call screen's video button, clicked again now that the camera may be used. */
    public ActionRunnable17(ImageView button) {
        this.button = button;
        this.sketchFragment = null;
    }

    /** The shared sketch's "take a photo" background choice. */
    public ActionRunnable17(SharedSketchFragment sketchFragment) {
        this.button = null;
        this.sketchFragment = sketchFragment;
    }

    @Override
    public void run() {
        if (button != null) {
            button.performClick();
            return;
        }
        if (!CompatUtils.isFragmentAlive(sketchFragment)) {
            return;
        }
        Intent intent = SharedHelperHolder.getHelper().createCameraIntent(sketchFragment.getActivity(), false);
        // Request code 30 makes handleImageResult read the image from the camera picture extra,
        // as for a photo taken with the permission already granted.
        sketchFragment.startActivityForResult(intent, 30);
    }
}
