package unnamed;

import androidx.annotation.NonNull;

/**
 * The share menu of My QR code, when there is no code image yet: a new code is requested (see
 * MyQrCodeFragment.requestQrCode, which runs on the main thread); sharing is offered again once
 * it is there.
 */
public final class QrCodeRequestAction implements Runnable {

    @NonNull
    public final MyQrCodeFragment fragment;

    public QrCodeRequestAction(@NonNull MyQrCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!CompatUtils.isFragmentAlive(fragment)) {
            return;
        }
        fragment.requestQrCode(false);
    }
}
