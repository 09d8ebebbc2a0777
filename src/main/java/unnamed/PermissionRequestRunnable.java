/*
 * Runnable tied to a CameraScannerFragment whose mode picks the action. Mode 0 clears the barcode
 * view background. Any other mode logs and posts the owner's settingsTask on the barcode view to
 * run after 1000 ms.
 */
package unnamed;

public final class PermissionRequestRunnable implements Runnable {
    public final int mode;
    public final CameraScannerFragment owner;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                owner.barcodeView.setBackground(null);
                return;
            }
            default:
                UiLog.debug(owner.logTag, "initRequestPermissionsRunnables", "run: Running request permissions nable!");
                owner.barcodeView.postDelayed(owner.settingsTask, 1000L);
                return;
        }
    }

    public PermissionRequestRunnable(CameraScannerFragment cameraScannerFragment, int i) {
        this.mode = i;
        owner = cameraScannerFragment;
    }
}
