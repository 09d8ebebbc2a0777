package unnamed;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * The share menu of My QR code, when the code image is there: offers the image (through the
 * app's file provider) to the apps that take a PNG image.
 */
public final class QrCodeReadyAction implements Runnable {

    @NonNull
    public final MyQrCodeFragment fragment;

    public QrCodeReadyAction(@NonNull MyQrCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!CompatUtils.isFragmentAlive(fragment)) {
            UiLog.warn(fragment.logTag, "shareQrCode", "Discarded. view not available anymore");
            return;
        }
        Uri uri = FileConnectionProvider.INSTANCE.getUriForFileId(QrCodeSettings.getCurrentQrCodeImageFileId());
        if (uri == null) {
            UiLog.warn(fragment.logTag, "shareQrCode", "No uri for the QR code image!");
            return;
        }
        Intent intent = SharedHelperHolder.getHelper().createShareIntent(uri, "image/png");
        fragment.startActivity(Intent.createChooser(intent, null));
    }
}
