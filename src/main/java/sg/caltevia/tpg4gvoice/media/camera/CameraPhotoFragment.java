/*
 * Runs the photo side of the camera screen: it reads the camera mode and options from the activity
 * intent, the arguments and the saved state, opens the camera once permissions are granted, and
 * keeps the flash, shutter and selfie-sticker face frame in step with the camera's state
 * callbacks. A capture goes through takePicture. It waits for autofocus if needed, then runs in a
 * background task. The bitmap comes back through setPreview and is queued in
 * CameraPhotoSaveManager, whose listener callback onPhotoSaved brings the result back on the UI
 * thread. previewMode switches between the live camera and a child PhotoPreviewFragment.
 * deletePhoto leaves the preview and reopens the camera.
 */
package sg.caltevia.tpg4gvoice.media.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

import unnamed.BitmapCallback;
import unnamed.CompatUtils;
import unnamed.ActionRunnable12;
import unnamed.CallUtils;
import unnamed.DispatchRunnable6;
import unnamed.ThreadManager;
import unnamed.SelfieSticker;
import unnamed.CameraTask;
import unnamed.PostRunnable;
import unnamed.UiLog;
import unnamed.ViewAnimations;
import unnamed.PhotoPreviewFragment;
import unnamed.ChatbotProviderHolder;
import unnamed.SharedHelperHolder;
import unnamed.BundleParcel;
import unnamed.ViewClickHandler2;
import unnamed.TaskRunnable11;
import unnamed.SwitchRunnable2;
import unnamed.WmcTask;
import unnamed.ImageCacheEntry;
import unnamed.PermissionUtils;
import unnamed.PhotoSaveCallback;
import unnamed.CameraHelper;

/**
 * Photo screen on top of CameraFragment. It runs the preview, the flash button and the
 * selfie-sticker face frame, hands captured bitmaps to CameraPhotoSaveManager and shows the result
 * in a child PhotoPreviewFragment.
 */
public class CameraPhotoFragment extends CameraFragment<PhotoCamera> implements Camera.PreviewCallback, CameraVideoCallback, CameraHelper, BitmapCallback, PhotoSaveCallback, PermissionUtils.PermissionCallback {

    public static final int ZERO_VALUE = 0;

    /**
     * Guards the flash and control updates made from onCameraUpdate and onCameraReady, so the two
     * camera callbacks never interleave their view changes.
     */
    public final Object previewLock = new Object();

    /**
     * Set in onActivityCreated and not read in this class.
     */
    public WeakReference<CameraPhotoFragment> weakSelf;

    public ImageView faceView;

    /**
     * Created or found by showPreviewFragment on first use and then reused; deletePhoto calls it
     * without a null check, so it must exist before preview mode is left that way.
     */
    public PhotoPreviewFragment previewFragment;

    /**
     * Set only by create; it is not in the arguments, so a fragment the framework recreates has it
     * null and openCamera falls back to its own handling.
     */
    public CameraVideoCallback callback;

    public TextView faceStatusText;

    public RelativeLayout selfieStickerLayout;

    public RectF faceRect = new RectF();

    /**
     * True while a captured photo is shown instead of the live camera; restored from saved state,
     * so a recreated fragment opens the preview rather than the camera.
     */
    public boolean previewMode = false;

    public boolean hideActionBars = false;

    public boolean frontCamera = false;
    /**
     * Whether the device has a front and a back camera, read when the camera is set up.
     */
    public boolean hasFrontCamera;
    public boolean hasBackCamera;

    /**
     * Mirrors the last setLoading value; while true, setControlsEnabled and setShutterEnabled
     * refuse to enable anything, and takePicture ignores the shutter unless a capture is pending.
     */
    public boolean busy = false;

    /**
     * Indicates if the shutter button on the bottom should be active or not.
     */
    public Boolean cameraReady = false;

    public boolean showPreviewAfterCapture = true;

    /**
     * -1 when the arguments give no size.
     */
    public int previewWidth = -1;

    public int previewHeight = -1;

    public View fragmentContainer;

    public View overlayView;

    public int orientation = 0;

    public View loadingView;

    /**
     * Guards the view changes deletePhoto makes when it leaves preview mode.
     */
    public final Object resumeLock = new Object();

    /**
     * Set when a capture had to wait for focus; the autofocus callbacks see it and call
     * takePicture again, and onPause clears it so no capture fires after leaving.
     */
    public boolean pendingCapture;

    /**
     * The flash mode the button last showed, as "auto", "on" or "off"; null until read from the
     * camera. It is saved across recreation and forced to "off" in onPause.
     */
    public String flashState;

    public CameraPreview cameraPreview;

    /**
     * Set when only the plain shutter is offered: in selfie-sticker mode (always the front camera)
     * and with hidden action bars. The camera setup then hides the switch-camera button and
     * leaves the options button hidden.
     */
    public boolean restrictedMode;

    public ImageView switchCameraButton;

    public ImageView optionsButton;

    /**
     * Holds the camera controls; brought in front of the preview once the preview shows.
     */
    public RelativeLayout controlsLayout;

    public CameraPhotoFragment() {
        logTag = "CameraPhotoFragment";
    }

    /**
     * Arguments are the intent's extras, so every extra the caller put on the intent is also
     * visible to getArguments later and is passed on to the preview fragment.
     */
    public static CameraPhotoFragment create(Intent target, CameraVideoCallback callback) {
        CameraPhotoFragment frag = new CameraPhotoFragment();
        frag.setArguments(target.getExtras());
        frag.callback = callback;
        return frag;
    }

    @Override
    public void setLoading(boolean loading) {
        // busy is updated before the controls so that setControlsEnabled(true) below sees busy as
        // false and is applied.
        busy = loading;
        setControlsEnabled(!loading);
        if (callback != null) {
            callback.setLoading(loading);
        }
    }

    @Override
    public void setBusy(boolean busy) {
        // Only a busy signal in preview mode has an effect: the live preview container is laid out
        // again and hidden. Clearing busy does nothing here.
        if (!busy || !previewMode) {
            return;
        }

        previewContainer.requestLayout();
        previewContainer.invalidate();
        previewContainer.setVisibility(View.GONE);
    }

    @Override
    public void updateProgress(int progress) {
        //Not in use for this callback.
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        //Not in use for this callback.
    }

    @Override
    public void openCamera() {
        // Skips everything once the fragment is detached or finishing, since getActivity would not
        // be usable.
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }

        if (callback != null) {
            callback.openCamera();
        } else {
            // With no callback, a muted call gets the camera-unavailable dialog; otherwise a short
            // error is shown and the activity is closed.
            if (CallUtils.isCurrentCallMuted()) {
                CameraUtils.showCameraUnavailableDialog(this);
            } else {
                Toast.makeText(getActivity(),
                        R.string.CAMERA_PICTURE_ERROR_NO_REARCAMERA, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
    }

    @WorkerThread
    @Override
    public boolean onPhotoSaved(@NonNull String primaryKey, @NonNull String secondaryKey) {
        // Called on a worker thread by the save manager for each pending result. Only the save for
        // the current photoId is claimed; returning false lets the manager offer the result to the
        // next listener or keep it pending.
        if (!photoId.equals(primaryKey)) {
            return false;
        }

        // Returning true makes the manager drop the entry and stop notifying other listeners; the
        // view work is posted to the UI thread.
        runOnUiThread(new ActionRunnable12(this, secondaryKey));
        return true;
    }

    @Override
    public boolean isRequestHandled(int keyCode) {
        // Either volume key works as a shutter and is consumed even when takePicture then does
        // nothing.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            takePicture();
            return true;
        }

        return false;
    }

    @Override
    public boolean dispatchDialogAction(@NonNull String action, @NonNull String button, @NonNull BundleParcel extraInformation) {
        switch (action) {
            case "sg.caltevia.tpg4gvoice.CAMERA_CANNOT_BE_USED":
                // Accepting the camera-unavailable dialog closes the activity; its other buttons
                // fall through to the parent handler.
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(button)) {
                    getActivity().finish();
                    return true;
                }
                break;

            case "sg.caltevia.tpg4gvoice.CAMERA_ERROR_SAVING_PHOTO":
                // The neutral button of the save-error dialog drops the photo and returns to the
                // live camera.
                if ("com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL".equals(button)) {
                    deletePhoto();
                    return true;
                }
                break;
        }

        return super.dispatchDialogAction(action, button, extraInformation);
    }

    @Override
    public void onCameraUpdate(CameraController.CameraState state) {
        UiLog.debug(logTag, "onCameraUpdate", "onCamera | update | state=" + state);
        // Flash is refreshed on every state except closed, since a closed camera has no flash mode
        // to read.
        if (state != CameraController.CameraState.CAMERA_CLOSED) {
            synchronized (previewLock) {
                updateFlashButton(true);
            }
        }
        if (callback != null) {
            callback.onCameraUpdate(state);
        }
    }

    @Override
    public void deletePhoto() {
        UiLog.info(logTag, "backToCamera", "Current camera  = " + camera + "  is resumed = " + isResumed());

        // Only acts while resumed; onActivityResult posts this call for that reason.
        if (!isResumed()) {
            return;
        }

        previewMode = false;

        // Opens a new camera if none exists, else restarts the preview on the existing one.
        if (camera == null) {
            initCamera();
        } else {
            cameraPreview.initCamera();
        }

        synchronized (resumeLock) {
            // With hidden action bars only the overlay is hidden and the method returns early, so
            // the parent's deletePhoto is not called on this path.
            if (hideActionBars) {
                overlay.setVisibility(View.GONE);
                return;
            } else {
                previewFragment.hideFragment(true);
                previewFragment.onImageReset();
                setContainersVisibility(View.GONE);
                previewContainer.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        overlay.setVisibility(View.VISIBLE);
        super.deletePhoto();
    }

    @WorkerThread
    @Override
    public void onBackgroundInit() {
        runOnUiThread(new SwitchRunnable2(this));
    }

    @Override
    public boolean shouldMirror() {
        // The camera output is mirrored only while a captured photo is shown.
        return previewMode;
    }

    @Override
    public void onRotationChanged(int orientation) {
        // Selfie-sticker mode locks the activity to portrait, so rotation changes are ignored and
        // the stored orientation stays as it was.
        if (mode == CameraEffect.SELFIE_STICKER) {
            return;
        }

        this.orientation = orientation;
        // Each overlay control is turned separately, so the layout itself does not move.
        for (int i = 0; i < overlay.getChildCount(); i++) {
            ViewAnimations.rotateView(overlay.getChildAt(i), orientation, CameraUtils.shortAnimTime);
        }

        if (previewFragment != null) {
            previewFragment.setComponentsRotation(orientation, true);
        }
    }

    @Override
    public void onCameraReady(CameraController.CameraState state) {
        UiLog.debug(logTag, "onCameraReady", "onCamera | ready");

        // cameraReady is set before setupSelfieStickers so face updates arriving after this are
        // accepted.
        synchronized (previewLock) {
            cameraReady = true;
            setControlsEnabled(true);
            updateFlashButton(true);
            setupSelfieStickers();
            previewContainer.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            if (callback != null) {
                callback.onCameraReady(state);
            }
            // setControlsEnabled(true) above is skipped while busy; this call clears busy and then
            // enables the controls.
            setLoading(false);
        }
    }

    @Override
    public void onCameraClosed(CameraController.CameraState state) {
    }

    public final void initCamera() {
        UiLog.info(logTag, "initCamera", "Going to initialize camera");

        // Posted to the main looper instead of run directly, so the camera is opened after the
        // current callback, such as onActivityCreated or a permission result, has returned.
        new Handler().post(new DispatchRunnable6(this));
    }

    @Override
    public boolean hasContent() {
        // Used when the screen is asked whether it has something to go back from: in preview mode
        // the photo is dropped and the event is consumed.
        if (previewMode) {
            deletePhoto();
            return true;
        }
        return false;
    }

    public final void setControlsEnabled(boolean enabled) {
        // Hidden action bars leave the controls untouched. Otherwise disabling always applies,
        // while enabling applies only when not busy.
        if (!hideActionBars && (!enabled || !busy)) {
            overlay.setVisibility(enabled ? View.VISIBLE : View.GONE);
            switchIcon.setEnabled(enabled);
            zoomIndicator.setEnabled(enabled);
            recordIndicator.setEnabled(enabled);
            previewContainer.setOnTouchListener(enabled ? touchListener : null);
        }
    }

    public final void updateFlashButton(boolean changeFlashState) {
        // Uses camera without a null check, so callers must only run it once a camera object
        // exists.
        if (!camera.hasFlash()) {
            //Camera doesn't support flash mode. Hide the button.
            switchIcon.setVisibility(View.GONE);
            return;
        }

        switchIcon.setEnabled(true);
        switchIcon.setVisibility(View.VISIBLE);
        // The click handler is set again on every call, replacing the previous one.
        switchIcon.setOnClickListener(new ViewClickHandler2(this));

        //Update the images presented according to the current flash mode available.
        if (flashState == null) {
            flashState = camera.getFlashMode();
            if (flashState == null) {
                //Seems flash mode is not supported.
                return;
            }
        }

        AttributeManager style = AttributeManager.INSTANCE;
        // With changeFlashState true the current mode is shown and set again unchanged; with false
        // it moves one step, auto to on, on to off, off to auto. Example: flashState "on" and
        // false shows the off icon and sets "off", and flashState is then read back from the
        // camera.
        if ("auto".equalsIgnoreCase(flashState)) {
            if (changeFlashState) {
                switchIcon.setImageResource(style.getResourceId(R.attr.cameraFlashOn));
                camera.setFlashMode("auto");
            } else {
                switchIcon.setImageResource(style.getResourceId(R.attr.cameraFlashAlways));
                camera.setFlashMode("on");
            }

        } else if ("on".equalsIgnoreCase(flashState)) {
            if (changeFlashState) {
                switchIcon.setImageResource(style.getResourceId(R.attr.cameraFlashAlways));
                camera.setFlashMode("on");
            } else {
                switchIcon.setImageResource(style.getResourceId(R.attr.cameraFlashOff));
                camera.setFlashMode("off");
            }

        } else if ("off".equalsIgnoreCase(flashState)) {
            if (changeFlashState) {
                switchIcon.setImageResource(style.getResourceId(R.attr.cameraFlashOff));
                camera.setFlashMode("off");
            } else {
                switchIcon.setImageResource(style.getResourceId(R.attr.cameraFlashOn));
                camera.setFlashMode("auto");
            }
        }

        // Only a step reads the new mode back from the camera; a plain refresh leaves flashState
        // as it was.
        if (!changeFlashState) {
            flashState = camera.getFlashMode();
        }
    }

    /**
     * Runs right after a switch between the front and the back camera started: the switch button
     * shows which camera is now selected, and the old camera's focus frame is dropped. Flash and
     * the other controls follow in onCameraReady once the new camera is open.
     */
    public final void refreshUi() {
        switchCameraButton.setSelected(frontCamera);
        resetFocusIndicator();
    }

    public final void setContainersVisibility(int visibility) {
        fragmentContainer.setVisibility(visibility);
        overlayView.setVisibility(visibility);
    }

    /**
     * Shows the captured photo. The child fragment is reused when it already sits in the
     * container, as after recreation, and created once otherwise.
     */
    public final void showPreviewFragment() {
        if (previewFragment == null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(R.id.FLFragmentContainer);
            PhotoPreviewFragment previewFragment;
            if (fragment != null) {
                previewFragment = (PhotoPreviewFragment) fragment;
                previewFragment.delegate = this;
            } else {
                Bundle args = new Bundle();
                // Tells the preview fragment the current rotation so its controls start turned the
                // same way as the camera's.
                args.putInt("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_IMAGE_PREVIEW_COMPONENTS_ORIENTATION", orientation);
                // Preview features depend on the camera mode
                int features = 0;
                // Features stay 0 when action bars are hidden; otherwise they follow the mode's
                // position in the enum.
                if (!hideActionBars) {
                    switch (mode.ordinal()) {
                        case 1:
                            features = 0;
                            break;
                        case 2:
                            features = 1;
                            break;
                        case 3:
                            features = 4;
                            break;
                        default:
                            features = 3;
                            break;
                    }
                }
                args.putInt("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_IMAGE_PREVIEW_FEATURES", features);

                args.putInt("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SKETCH_PHOTO_ACTION",
                        mode == CameraEffect.NONE ? 1 : 2);
                if (getArguments() != null) {
                    // Added last, so any extra of the same name in the fragment arguments
                    // overrides the values set above.
                    args.putAll(getArguments());
                }

                previewFragment = new PhotoPreviewFragment();
                previewFragment.setArguments(args);
                previewFragment.delegate = this;
                // commitAllowingStateLoss lets this run after the state was saved, for example
                // when called from onActivityCreated during restore.
                fragmentManager.beginTransaction().replace(R.id.FLFragmentContainer, previewFragment).show(previewFragment).commitAllowingStateLoss();
            }
            this.previewFragment = previewFragment;
        }

        previewMode = true;
        // Sketch mode hands the saved file to the shared helper instead of the child preview; the
        // other modes draw the photo into the container.
        if (mode == CameraEffect.SKETCH_IMAGE) {
            File file = ChatbotProviderHolder.getInstance().getFile(photoId);
            SharedHelperHolder.getHelper().openPreview(this, file.getPath());
        } else {
            if (mode == CameraEffect.SELFIE_STICKER) {
                previewContainer.bringChildToFront(selfieStickerLayout);
                selfieStickerLayout.setVisibility(View.VISIBLE);

                faceStatusText.setVisibility(View.GONE);
                faceView.setVisibility(View.VISIBLE);
                faceView.setBackgroundResource(AttributeManager.INSTANCE.getResourceId(R.attr.selfieStickerFaceFrameGood));
            }

            // Without a photo id there is nothing to draw, so only the error is logged and the
            // overlay is still hidden.
            if (TextUtils.isEmpty(photoId)) {
                UiLog.error(logTag, "updatePhotoPreview", "Invalid filePath! Not able to set the image preview.");
            } else {
                fragmentContainer.post(new CameraTask(this, 0));
            }

            overlay.setVisibility(View.GONE);
            focusIndicator.setVisibility(View.GONE);
        }
    }

    public final void updateFaceDetection(@NonNull Camera.Face[] faces) {
        // Face updates that arrive before onCameraReady are dropped.
        if (!cameraReady) {
            UiLog.warn(logTag, "updateFace", "Camera not ready.");
            return;
        }

        if (!camera.hasFaceRecognition()) {
            // Face recognition is not available, enable the shutter.
            faceRect.set(new Rect(0, 0, faceView.getWidth(), faceView.getHeight()));
            faceView.setBackgroundResource(AttributeManager.INSTANCE.getResourceId(R.attr.selfieStickerFaceFrameGood));
            faceStatusText.setVisibility(View.GONE);
            setShutterEnabled(true);
            return;
        }

        if (faces.length > 0) {
            // Only the first detected face is used; it is already in the camera's face coordinate
            // range.
            faceRect.set(faces[0].rect);

            // Face bounds are correct, allow takePicture.
            AttributeManager style = AttributeManager.INSTANCE;
            faceView.setBackgroundResource(style.getResourceId(R.attr.selfieStickerFaceFrameGood));
            faceStatusText.setVisibility(View.VISIBLE);
            faceStatusText.setBackgroundResource(style.getResourceId(R.attr.selfieStickerTooltipGood));
            faceStatusText.setText(R.string.SELFIE_STICKER_TOOTIP_GOOD);
            // The shutter is re-enabled only when it is currently disabled or not clickable, so
            // repeated good frames do not reset its pressed state.
            if (!recordIndicator.isEnabled() || !recordIndicator.isClickable()) {
                setShutterEnabled(true);
            }
            return;
        }

        // No face detected, disable takePicture.
        AttributeManager style = AttributeManager.INSTANCE;
        faceView.setBackgroundResource(style.getResourceId(R.attr.selfieStickerFaceFrameBad));
        faceStatusText.setVisibility(View.VISIBLE);
        faceStatusText.setBackgroundResource(style.getResourceId(R.attr.selfieStickerTooltipBad));
        faceStatusText.setText(R.string.SELFIE_STICKER_TOOTIP_BAD);
        // Disabled only when not already fully disabled.
        if (recordIndicator.isEnabled() || recordIndicator.isClickable()) {
            setShutterEnabled(false);
        }

        // Generate the face rect.
        Rect areaView = new Rect();
        Rect areaPreview = new Rect();
        faceView.getGlobalVisibleRect(areaView);
        cameraPreview.getGlobalVisibleRect(areaPreview);

        // Offset of the face frame inside the preview, taken from the two on-screen rectangles as
        // absolute distances.
        int previewLeftOffset = Math.abs(areaView.left - areaPreview.left);
        int previewTopOffset = Math.abs(areaView.top - areaPreview.top);
        int left = previewLeftOffset;
        int top = previewTopOffset;
        int right = left + faceView.getWidth();
        int bottom = top + faceView.getHeight();

        Rect source = new Rect(left, top, right, bottom);
        Matrix matrix = new Matrix();
        // Maps preview pixels to the -1000 to 1000 range that android.hardware.Camera uses for
        // face and focus areas: shift the centre to 0, then scale by 2000 over the size. Example:
        // a 1000 by 2000 preview maps the point 750,500 to 500,-500.
        matrix.postTranslate(-(cameraPreview.getPreviewWidth() / 2f), -(cameraPreview.getPreviewHeight() / 2f));
        matrix.postScale(2000f / cameraPreview.getPreviewWidth(), 2000f / cameraPreview.getPreviewHeight());
        faceRect.set(source);
        matrix.mapRect(faceRect);
        // The matrix is cleared after use; faceRect keeps the mapped rectangle.
        matrix.reset();
    }

    public final void setupSelfieStickers() {
        UiLog.debug(logTag, "setSelfieStickers", "mCameraMode=" + mode);

        // Only selfie-sticker mode shows the face frame and hides zoom and flash; other modes
        // leave everything as it is.
        if (mode == CameraEffect.SELFIE_STICKER) {
            zoomIndicator.setVisibility(View.GONE);
            switchIcon.setVisibility(View.GONE);
            selfieStickerLayout.setVisibility(View.VISIBLE);

            faceStatusText.setVisibility(View.VISIBLE);
            faceView.setVisibility(View.VISIBLE);
            faceView.post(new PostRunnable(this, 2));

            // Registers this fragment as the camera's helper so it gets the face callbacks;
            // onPause clears it.
            camera.helper = this;
        }
    }

    public final void setShutterEnabled(boolean enabled) {
        // A request to enable is ignored while busy, but disabling always goes through.
        if (enabled && busy) {
            //Don't enable camera shutter while something is processing.
            return;
        }

        recordIndicator.setEnabled(enabled);
        recordIndicator.setClickable(enabled);
        // The pressed look is the reverse of enabled, so a disabled shutter appears held down.
        recordIndicator.setPressed(!enabled);
    }

    /**
     * Synchronized so two quick shutter presses cannot both start a capture.
     */
    public final synchronized void takePicture() {
        // A pending capture bypasses the checks, because setLoading(true) on the first attempt
        // already set busy and would block the retry from the autofocus callbacks.
        if (!pendingCapture && (!recordIndicator.isEnabled() || !cameraReady || busy)) {
            // No automatic pending pictures, and shutter button is disabled, do nothing.
            return;
        }

        setLoading(true);
        // While focus is still running or locked the capture is deferred and loading stays on;
        // onAutoFocus or onAutoFocusMoving then calls this again.
        if (camera.previewRunning || camera.focusLocked) {
            UiLog.debug(logTag, "takePicture", "Camera is still focusing, postponing picture capture.");
            pendingCapture = true;
            return;
        }

        pendingCapture = false;
        resetFocusIndicator();
        // The capture runs as a priority 10 background task.
        WmcTask.Builder builder = new WmcTask.Builder(logTag + ".takePicture");
        builder.priority = 10;
        builder.setRunnable(new TaskRunnable11(this));
        ThreadManager.execute2(new WmcTask(builder));
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        super.onAutoFocus(success, camera);

        // Retries a capture that takePicture deferred while focus was running.
        if (pendingCapture) {
            UiLog.debug(logTag, "onAutoFocus", "Taking picture after focus finished.");
            takePicture();
        }
    }

    @Override
    public void onAutoFocusMoving(boolean moving, Camera camera) {
        super.onAutoFocusMoving(moving, camera);
        // If there was a pending capture but autofocusing finished, take the picture
        if (!moving && pendingCapture) {
            UiLog.debug(logTag, "onAutoFocusMoving", "Taking picture after focus finished.");
            takePicture();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        weakSelf = new WeakReference<>(this);

        // Retrieve configurations from the activity intent
        final Intent intent = getActivity().getIntent();
        if (intent != null) {
            // The extras are checked in order, so a selfie-sticker flag wins over sketch, and
            // sketch over crop.
            if (intent.getBooleanExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_SELFIE_STICKER", false)) {
                mode = CameraEffect.SELFIE_STICKER;
            } else if (intent.getBooleanExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_SKETCH_IMAGE", false)) {
                mode = CameraEffect.SKETCH_IMAGE;
            } else if (intent.getBooleanExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CAMERA_CROP_IMAGE", false)) {
                mode = CameraEffect.CROP_IMAGE;
            } else {
                mode = CameraEffect.NONE;
            }

            // Get the front camera configurations from the intent
            if (intent.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE_FRONT_CAMERA")) {
                frontCamera = intent.getBooleanExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE_FRONT_CAMERA", false);
            }

            // Parameters passed through the fragment arguments
            final Bundle parameters = getArguments();
            if (parameters != null) {
                hideActionBars = getArguments().getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CAMERA_HIDE_ACTION_BARS", false);
                // When arguments exist their front-camera value, false by default, replaces the
                // one from the intent.
                frontCamera = getArguments().getBoolean("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE_FRONT_CAMERA", false);
                showPreviewAfterCapture = getArguments().getBoolean("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_SHOW_PREVIEW_AFTER_TAKING_PICTURE", true);
                previewWidth = getArguments().getInt("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PREVIEW_WIDTH", -1);
                previewHeight = getArguments().getInt("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PREVIEW_HEIGHT", -1);
            }
            // Selfie-sticker mode always uses the front camera.
            frontCamera = frontCamera || mode == CameraEffect.SELFIE_STICKER;
        }

        // Saved state is applied last and overrides intent and arguments, but front camera falls
        // back to the value worked out above.
        if (savedInstanceState != null) {
            previewMode = savedInstanceState.getBoolean("preview_mode", false);
            frontCamera = savedInstanceState.getBoolean("is_front_camera", frontCamera);
            hideActionBars = savedInstanceState.getBoolean("hide_action_bars", false);
            photoId = savedInstanceState.getString("captured_camera_file_id");
            flashState = savedInstanceState.getString("camera_flash_state");
        }

        // Worked out after the saved state so a restored hide-action-bars flag also counts.
        restrictedMode = mode == CameraEffect.SELFIE_STICKER || hideActionBars;

        if (mode == CameraEffect.SELFIE_STICKER) {
            AppUtils.lockPortrait(getActivity());
        }

        fragmentContainer = getView().findViewById(R.id.FLFragmentContainer);
        overlayView = getView().findViewById(2131362770);
        // The photo containers start hidden; preview mode shows them later.
        setContainersVisibility(View.GONE);

        loadingView = getView().findViewById(R.id.VLLoading);
        loadingView.setVisibility(View.VISIBLE);
        previewContainer = (CameraPreviewContainer) getView().findViewById(R.id.RLPreviewContainer);
        previewContainer.setVisibility(View.GONE);
        recordIndicator = (ImageView) getView().findViewById(R.id.IVRecord);
        zoomIndicator = (ImageView) getView().findViewById(R.id.IVZoom);
        switchIcon = (ImageView) getView().findViewById(R.id.IVFlash);
        focusIndicator = (ImageView) getView().findViewById(R.id.IVFocus);
        faceView = (ImageView) getView().findViewById(R.id.IVFace);
        selfieStickerLayout = (RelativeLayout) getView().findViewById(R.id.RLSelfieStickers);
        faceStatusText = (TextView) getView().findViewById(R.id.TVFaceStatus);
        overlay = (RelativeLayout) getView().findViewById(R.id.RLOverlay);
        overlay.setVisibility(View.GONE);
        controlsLayout = (RelativeLayout) getView().findViewById(R.id.RLControls);
        // The layout starts the switch button disabled and the options button hidden; the camera
        // setup changes both.
        switchCameraButton = (ImageView) getView().findViewById(R.id.IVSwitchCamera);
        optionsButton = (ImageView) getView().findViewById(R.id.IVOptions);

        // check if any of the required permissions are not granted
        if (!PermissionUtils.hasPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return; // permissions not granted
        }

        UiLog.debug(logTag, "onActivityCreated", "Currently on preview mode = " + previewMode);
        // A restored fragment that was showing a photo goes back to the preview instead of opening
        // the camera.
        if (!previewMode) {
            initCamera();
        } else {
            showPreviewFragment();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // A finished editing step returns the photo as a file URI, with its sticker
                    // data if any, as the activity's result and closes the activity.
                    case 18:
                        final String path = data.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_PATH");
                        final Intent intent = new Intent();
                        intent.setAction(data.getAction());
                        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE", Uri.fromFile(new File(path)));
                        if (data.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_ORIGINAL_SELFIE_STICKER")) {
                            SelfieSticker selfieStickerAttributes = data.getParcelableExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_ORIGINAL_SELFIE_STICKER");
                            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_ORIGINAL_SELFIE_STICKER", selfieStickerAttributes);
                        }
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                        break;

                    default:
                        UiLog.error(logTag, "onActivityResult", "Unsupported request code. code = " + requestCode);
                        break;
                }
                break;

            case Activity.RESULT_CANCELED:
                // Cancel returns to the live camera only when in preview mode. The result arrives
                // before the fragment resumes, and deletePhoto only acts while resumed.
                if (previewMode) {
                    new Handler().post(this::deletePhoto);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.framelayout_cameraactivity, container, false);
    }

    @Override
    public void onPause() {
        // Unregistering means save results that finish while paused stay in the manager's pending
        // list; onResume registers again and replays them.
        CameraPhotoSaveManager.INSTANCE.listeners.remove(this);
        if (camera != null) {
            camera.listeners.remove(this);
            camera.helper = null;
        }

        // When a preview exists, the restart flag is set before the camera is released so the
        // preview reopens on resume.
        if (cameraPreview != null) {
            // Mark a restart of the preview as pending.
            cameraPreview.restartPending = true;
            camera.releaseCamera();
        }

        pendingCapture = false;
        // Flash is turned back to off whenever the fragment pauses.
        flashState = "off";

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Request required permissions
        if (!PermissionUtils.hasPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            UiLog.debug(logTag, "onResume", "No camera permission set");
            // The callback is registered before the request so the result reaches
            // onPermissionResults, which removes it again.
            PermissionUtils.addCallback(this);
            PermissionUtils.requestPermissionsForCode(64, getActivity(),
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        CameraPhotoSaveManager saveManager = CameraPhotoSaveManager.INSTANCE;
        // The contains check keeps a second resume from adding this fragment twice.
        if (!saveManager.listeners.contains(this)) {
            saveManager.listeners.add(this);
        }
        // Results that finished while the fragment was away are delivered now that it is a
        // listener again.
        saveManager.processPendingSaves();

        if (CallUtils.isCurrentCallMuted()) {
            CameraUtils.showCameraUnavailableDialog(this);
            // A muted call leaves the preview empty; no camera is started.
            previewContainer.removeAllViews();
            return;
        }

        // Posted so the camera work runs after onResume returns.
        new Handler().post(new PostRunnable(this, 0));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onActivityCreated.
        outState.putBoolean("preview_mode", previewMode);
        outState.putBoolean("hide_action_bars", hideActionBars);
        outState.putString("captured_camera_file_id", photoId);
        outState.putBoolean("is_front_camera", frontCamera);
        // A null flash state is not saved, so restore yields null and the mode is read from the
        // camera again.
        if (flashState != null) {
            outState.putString("camera_flash_state", flashState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPermissionResults(@NonNull Map<String, Boolean> grantMap) {
        PermissionUtils.removeCallback(this);
        // investigate all permissions, handle accordingly
        for (Map.Entry<String, Boolean> entry : grantMap.entrySet()) {
            // Any refused permission stops here and the camera stays closed; an empty map counts
            // as all granted.
            if (entry.getValue() == Boolean.FALSE) {
                // A permission was not granted, do not continue
                return;
            }
        }

        // all permissions were granted, continue
        initCamera();
    }

    @Override
    public void onPermissionsRequested() {
        // Nothing to do
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }

    @Override
    public void setPreview(@NonNull Bitmap preview) {
        // The photo id is used as both keys, so onPhotoSaved matches it against the current photo.
        CameraPhotoSaveManager.INSTANCE.savePhoto(new ImageCacheEntry(photoId, photoId, preview));
    }
}
