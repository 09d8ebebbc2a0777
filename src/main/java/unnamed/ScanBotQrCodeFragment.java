/*
 * QR scanner fragment that starts scanning once the scanner is ready and shows the
 * message_align_camera_qr_bot string as its status text.
 */
package unnamed;

import androidx.annotation.StringRes;

public class ScanBotQrCodeFragment extends ScanQrCodeFragment {

    public ScanBotQrCodeFragment() {
        super();
        logTag = "ScanBotQRCodeFragment";
    }

    @Override
    public void onScannerReady() {
        startScanning2();
    }

    @Override
    public @StringRes int getStatusTextResId() {
        return R.string.message_align_camera_qr_bot;
    }
}
