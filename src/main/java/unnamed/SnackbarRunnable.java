/*
 * Runs one of two UI steps on the QR code fragment, picked by mode, after being posted as a
 * Runnable.
 */
package unnamed;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import sg.caltevia.tpg4gvoice.R;

public final class SnackbarRunnable implements Runnable {
    public final MyQrCodeFragment owner;
    public final boolean visible;
    public final int mode;

    public SnackbarRunnable(MyQrCodeFragment owner, boolean visible, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Mode 0 reports a clipboard copy: a true visible flag selects the success text,
                // and false selects the failure text.
                Snackbar.make(owner.getView(),
                        visible ? R.string.str_qr_code_copy : R.string.qr_save_to_clipboard_failed,
                        Snackbar.LENGTH_SHORT).show();
                break;
            default:
                // For any other mode, true shows loading. False hides the QR view and then shows
                // the not-found dialog now if the fragment is resumed, or marks it as pending
                // otherwise.
                if (visible) {
                    owner.showLoading();
                } else {
                    owner.setQrState(View.GONE);
                    if (owner.resumed) {
                        owner.showProfileNotFoundDialog();
                    } else {
                        owner.pendingDialog = true;
                    }
                }
        }
    }
}
