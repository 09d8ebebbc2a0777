/*
 * Runs a continuous barcode scanner whose start depends on camera permission and on session
 * registration state. onActivityCreated restores the permission flag, finds the scanner and
 * overlay views and builds the resume and permission tasks. onResume subscribes to registration
 * events, seeds sessionState, starts or stops decoding and then calls onScannerReady, while
 * onPause undoes the subscription, drops pending posts and pauses the view. Registration changes
 * post UI work through runOnUiThread, and setupScanner either posts a permission request or
 * installs the decoder and starts.
 */
package unnamed;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CameraPreview;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SessionAPI;

import java.util.List;

import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * QR Code scanner screen
 */

public abstract class CameraScannerFragment extends BaseFragment
        implements CameraPreview.StateListener,
                   BarcodeCallback,
                   SessionAPI.EventRegistrationCallback {

    public static final int REQUEST_NONE = 0;

    /**
     * Bundle key under which askedForPermissions survives recreation of the fragment.
     */
    private static final String AS_ALREADY_ASKED_FOR_PERMISSIONS =
            "AS_ALREADY_ASKED_FOR_PERMISSIONS";

    /**
     * Once set, the overlay is clickable and setupScanner goes on to decoder setup even without
     * camera permission.
     */
    public boolean askedForPermissions;

    public BarcodeView barcodeView;

    /**
     * Chooses in setupScanner between posting permissionTask and resumeTask; it is reset there
     * after use.
     */
    public boolean wasPaused;

    /**
     * Last registration state seen; repeated events are dropped against it and isCameraReady
     * compares it with REG_STATE_REGISTERED.
     */
    public Session.SessionState sessionState;

    public View overlayView;

    public Runnable permissionTask;

    public Runnable resumeTask;

    public Runnable permissionDeniedTask;

    public Runnable settingsTask;

    @Override
    public boolean dispatchDialogAction(@NonNull String dialogTag, @NonNull String actionId, @NonNull BundleParcel arguments) {
        // Only the positive action of the camera-cannot-be-used dialog is handled here, by
        // finishing the activity; every other tag or action goes to the superclass.
        switch(dialogTag){
            case "sg.caltevia.tpg4gvoice.CAMERA_CANNOT_BE_USED":
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(actionId)) {
                    getActivity().finish();
                    return true;
                }
        }
        return super.dispatchDialogAction(dialogTag, actionId, arguments);
    }

    @Override
    public void previewStarted() {
        this.overlayView.setVisibility(View.GONE);
        // The posted task runs one second later on the view's handler, after the overlay is
        // hidden.
        this.barcodeView.postDelayed(new PermissionRequestRunnable(this, 0), 1000L);
    }

    @Override
    public void previewSized() {
        // no operation
    }

    @Override
    public void cameraError(Exception ex) {
        UiLog.error(this.logTag, "cameraError", StringBuilderFactory.create("Message=").append(ex).toString());
    }

    public boolean isCameraReady() {
        // A registered session is required only when the master switch is on or there is no
        // network; with the switch off and a connection, the camera counts as ready.
        return (((ControlManagerImpl) ControlManager.getInstance()).masterSwitchEnabled || !DeviceUtils.isNetworkConnected()) ? this.sessionState == Session.SessionState.REG_STATE_REGISTERED : true;
    }

    public void startScanning() {
        // Results arrive on this fragment, which is the BarcodeCallback, until stopDecoding is
        // called.
        this.barcodeView.decodeContinuous(this);
    }

    public abstract void onScannerReady();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            this.askedForPermissions =
                    savedInstanceState.getBoolean(AS_ALREADY_ASKED_FOR_PERMISSIONS, false);
        }

        // Assumes every subclass is a ScanQrCodeFragment; any other subclass fails this cast with
        // ClassCastException.
        ScanQrCodeFragment fragment = (ScanQrCodeFragment) this;

        // A dead fragment returns here, so pendingSlot and statusText are left unset as well.
        if (!CompatUtils.isFragmentAlive(fragment)) {
            return;
        }

        if (CompatUtils.isFragmentAlive(fragment)) {
            this.barcodeView = this.getView().findViewById(R.id.scanner_view);
            this.barcodeView.addStateListener(this);

            this.overlayView = this.getView().findViewById(R.id.overlay_view);
            this.overlayView.setClickable(this.askedForPermissions);
            this.overlayView.setOnClickListener(new OverlayClickListener(fragment));

            this.resumeTask = new DispatchRunnable(fragment);
            this.permissionTask = new ActionRunnable3(this);
        }

        // getArguments must be non-null; a missing scan type reads as 0.
        fragment.pendingSlot = fragment.getArguments()
                .getInt("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_QR_CODE_SCAN_TYPE", 0);
        fragment.statusText = (TextView) fragment.getView().findViewById(2131363132);
    }

    @Override
    public void onEventRegistration(Session.SessionState state,
                                    Session.SessionRegistrationError error,
                                    int reason_cause,
                                    int sip_status_code) {
        UiLog.debug(this.logTag,
                "onEventRegistration",
                "state=" + state + ";error=" + error + ";reason_cause=" + reason_cause + ";sip_status_code=" + sip_status_code);

        // Repeated states are ignored, so UI tasks are posted only when the state changes.
        if (this.sessionState == state) {
            return;
        }
        // Idle, registering and pending share one UI task and registered has its own; any other
        // state posts nothing but is still recorded below.
        switch (state) {
            case REG_STATE_IDLE:
            case REG_STATE_REGISTERING:
            case REG_STATE_PENDING:
                runOnUiThread(new DispatchRunnable6(this));
                break;
            case REG_STATE_REGISTERED:
                this.runOnUiThread(new UiTaskRunnable2(this));
                break;
        }
        // Stored after the switch so the check above compares against the previous state.
        this.sessionState = state;
    }

    @Override
    public void onPause() {
        super.onPause();

        COMLibApp.comLibInstance()
                .apis()
                .session()
                .unsubscribeRegistrationEvent(this);

        // Removing both posts keeps them from running while the view is paused.
        for (Runnable task : new Runnable[]{this.permissionTask, this.resumeTask}) {
            this.barcodeView.removeCallbacks(task);
        }

        this.barcodeView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        COMLibApp.comLibInstance()
                .apis()
                .session()
                .subscribeRegistrationEvent(this);

        // Seeded from the session because events sent while paused were not delivered here;
        // isCameraReady below reads this fresh value.
        this.sessionState = COMLibApp.comLibInstance().apis().session().getSessionState();

        // Both branches go through the ScanQrCodeFragment and report the result with applyStatus;
        // onScannerReady runs either way.
        if (isCameraReady()) {
            ScanQrCodeFragment fragment = (ScanQrCodeFragment) this;
            fragment.startScanning();
            fragment.applyStatus(false, true);
        } else {
            ScanQrCodeFragment fragment = (ScanQrCodeFragment) this;
            fragment.stopScanning();
            fragment.applyStatus(false, false);
        }

        this.onScannerReady();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(AS_ALREADY_ASKED_FOR_PERMISSIONS, this.askedForPermissions);
    }

    @Override
    public void previewStopped() {
        // no operation
    }

    @Override
    public void cameraClosed() {
        // no operation
    }

    public void setupScanner() {
        // True only when the camera permission is not granted and has not been asked for yet; a
        // permission that is still missing after being asked for goes on to decoder setup.
        boolean permissionMissing =
                PermissionUtils.hasPermissions(Manifest.permission.CAMERA) || this.askedForPermissions ?
                false : true;
        if (permissionMissing) {

            if (permissionDeniedTask == null) {
                permissionDeniedTask = new PermissionRequestRunnable(this, 1);
            }
            if (settingsTask == null) {
                settingsTask = new TaskRunnable(this);
            }
            this.barcodeView.post(permissionDeniedTask);

        }

        // Without camera permission no decoder is installed and scanning is not started.
        if (permissionMissing) {
            return;
        }

        this.barcodeView.setDecoderFactory(new CallbackRouter(this));

        if (this.isCameraReady()) {
            this.startScanning();
        }

        // The first run posts resumeTask; after a pause, permissionTask is posted instead and the
        // flag is cleared.
        if (!wasPaused) {
            this.barcodeView.post(this.resumeTask);
        } else {
            this.wasPaused = false;
            this.barcodeView.post(this.permissionTask);
        }
    }

    public void stopScanning() {
        this.barcodeView.stopDecoding();
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> items) {
    }
}
