package unnamed;

import androidx.annotation.NonNull;

/**
 * Run once the camera permission asked for a selfie sticker is granted: opens the sticker camera
 * for that same sticker.
 */
public final class CameraPermissionCallback implements Runnable {

    private final StickerStoreFilteredFragment fragment;
    private final Sticker sticker;

    public CameraPermissionCallback(@NonNull StickerStoreFilteredFragment fragment, @NonNull Sticker sticker) {
        this.fragment = fragment;
        this.sticker = sticker;
    }

    @Override
    public void run() {
        // The answer may arrive after the screen has gone.
        if (fragment.isAdded()) {
            fragment.openSelfieCamera(sticker);
        }
    }
}
