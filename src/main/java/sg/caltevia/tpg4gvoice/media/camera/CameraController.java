/*
 * Wraps the legacy android.hardware.Camera API for subclasses, which supply the focus mode, the
 * default camera id and device orientation handling. initCamera picks the back or front path.
 * Opening fills the camera and cached parameters fields, sets cameraState and informs every
 * registered CameraVideoCallback. releaseCamera tears the camera down and resets that state.
 * Parameter reads go through getCameraParameters, which caches one Camera.Parameters object until
 * setCameraParameters replaces it or the camera is released. Many methods are synchronized on the
 * controller, but the front-camera availability callback runs on the main looper outside that
 * lock.
 */
package sg.caltevia.tpg4gvoice.media.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.device.DeviceSupportManager;

import unnamed.ActionRunnable;
import unnamed.ActionRunnable12;
import unnamed.CameraHelper;
import unnamed.CameraAutoFocusMoveListener;
import kotlin.jvm.internal.Ref;
import unnamed.CompatUtils;
import unnamed.DeviceSupportManagerImpl;
import unnamed.ExceptionLogger;
import unnamed.ObfuscatedCacheKey;
import unnamed.ThreadManager;
import unnamed.UiLog;
import unnamed.WmcTask;

/**
 * Base class which handles the device camera.
 */
public abstract class CameraController {

    /**
     * The open legacy camera, or null while closed; the open methods set it, releaseCamera clears
     * it, and most calls log and return when it is null.
     */
    public Camera camera;
    public String logTag = "Camera";
    public Camera.AutoFocusMoveCallback autoFocusMoveCallback;
    public Camera.AutoFocusCallback autoFocusCallback;
    public CameraHelper helper;
    /**
     * This class only stores CAMERA_BACK, CAMERA_FRONT and CAMERA_CLOSED here; getCameraId and
     * releaseCamera read it to tell which side is open.
     */
    public CameraState cameraState = CameraState.CAMERA_CLOSED;
    public Quality quality = Quality.MEDIUM;
    public int retryCount = 2;

    public File outputFile;

    /**
     * While true, openFrontCamera uses the CameraManager availability callback when
     * CompatUtils.isSdkAbove(LOLLIPOP) holds; initCamera clears it after its first call, so later
     * front opens take the direct path.
     */
    public boolean preferFrontWhenAvailable = true;
    /**
     * Cached parameters: getCameraParameters fills it lazily, setCameraParameters replaces it only
     * after the camera accepted the new values, and releaseCamera clears it.
     */
    public Camera.Parameters parameters;
    public boolean previewRunning;
    public boolean focusLocked;
    public boolean focusMoveCallbackEnabled;
    /**
     * Gates getMaxZoom, which returns 0 while this is false.
     */
    public boolean zoomSupported;
    public boolean initializing;

    /**
     * Posted on handler; cancelAutoFocusMoveTimeout removes it, and releaseCamera calls that
     * before the camera goes away.
     */
    public Runnable autoFocusTimeoutTask;
    public Handler handler;

    /**
     * A copy-on-write list lets the notify methods iterate while listeners are added from another
     * thread, without a ConcurrentModificationException.
     */
    public List<CameraVideoCallback> listeners = new CopyOnWriteArrayList<>();

    public enum CameraState {
        CAMERA_CLOSED,
        CAMERA_OPEN,
        CAMERA_FRONT,
        CAMERA_BACK
    }

    public enum Quality {HIGH, MEDIUM, LOW}

    /**
     * Creates the controller and the handler used for the auto focus timeout.
     */
    public CameraController() {
        // new Handler() with no arguments binds to the calling thread's looper and throws when
        // there is none, so a looper is prepared first for threads that lack one.
        if (Looper.myLooper() == null)
            Looper.prepare();
        handler = new Handler();

        autoFocusTimeoutTask = new ActionRunnable(this);
    }

    /**
     * Sets the display orientation of the open camera.
     *
     * @param degree the rotation in degrees
     */
    public final synchronized void setDisplayOrientation(final int degree) {
        final String logTag = this.logTag;
        if (camera == null) {
            UiLog.warn(logTag, "setCameraDisplayOrientation", "Unable to start camera preview. Object is null");
            return;
        }

        try {
            camera.setDisplayOrientation(degree);
        } catch (RuntimeException e) {
            UiLog.error(logTag, "setCameraDisplayOrientation", "error setting camera display orientation. exception = " + e);
        }
    }

    /**
     * Changes this camera parameter to the supplied value.
     *
     * @param params the new parameters
     */
    public synchronized void setCameraParameters(@NonNull Camera.Parameters params) {
        final String logTag = this.logTag;
        try {
            if (camera == null) {
                UiLog.error(logTag, "setCameraParameters", "Camera unavailable. Params = " + params);
                return;
            }

            camera.setParameters(params);
            parameters = params;
        } catch (RuntimeException e) {
            UiLog.error(logTag, "setCameraParameters", "error setting camera params. exception = " + e.getMessage());
        }
    }

    /**
     * Sets the flash mode of this camera if the camera has a flash and supports the mode.
     *
     * @param flashMode the supplied flash mode
     */
    public synchronized void setFlashMode(@NonNull String flashMode) {
        if (!hasFlash())
            return;

        Camera.Parameters params = getCameraParameters();
        if (params == null)
            return;

        List<String> modes = params.getSupportedFlashModes();
        // The mode is applied only when the camera lists it as supported; otherwise nothing
        // changes and the current mode stays.
        if (modes != null && !modes.isEmpty() && modes.contains(flashMode)) {
            params.setFlashMode(flashMode);
            setCameraParameters(params);
        }
    }

    public synchronized void setPreviewTexture(@Nullable SurfaceTexture surfaceTexture) {
        final String logTag = this.logTag;

        UiLog.debug(logTag, "setPreviewTexture", "Setting preview texture=" + surfaceTexture);

        // The texture is not applied inline: a maximum-priority task on a strand keyed by the log
        // tag hands it to ActionRunnable12 and runs through ThreadManager.
        WmcTask.Builder builder = new WmcTask.Builder(logTag + ".onCameraAvailable");
        builder.setStrand(ObfuscatedCacheKey.getOrCreate(logTag));
        builder.priority = Thread.MAX_PRIORITY;
        builder.setRunnable(new ActionRunnable12(this, surfaceTexture));
        ThreadManager.execute(builder.build());
    }

    public void addListener(@NonNull CameraVideoCallback callback) {
        // Duplicate callbacks are skipped, so each listener receives each notification once.
        if (listeners.contains(callback))
            return;

        listeners.add(callback);
    }

    public final synchronized void cancelAutoFocusMoveTimeout() {
        UiLog.debug(logTag, "cancelAutoFocusMoveTimeout", "Cancel timeout");
        // removeCallbacks drops only pending posts of autoFocusTimeoutTask; a run already in
        // progress is not stopped.
        handler.removeCallbacks(autoFocusTimeoutTask);
    }

    /**
     * Chooses a bigger picture size with the aspect ratio of the current preview size.
     *
     * @return Size object that contains the chosen picture dimension.
     */
    @NonNull
    public Camera.Size getBiggerPictureSize() throws IllegalStateException {
        // Throws IllegalStateException when no camera is open or its parameters cannot be read.
        Camera.Parameters params = getCameraParameters();
        if (params == null)
            throw new IllegalStateException();

        Camera.Size optimalSize = null;
        Camera.Size previewSize = params.getPreviewSize();
        Camera.Size picSize = params.getPictureSize();
        // Despite its name, this starts as the area of the current picture size and later holds
        // the best candidate's area, which every new match must exceed.
        int previewSizeArea = picSize.width * picSize.height;
        final String logTag = this.logTag;
        UiLog.debug(logTag, "getBiggerPictureSize", new StringBuilder().append("preview size: ").append(previewSize.width).append(":").append(previewSize.height).toString());

        boolean foundSize = false;
        int maxPreviewSize = 0;
        // Ratios are rounded to two decimals so close ratios compare equal: 1280/720 is 1.7777,
        // which becomes 1.78, the same as 1920x1080.
        double previewAspectRatio = Math.round(((float) previewSize.width / previewSize.height) * 100.0F) / 100.0F;
        List<Camera.Size> list = params.getSupportedPictureSizes();
        for (Camera.Size size : list) {
            UiLog.debug(logTag, "getBiggerPictureSize", new StringBuilder().append("size: ").append(size.width).append(":").append(size.height).toString());
            int currentSize = size.width * size.height;
            double sizeRatio = Math.round(((float) size.width / size.height) * 100.0F) / 100.0F;
            // Example: with preview 1280x720 and current picture 1920x1080 (area 2073600), a
            // supported 3840x2160 has ratio 1.78 and area 8294400, so it becomes picSize and
            // foundSize turns true.
            if ((currentSize > previewSizeArea) && (sizeRatio == previewAspectRatio)) {
                // largest camera size available
                foundSize = true;
                previewSizeArea = size.width * size.height;
                picSize = size;
            } else if (!foundSize && (currentSize > maxPreviewSize) && (sizeRatio == previewAspectRatio)) {
                maxPreviewSize = size.width * size.height;
                optimalSize = size;
            }
        }

        // A remembered optimalSize is returned ahead of picSize; only when none was remembered
        // does the result fall back to picSize, which is either the bigger match or the unchanged
        // current picture size.
        if (optimalSize != null) {
            foundSize = true;
        } else {
            optimalSize = picSize;
        }

        // Reached only when no supported size shares the preview's rounded ratio.
        if (!foundSize) {
            UiLog.debug(logTag, "getBiggerPictureSize", "no matching size found");
            previewSize = params.getPreviewSize();
            // When the loop reaches a size with the exact preview dimensions, it returns that size
            // at once. Otherwise the largest size bigger than the current picture wins, and if
            // none is bigger, the current picture size is returned.
            for (Camera.Size size : list) {
                // if exact preview size is available, use it
                if ((size.width == previewSize.width) && (size.height == previewSize.height))
                    return size;

                int currentSize = size.width * size.height;
                if (currentSize > previewSizeArea) {
                    previewSizeArea = currentSize;
                    optimalSize = size;
                }
            }
        }

        UiLog.debug(logTag, "getBiggerPictureSize", new StringBuilder().append("picture size: ").append(optimalSize.width).append(":").append(optimalSize.height).toString());
        return optimalSize;
    }

    /**
     * Gets the current camera's parameters.
     *
     * @return Camera.Parameters object for working with the camera.
     */
    @Nullable
    public synchronized Camera.Parameters getCameraParameters() {
        try {
            if (camera == null) {
                UiLog.error(logTag, "getCameraParameters", "Camera unavailable");
                return null;
            }

            // Once cached, parameters are returned without querying the camera, so a caller that
            // edits the returned object edits the cached one until it passes it to
            // setCameraParameters.
            if (parameters != null)
                return parameters;

            UiLog.debug(logTag, "getCameraParameters", "Value not available yet");
            parameters = camera.getParameters();
            return parameters;
        } catch (RuntimeException e) {
            // A RuntimeException from the camera is logged and yields null, as a missing camera
            // does.
            UiLog.warn(logTag, "getCameraParameters", "Unable to get camera params: " + e);
        }

        return null;
    }

    /**
     * Returns the absolute path of the output file.
     *
     * @return the absolute path of this output, or an empty string if there is none
     */
    @NonNull
    public synchronized String getOutputPath() {
        return outputFile != null ? outputFile.getAbsolutePath() : "";
    }

    /**
     * Returns the size of the output file.
     *
     * @return the size of the output, or 0 if there is none
     */
    public synchronized long getFileSize() {
        // File.length also returns 0 for a file that does not exist, so 0 does not tell "no file
        // set" from "nothing written yet".
        return outputFile != null ? outputFile.length() : 0;
    }

    public abstract void setDeviceOrientation(int orientation);

    /**
     * Gets the current flash mode of this camera object.
     *
     * @return returns the current flash mode of this camera
     */
    public synchronized String getFlashMode() {
        String flashMode = null;
        Camera.Parameters params = getCameraParameters();
        if (params != null)
            flashMode = params.getFlashMode();
        return flashMode;
    }

    @NonNull
    public abstract String getFocusMode();

    /**
     * The camera's max zoom index.
     *
     * @return returns the max zoom index
     */
    public synchronized int getMaxZoom() {
        if (!zoomSupported)
            return 0;

        // Returns 0 as well when the parameters cannot be read.
        int maxZoom = 0;
        Camera.Parameters params = getCameraParameters();
        if (params != null)
            maxZoom = params.getMaxZoom();
        return maxZoom;
    }

    public abstract int getDefaultCameraId();

    /**
     * Gets the current camera's id that is being used.
     * With a single camera this is always 0, otherwise 1 for the front camera and 0 for the rest.
     *
     * @return Camera.CameraInfo id for the current camera.
     */
    public synchronized int getCameraId() {
        // The result comes from cameraState alone: with two or more cameras and CAMERA_FRONT it is
        // 1, in every other case 0, even though openFrontCameraDirect opens id 0 when the
        // back-camera feature is missing.
        int numCams = Camera.getNumberOfCameras();
        int cameraId = 0;
        if (numCams == 1) {
            cameraId = 0;
        } else {
            if (cameraState == CameraState.CAMERA_FRONT)
                cameraId = 1;
        }
        return cameraId;
    }

    @SuppressLint("UnsupportedChromeOsCameraSystemFeature")
    public synchronized boolean hasBackCamera(@NonNull Context context) {
        PackageManager manager = context.getPackageManager();
        // FEATURE_CAMERA reports a back-facing camera; hasFrontCamera checks the front one.
        boolean hasCam = manager.hasSystemFeature(PackageManager.FEATURE_CAMERA);

        return hasCam;
    }

    public synchronized boolean hasFlash() {
        if (camera == null)
            return false;

        Camera.Parameters parameters = getCameraParameters();
        // A null current flash mode is taken to mean there is no flash.
        if ((parameters == null) || (parameters.getFlashMode() == null)) {
            return false;
        }

        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        // A list holding only the off mode counts as no flash, since no mode would light it.
        if ((supportedFlashModes == null) || (supportedFlashModes.isEmpty()) ||
                (supportedFlashModes.size() == 1 &&
                        Camera.Parameters.FLASH_MODE_OFF.equals(supportedFlashModes.get(0)))) {
            return false;
        }

        boolean debugMode = WmcApplication.debugMode;
        PackageManager pm = COMLibApp.getContext().getPackageManager();
        // Once the parameter checks pass, the package manager's flash feature decides the result.
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public synchronized boolean hasAutoFocus(@NonNull Context context) {
        PackageManager manager = context.getPackageManager();
        return manager.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
    }

    public synchronized boolean hasContinuousFocus(@Nullable Camera.Parameters params) {
        if (params == null) {
            UiLog.debug(logTag, "hasContinuousFocus", "params not available");
            return false;
        }

        List<String> focusModes = params.getSupportedFocusModes();
        // Only the subclass's own mode from getFocusMode is looked up, so the result says whether
        // that mode is supported.
        if (focusModes == null || focusModes.isEmpty() || !focusModes.contains(getFocusMode())) {
            UiLog.debug(logTag, "hasContinuousFocus", "no continuous focus mode available");
            return false;
        }

        return true;
    }

    /**
     * Indicates whether face detection is available for the current camera.
     * @return true if face detection is available otherwise false
     */
    public synchronized boolean hasFaceRecognition() {
        Camera.Parameters params = getCameraParameters();
        if (params == null) {
            UiLog.warn(logTag, "hasFaceRecognition", "Invalid camera parameters");
            return false;
        }

        int numFaces = params.getMaxNumDetectedFaces();
        // Both the camera's detected-face limit and the device memory policy flag must allow face
        // detection.
        boolean hasFace = numFaces > 0 && ((DeviceSupportManagerImpl) DeviceSupportManager.getInstance()).memoryPolicy.supportsFaceRecognition;

        UiLog.info(logTag, "hasFaceRecognition", hasFace ? "face detection available | maxNumDetectedFaces=" + numFaces
                : "face detection not available");
        return hasFace;
    }

    public synchronized boolean hasFrontCamera(@NonNull Context context) {
        PackageManager manager = context.getPackageManager();
        boolean hasFront = manager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);

        return hasFront;
    }

    /**
     * Opens the camera with the given camera id.
     *
     * @param cameraId the given cameraId
     */
    public synchronized void initCamera(int cameraId) {
        // Cleared before opening, whatever the id.
        initializing = false;
        // Ids 0 and 1 are CAMERA_FACING_BACK and CAMERA_FACING_FRONT; any other id only logs a
        // warning and opens nothing.
        switch (cameraId) {
            case Camera.CameraInfo.CAMERA_FACING_BACK:
                openBackCamera();
                break;

            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                openFrontCamera();
                break;

            default:
                UiLog.warn(logTag, "initCamera", "Camera Id not found. Id = " + cameraId);
                break;
        }

        // Cleared after every call, so only the first front open can use the availability
        // callback.
        preferFrontWhenAvailable = false;
    }

    public final void notifyCameraError() {
        UiLog.debug(logTag, "notifyCameraError", "");
        // Each registered listener's openCamera method is called; the open paths report failures
        // to listeners only through this method.
        for (CameraVideoCallback c : listeners) {
            c.openCamera();
        }
    }

    public final void notifyCameraOpen() {
        UiLog.debug(logTag, "notifyCameraOpen", "");
        // Every listener receives onCameraClosed with CAMERA_OPEN as the state argument.
        for (CameraVideoCallback c : listeners) {
            c.onCameraClosed(CameraState.CAMERA_OPEN);
        }
    }

    public final void notifyCameraUpdate() {
        UiLog.debug(logTag, "notifyCameraUpdate", "");
        for (CameraVideoCallback c : listeners) {
            // Passes the current cameraState, which releaseCamera sets to CAMERA_CLOSED before
            // calling this.
            c.onCameraUpdate(cameraState);
        }
    }

    public final void openBackCamera() {
        UiLog.info(logTag, "openBackCamera", "Going to open back camera");
        try {
            boolean debugMode = WmcApplication.debugMode;
            // Camera.open() without an id opens the first back-facing camera; id 0 is used instead
            // when the back-camera feature is absent.
            if (hasBackCamera(COMLibApp.getContext())) {
                camera = Camera.open();
            } else {
                camera = Camera.open(0);
            }

            // If the open failed or returned null, a RuntimeException here or above reaches the
            // catch, which calls notifyCameraError and leaves cameraState unchanged.
            parameters = camera.getParameters();
            cameraState = CameraState.CAMERA_BACK;
            notifyCameraOpen();
        } catch (RuntimeException e) {
            UiLog.error(logTag, "openBackCamera", "Unable to open back camera. Reason = " + e.getMessage());
            notifyCameraError();
        }
    }

    public final void openFrontCamera() {
        try {
            if (preferFrontWhenAvailable && CompatUtils.isSdkAbove(Build.VERSION_CODES.LOLLIPOP)) {
                UiLog.info(logTag, "openFrontCamera", "Going to open front when available");
                openFrontCameraWhenAvailable();
            } else {
                UiLog.info(logTag, "openFrontCamera", "Going to open front direct");
                openFrontCameraDirect();
            }
        } catch (RuntimeException e) {
            // Exceptions from either path, including those from openFrontCameraDirect, are logged
            // and reported through notifyCameraError.
            UiLog.error(logTag, "openFrontCamera", "Unable to open fron camera. Reason = " + e.getMessage());
            notifyCameraError();
        }
    }

    public final void openFrontCameraDirect() {
        // The front camera is taken to be id 1 when a back camera exists and id 0 otherwise; a
        // RuntimeException from Camera.open propagates to the caller.
        int numCamera = 0;

        boolean debugMode = WmcApplication.debugMode;
        if (hasBackCamera(COMLibApp.getContext())) {
            numCamera = 1;
        }

        UiLog.debug(logTag, "openFrontCameraDirect", "hasBackCamera=" + (numCamera == 1) + ", newCameraId=" + numCamera);

        camera = Camera.open(numCamera);
        parameters = camera.getParameters();
        cameraState = CameraState.CAMERA_FRONT;
        notifyCameraOpen();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void openFrontCameraWhenAvailable() {
        boolean debugMode = WmcApplication.debugMode;
        CameraManager cameraManager;
        cameraManager = (CameraManager) COMLibApp.getContext().getSystemService(Context.CAMERA_SERVICE);

        // Without a CameraManager, the direct path is used instead.
        if (cameraManager == null) {
            UiLog.debug(logTag, "openFrontCameraWhenAvailable", "No camera manager available!");
            openFrontCameraDirect();
            return;
        }

        CameraManager.AvailabilityCallback mAvailabilityCallback = null;
        try {
            final CameraManager cameraMgr = cameraManager;
            // Mutable holder shared with the callback, keeping the chosen camera2 id across
            // callback calls.
            final Ref.ObjectRef<String> holder = new Ref.ObjectRef<>();
            mAvailabilityCallback = new CameraManager.AvailabilityCallback() {
                @Override
                public void onCameraAvailable(@NonNull String cameraId) {
                    super.onCameraAvailable(cameraId);
                    String currOpening = holder.element;
                    // holder.element is set once a front camera is chosen, so later reports
                    // cannot open a second camera.
                    if (currOpening != null) {
                        UiLog.debug(logTag, "openFrontCameraWhenAvailable.onCameraAvailable",
                                "Already opening camera " + currOpening + ", ignoring camera " + cameraId);
                        return;
                    }

                    UiLog.debug(logTag, "openFrontCameraWhenAvailable.onCameraAvailable", "cameraId=" + cameraId);

                    try {
                        CameraCharacteristics cc = cameraMgr.getCameraCharacteristics(cameraId);

                        /*
                         * Analyze the front facing only.
                         */
                        Integer lensFacing = cc.get(CameraCharacteristics.LENS_FACING);
                        // Cameras that are not front-facing return early and leave the callback
                        // registered, so it keeps waiting for a front camera.
                        if (lensFacing == null || (lensFacing != CameraCharacteristics.LENS_FACING_FRONT)) {
                            return;
                        }

                        holder.element = cameraId;
                        // The legacy API opens id 1 whatever camera2 id was reported, the same id
                        // openFrontCameraDirect uses when a back camera exists.
                        camera = Camera.open(1);
                        parameters = camera.getParameters();

                        UiLog.debug(logTag, "openFrontCameraWhenAvailable.onCameraAvailable",
                                "lensFacing = " + lensFacing + " | sCamera = " + camera);
                    } catch (CameraAccessException e) {
                        UiLog.error(logTag, "openFrontCameraWhenAvailable.onCameraAvailable",
                                "Unable to get camera characteristics: " + e.getMessage());
                    } catch (RuntimeException e) {
                        UiLog.error(logTag, "openFrontCameraWhenAvailable.onCameraAvailable",
                                "Failed to open camera: " + e.getMessage());
                    }

                    // Reached once a front camera was chosen, whether or not its open succeeded;
                    // the state is set, listeners are told and the callback is unregistered either
                    // way.
                    cameraState = CameraState.CAMERA_FRONT;
                    notifyCameraOpen();
                    cameraMgr.unregisterAvailabilityCallback(this);
                }

                @Override
                public void onCameraUnavailable(@NonNull String cameraId) {
                    super.onCameraUnavailable(cameraId);
                    UiLog.debug(logTag, "openFrontCameraWhenAvailable.onCameraUnavailable", "cameraId=" + cameraId);
                }
            };

            UiLog.debug(logTag, "openFrontCameraWhenAvailable", "Registering callback!");
            // Callbacks arrive on the main looper, so the open happens there, outside this
            // object's lock; registering also reports cameras that are already available.
            cameraManager.registerAvailabilityCallback(mAvailabilityCallback, new Handler(Looper.getMainLooper()));
        } catch (Exception e) {
            final String logTag = this.logTag;
            ExceptionLogger.logError(e, new StringBuilder().append("error opening front camera: "), logTag, "openFrontCameraWhenAvailable");
            // Unregisters only if the callback was created before the failure.
            if (mAvailabilityCallback != null)
                cameraManager.unregisterAvailabilityCallback(mAvailabilityCallback);
        }
    }

    /**
     * Releases the camera object and resets the camera state.
     */
    public synchronized void releaseCamera() {
        UiLog.debug(logTag, "releaseCamera", "Releasing device camera | camera = " + camera);
        try {
            if (camera == null)
                return;

            // Order matters: the timeout, face detection, auto focus and preview are all stopped
            // before the callbacks are cleared and the camera is released, since the Camera object
            // cannot be used after release.
            cancelAutoFocusMoveTimeout();

            // Face detection is stopped only for a PhotoCamera on the front side that reports face
            // detection support.
            boolean cancelFaceDetection = (cameraState == CameraState.CAMERA_FRONT) && (this instanceof PhotoCamera);
            if (cancelFaceDetection && hasFaceRecognition()) {
                camera.stopFaceDetection();
            }

            camera.cancelAutoFocus();
            camera.stopPreview();

            camera.setOneShotPreviewCallback(null);
            // setPreviewTexture declares IOException, hence that catch; an exception at any step
            // leaves the later fields as they were.
            camera.setPreviewTexture(null);
            camera.setPreviewCallback(null);
            camera.setPreviewCallbackWithBuffer(null);
            camera.setAutoFocusMoveCallback(null);
            camera.release();
            camera = null;
            parameters = null;
            cameraState = CameraState.CAMERA_CLOSED;
            previewRunning = false;
            focusLocked = false;

            // Listeners see CAMERA_CLOSED only after every field has been reset.
            notifyCameraUpdate();
        } catch (IOException | RuntimeException e) {
            UiLog.warn(logTag, "releaseCamera", "Unable to release device camera: " + e);
        }
    }

    public final synchronized void setAutoFocus() {
        boolean motion = WmcApplication.debugMode;
        // Needs both an open camera and the autofocus system feature.
        if ((camera == null) || !hasAutoFocus(COMLibApp.getContext())) {
            UiLog.debug(logTag, "setAutoFocus", "camera or auto focus not available");
            return;
        }

        Camera.Parameters params = getCameraParameters();
        // A null params also stops here, since hasContinuousFocus returns false for null.
        if (!hasContinuousFocus(params)) {
            UiLog.debug(logTag, "setAutoFocus", "no continuous focus mode available");
            return;
        }
        params.setFocusMode(getFocusMode());
        setCameraParameters(params);
        // The focus move listener is registered only after the focus mode has been applied.
        camera.setAutoFocusMoveCallback(new CameraAutoFocusMoveListener(this));
    }
}
