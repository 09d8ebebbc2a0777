/*
 * Camera scanner screen that decodes QR codes and passes each decoded text, with pendingSlot, to
 * the shared QR code manager. The fragment adds itself to the manager's listener list while it
 * scans. Scanning starts when the scanner is ready or the list is refreshed. It stops on pause or
 * when the empty state is shown. Starting arms a timeout task on a new Handler, and stopping
 * cancels it. A status line shows readiness through its text and colour, and dialog actions come
 * back through dispatchDialogAction to resume scanning or open a vCard.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.vcard.VCard;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.calmetra.libs.notifications.R;

import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.external.ExternalIntentReceiverActivity;
import sg.caltevia.tpg4gvoice.media.camera.CameraUtils;
import sg.caltevia.tpg4gvoice.qrcode.management.DefaultQRCodeManager;
import sg.caltevia.tpg4gvoice.qrcode.management.QRCodeManager;
import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class ScanQrCodeFragment extends CameraScannerFragment implements ChatFileView, VCardCallback {

    public static final int DEFAULT_INDEX = 0;

    /**
     * 2 * 60 * 1000 = 120000 ms, so the timeout task runs two minutes after scanning starts.
     */
    private static final long VIEW_TIMEOUT = 2 * 60 * 1000L;

    /**
     * Set by startScanning2 and cleared to null by stopScanning2; each start replaces it with a
     * new Handler.
     */
    public Handler timeoutHandler;
    /**
     * Passed as the position with each scanned text to processScannedCode.
     */
    public int pendingSlot;
    /**
     * Must be set before updateStatus runs, because applyStatus writes to it without a null check.
     */
    public TextView statusText;

    {
        // Instance initializer that sets the inherited tag used by every UiLog call in this class.
        logTag = "ScanQRCodeFragment";
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void refreshList() {
        // Refreshing restarts scanning rather than reloading a list; this screen has no
        // RecyclerView, so getRecyclerView returns null.
        startScanning2();
    }

    @Override
    public void showEmptyState() {
        // Showing the empty state stops scanning, including the pending timeout.
        stopScanning2();
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public void setFabContainer(@Nullable CustomFabContainer customFabContainer) {
    }

    @Nullable
    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558820, container, false);
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onScannerReady() {
        startScanning2();
    }

    @UiThread
    public final void stopScanning2() {
        // Removes the pending permission-denied and settings tasks from the barcode view so they
        // cannot run after scanning stops.
        Runnable[] runnables = {permissionDeniedTask, settingsTask};
        for (Runnable runnable : runnables) {
            barcodeView.removeCallbacks(runnable);
        }
        ((DefaultQRCodeManager) QRCodeManager.getInstance()).listeners.remove(this);
        stopScanning();
        // A null handler means no timeout is armed, for example after a second stop in a row; this
        // case is only logged.
        if (timeoutHandler == null) {
            UiLog.w(logTag, "stopViewTimeOut", "Invalid handler!");
        } else {
            // A null token removes every callback and message, including the pending
            // timeout task.
            timeoutHandler.removeCallbacksAndMessages(null);
            // Clearing the field lets a later start or stop see that no timeout is pending.
            timeoutHandler = null;
        }
    }

    public void startScanning2() {
        // While the current call is muted, a camera-unavailable dialog is shown instead of the
        // permission update, but the rest of the start sequence still runs.
        if (CallUtils.isCurrentCallMuted()) {
            CameraUtils.showCameraUnavailableDialog(this);
        } else {
            // askedForPermissions stays true only if it was already true and the camera permission
            // is still missing. For example, true &= true keeps true while the permission is
            // missing, and true &= false gives false once it is granted.
            askedForPermissions &= PermissionUtils.hasPermissions("android.permission.CAMERA") ? false : true;
            overlayView.setClickable(askedForPermissions);
        }
        // Resets the status to the idle text before the scanner is set up.
        updateStatus(false);
        ((DefaultQRCodeManager) QRCodeManager.getInstance()).listeners.add(this);
        // After resuming, a new handler posts the timeout task (ActionRunnable3: the screen closes) to
        // run after VIEW_TIMEOUT.
        setupScanner();
        // Clears callbacks on any earlier handler first, so two starts in a row leave only one
        // pending timeout.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        (timeoutHandler = new Handler()).postDelayed(new ActionRunnable3(this), VIEW_TIMEOUT);
    }

    public final void updateStatus(boolean isScanning) {
        // Reads readiness from isCameraReady at the moment of the call.
        applyStatus(isScanning, isCameraReady());
    }

    public final void applyStatus(boolean isScanning, boolean isReady) {
        // The not-ready text takes precedence: with isReady false it is shown even when isScanning
        // is true.
        if (!isReady) {
            statusText.setText(2131887780);
        } else if (isScanning) {
            statusText.setText(2131887800);
        } else {
            statusText.setText(getStatusTextResId());
        }

        // The colour depends only on readiness. AttributeManager turns the attribute into a
        // resource id, and that id is then resolved to a colour value.
        int resId = AttributeManager.INSTANCE.getResourceId(isReady ? 2130970942 : 2130970943);
        int colorValue = ContextCompat.getColor(getContext(), resId);
        statusText.setTextColor(colorValue);
    }

    @UiThread
    public final void showInvalidContactDialog() {
        // Formats the app name into the message string.
        String message = getString(2131887796, getString(R.string.app_name));

        // This dialog id must match the case in dispatchDialogAction, so that dismissing the
        // dialog restarts scanning.
        WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.QR_CODE_INVALID_CONTACT");
        builder.setTitle(2131887797);
        builder.setMessage(message);

        // The dialog has a single neutral action.
        DialogAction.Companion.Builder actionBuilder = DialogAction.neutral();
        actionBuilder.setTitleRes(2131886962);
        builder.addAction(actionBuilder);

        WmcDialogHelper.showDialog(this, builder.build());
    }

    public ScanQrCodeFragment() {
        super();
    }

    @Override
    public void onPause() {
        // The parent class pauses first, then scanning and the timeout are stopped.
        super.onPause();
        stopScanning2();
    }

    /**
     * Idle status text; a subclass can override this to show different text.
     */
    @StringRes
    public int getStatusTextResId() {
        return 2131887798;
    }
    @Override
    @NonNull
    public String getScreenName() {
        // Uses the runtime class name, so each subclass reports its own name.
        return getClass().getName();
    }

    @Override
    public void setToolbar(@Nullable CustomToolbar toolbar) {
        // Without a toolbar, nothing is changed and a warning is logged.
        if (toolbar == null) {
            UiLog.w(logTag, "setupTabToolbar", "Invalid toolbar!");
            return;
        }
        toolbar.clearMenu();
        toolbar.setTitle(2131887799);
    }

    @Override
    public void barcodeResult(BarcodeResult chatFile) {

        // A null result is treated as an invalid contact: the status switches to scanning, the
        // camera stops and the invalid-contact dialog opens. Dismissing that dialog restarts
        // scanning.
        if (chatFile == null) {
            updateStatus(true);
            stopScanning();
            showInvalidContactDialog();
        } else {
            // The status is updated and scanning stops before the text and slot are handed to the
            // manager. The fragment stays in the manager's listener list meanwhile.
            updateStatus(true);
            stopScanning();
            IQRCodeManager qrCodeManager = QRCodeManager.getInstance();
            String uri = chatFile.getText();
            int position = pendingSlot;
            DefaultQRCodeManager defaultQRCodeManager = (DefaultQRCodeManager) qrCodeManager;
            defaultQRCodeManager.processScannedCode(uri, position);
        }
    }

    @Override
    public void onPhotoSelected(@NonNull Uri photoUri) {
        // A picked photo, rather than a scanned code, is sent to ExternalIntentReceiverActivity as
        // an ACTION_VIEW intent with the photo URI.
        Intent intent = new Intent(requireContext(), ExternalIntentReceiverActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(photoUri);
        startActivity(intent);
    }

    @Override
    public void onError(int errorType) {
        // The error is handled by an ActionRunnable4 posted through runOnUiThread.
        runOnUiThread(new ActionRunnable4(this, errorType));
    }

    @Override
    public boolean dispatchDialogAction(@NonNull String dialogId, @NonNull String actionId, @NonNull BundleParcel data) {
        // Returns true for the actions handled here. Anything else, including unlisted actions on
        // these dialogs, goes to the parent.
        switch (dialogId) {
            case "sg.caltevia.tpg4gvoice.QR_CODE_SCAN_CONFIRMATION":
                if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS".equals(actionId)
                        || "com.calmetra.wmc.dialogs.WMCDialog.CANCEL".equals(actionId)) {
                    updateStatus(false);
                    startScanning();
                    return true;
                } else if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(actionId)) {
                    // The confirmation dialog carries the vCard file path in its data bundle under
                    // this key.
                    String filePath = (String) data.getSerializable("sg.caltevia.tpg4gvoice.FILE_PATH");
                    Intent intent = SharedHelperHolder.getHelper().createVCardIntent(getContext(), filePath);

                    // A null intent is reported as error type 1 through the same task that onError
                    // uses.
                    if (intent == null) {
                        UiLog.w(logTag, "openVCard", "onQRCodeSuccessfullyScanned: Invalid vCard intent!");
                        runOnUiThread(new ActionRunnable4(this, 1));
                    } else if (!AppUtils.safeStartFragmentActivityForResult(this, intent, 88)) {
                        UiLog.w(logTag, "openVCard", "No application to handle intent. " + intent);
                        AppUtils.showSnackbar(getActivity(), 2131886111, 0);
                    }
                    // The positive action counts as handled even when the vCard could not be
                    // opened.
                    return true;
                }
                break;
            // Both invalid-code dialogs handle only dismiss and cancel, each of which resumes
            // scanning.
            case "sg.caltevia.tpg4gvoice.QR_CODE_INVALID_CONTACT":
            case "sg.caltevia.tpg4gvoice.CHATBOT_INVALID_QR_CODE":
                if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS".equals(actionId)
                        || "com.calmetra.wmc.dialogs.WMCDialog.CANCEL".equals(actionId)) {
                    updateStatus(false);
                    startScanning();
                    return true;
                }
                break;
        }

        return super.dispatchDialogAction(dialogId, actionId, data);
    }

    @Override
    public void onVCardReady(@NonNull VCard vCard, @NonNull String filePath) {
        // The identification falls back from the formatted name to the telephone number, then to
        // an empty string. For example, a card with no name but a number uses the number.
        String identification = VCardUtils.getFormattedName(vCard);
        if (TextUtils.isEmpty(identification)) {
            String number = VCardUtils.getTelephone(vCard);
            if (!TextUtils.isEmpty(number)) {
                identification = number.toString();
            } else {
                UiLog.w(logTag, "getVCardIdentification", "Unable to get VCard identification!");
                identification = "";
            }
        }
        UiLog.d(logTag, "onContactQRCodeSuccessfullyScanned", "identification=" + identification + ", filePath=" + filePath);
        // The identification and file path are handed to a task that runs on the UI thread.
        runOnUiThread(new TaskRunnable3(this, identification, filePath));
    }
}
