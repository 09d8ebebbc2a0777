package unnamed;

import android.content.Intent;
import android.view.View;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Click on the scanner's overlay, which takes clicks only once the camera permission was asked
 * for and not granted: the system's details screen of the app opens, where the permission can be
 * granted.
 */
public final class OverlayClickListener implements View.OnClickListener {
    public final ScanQrCodeFragment fragment;

    public OverlayClickListener(ScanQrCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!CompatUtils.isFragmentAlive(fragment)) {
            return;
        }
        Intent intent = SharedHelperHolder.getHelper().createAppDetailsIntent(fragment.requireContext());
        if (!AppUtils.safeStartFragmentActivity(fragment, intent)) {
            UiLog.warn(fragment.logTag, "onOverlayClick", "No application to handle intent. " + intent);
        }
    }
}
