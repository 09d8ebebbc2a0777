/*
 * Shows camera frames in a TextureView placed inside a CameraPreviewContainer and reacts to
 * CameraController state callbacks. The constructor registers the view as its own surface
 * listener, schedules camera setup on a task strand keyed by "CameraPreview", and then adds the
 * view to the container. Camera callbacks write cameraState, and parameters and the preview
 * texture are applied only once that state is CAMERA_OPEN. setupCameraParameters picks a preview
 * size, writes size, rotation and display mode into the container for layout, and then hands the
 * parameters to the controller. When the surface is destroyed, the camera is released and this
 * view is removed from the controller's listeners.
 */
package sg.caltevia.tpg4gvoice.media.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import androidx.annotation.NonNull;

import java.util.List;

import unnamed.CoreUtils;
import unnamed.DispatchRunnable6;
import unnamed.LogUtils;
import unnamed.ObfuscatedCacheKey;
import unnamed.StringBuilderUtils;
import unnamed.SwitchRunnable2;
import unnamed.TaskRunnable11;
import unnamed.ThreadManager;
import unnamed.UiLog;
import unnamed.WmcTask;

/**
 * Class that handle camera preview. Display the camera content on TextureView.
 *
 */

public class CameraPreview extends TextureView implements TextureView.SurfaceTextureListener, CameraVideoCallback {
    public CameraController cameraController;
    public CameraPreviewContainer container;
    public boolean frontCamera;
    /**
     * A value of -1 in either requested dimension makes setupCameraParameters size the preview to
     * the device display instead.
     */
    public int requestedWidth = -1;
    public int requestedHeight = -1;
    /**
     * Read only by retryInitIfPending; while it is false, that method does nothing.
     */
    public boolean restartPending;
    public CameraController.CameraState cameraState;
    /**
     * Held while setupCamera stores the state and applies parameters and texture, so that step
     * runs under one lock whichever callback thread triggers it.
     */
    public final Object stateLock = new Object();

    /**
     * This constructor does not register the surface listener or set the controller, container or
     * state.
     */
    public CameraPreview(@NonNull Context context) {
        super(context);
    }

    public CameraPreview(@NonNull Context context,
                         @NonNull CameraController cameraController,
                         @NonNull CameraPreviewContainer previewContainer,
                         boolean openFrontCamera,
                         int requestedWidth, int requestedHeight) {
        super(context);
        this.cameraController = cameraController;
        container = previewContainer;
        frontCamera = openFrontCamera;
        this.requestedWidth = requestedWidth;
        this.requestedHeight = requestedHeight;
        cameraState = CameraController.CameraState.CAMERA_CLOSED;
        // The listener is registered before setup is scheduled and before the view joins the
        // container, so the surface callbacks are in place before any surface can exist.
        setSurfaceTextureListener(this);
        initCamera();
        // Adding the view last attaches it; a TextureView only gets its SurfaceTexture once
        // attached, and that is what later fires onSurfaceTextureAvailable.
        previewContainer.addView(this);
    }

    @Override
    public void setLoading(boolean active) {
        UiLog.info("CameraPreview", "onCameraTriggered", "active=" + active);
    }

    @Override
    public void openCamera() {
        // A detached view has no surface to bind, so the restart is skipped. The state goes back
        // to CAMERA_CLOSED first, so a surface callback that arrives before the camera reopens
        // does not apply parameters.
        if (isAttachedToWindow()) {
            UiLog.info("CameraPreview", "onCameraError", "attempting to restart camera");
            cameraState = CameraController.CameraState.CAMERA_CLOSED;
            initCamera();
        }
    }

    @Override
    public void onCameraUpdate(CameraController.CameraState cameraState) {
        UiLog.info("CameraPreview", "onCameraUpdate", "state=" + cameraState);
        this.cameraState = cameraState;
    }

    public int getPreviewWidth() {
        return getWidth();
    }

    public int getPreviewHeight() {
        return getHeight();
    }

    public void initCamera() {
        UiLog.debug("CameraPreview", "initCamera", StringBuilderUtils.builderOf("mOpenFrontCamera=").append(frontCamera).toString());
        WmcTask.Builder setupCameraTask = new WmcTask.Builder("CameraPreview.setupCamera");
        // The same strand key is used by switchCamera, so setup and switch tasks are queued under
        // one strand.
        setupCameraTask.setStrand(ObfuscatedCacheKey.getOrCreate("CameraPreview"));
        setupCameraTask.priority = 10;
        setupCameraTask.setRunnable(new SwitchRunnable2(this));
        ThreadManager.execute(setupCameraTask.build());
    }

    /**
     * Initializes the camera again if a restart is pending.
     */
    public void retryInitIfPending() {
        if (!restartPending) {
            return;
        }
        initCamera();
    }


    public final void setupCameraParameters() {
        Camera.Parameters params = cameraController.getCameraParameters();
        if (params == null) {
            UiLog.debug("CameraPreview", "setupCameraParameters", "No parameters found for current camera");
            return;
        }
        int rotation = CameraUtils.getCameraRotationDegrees(cameraController.getCameraId(), container.getContext());
        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
        List<Camera.Size> videoSizes = params.getSupportedVideoSizes();
        // When the camera reports video sizes, the preview candidates are narrowed to sizes found
        // in both lists. retainAll changes the list taken from params in place.
        if (null != videoSizes && !videoSizes.isEmpty()) {
            previewSizes.retainAll(videoSizes);
        }
        int previewWidth;
        int previewHeight;
        // The requested dimensions are used only if both are set; otherwise the device display
        // size is the target.
        if (requestedHeight == -1 || requestedWidth == -1) {
            Point point = CoreUtils.getDeviceDisplaySize(container.getContext());
            previewHeight = point.y;
            previewWidth = point.x;
        } else {
            // Explicit dimensions also set the controller's device orientation to 1 before sizing.
            cameraController.setDeviceOrientation(1);
            previewWidth = requestedWidth;
            previewHeight = requestedHeight;
        }
        // The target ratio is always the long side over the short side, so 1080x1920 and 1920x1080
        // both give 1920/1080 ≈ 1.78.
        Camera.Size tempSize = CameraUtils.getOptimalPreviewSizePortrait(previewSizes, previewWidth, previewHeight, previewHeight > previewWidth ? previewHeight / (double) previewWidth : previewWidth / (double) previewHeight, true);
        LogUtils
                .appendAndLog(StringBuilderUtils.builderOf("use preview size, width ").append(tempSize.width).append(" height: "), tempSize.height, "CameraPreview", "setupCameraParameters");
        params.setPreviewSize(tempSize.width, tempSize.height);
        params.setRotation(rotation);
        int displayMode = cameraController.getDefaultCameraId();
        LogUtils.logWithPrefix("use preview container mode: ", displayMode, "CameraPreview", "setupCameraParameters");

        // The container's layout fields are all written before DispatchRunnable6 is posted to it,
        // and the parameters reach the controller only after that post.
        container.displayMode = displayMode;
        container.previewHeight = tempSize.height;
        container.previewWidth = tempSize.width;
        container.rotation = rotation;
        container.post(new DispatchRunnable6(container));
        cameraController.setCameraParameters(params);
    }


    @Override
    public void onCameraClosed(CameraController.CameraState cameraState) {
        UiLog.info("CameraPreview", "onCameraOpen", "Camera state=" + cameraState);
        setupCamera(cameraState);

    }

    /**
     * Called from both onCameraClosed and onSurfaceTextureAvailable, so it is guarded by stateLock.
     * Parameters and the texture are applied only in CAMERA_OPEN, so whichever of the two events
     * arrives second finishes the setup.
     */
    private void setupCamera(CameraController.CameraState state) {
        synchronized (stateLock) {
            cameraState = state;
            if (cameraState == CameraController.CameraState.CAMERA_OPEN) {
                setupCameraParameters();
                // getSurfaceTexture() may still be null if the camera opens before the surface
                // exists; the later onSurfaceTextureAvailable call then repeats both steps.
                cameraController.setPreviewTexture(getSurfaceTexture());
            }
        }
    }

    @Override
    public void onCameraReady(CameraController.CameraState cameraState) {
        UiLog.info("CameraPreview", "onCameraReady", "new state=" + cameraState);
        this.cameraState = cameraState;
        // frontCamera becomes true only for CAMERA_FRONT; any other ready state, including
        // CAMERA_OPEN, sets it to false.
        frontCamera = (cameraState == CameraController.CameraState.CAMERA_FRONT);

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        UiLog.debug("CameraPreview", "onSurfaceTextureAvailable", new StringBuilder().append("surface=").append(surface).append("  | width=").append(width).append(", height=").append(height).toString());
        // Passes the stored cameraState rather than a new one, so setup happens here only if the
        // camera has already reported CAMERA_OPEN.
        setupCamera(cameraState);
    }

    /**
     * Schedules a camera switch on the camera strand.
     */
    public void switchCamera() {
        WmcTask.Builder switchCameraTask = new WmcTask.Builder("CameraPreview" + ".switchCamera");
        switchCameraTask.setStrand(ObfuscatedCacheKey.getOrCreate("CameraPreview"));
        switchCameraTask.priority = 10;
        switchCameraTask.setRunnable(new TaskRunnable11(this));

        ThreadManager.execute(switchCameraTask.build());
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        UiLog.debug("CameraPreview", "onSurfaceTextureSizeChanged", new StringBuilder().append("surface=").append(surface).append(" | width=").append(width).append(", height=").append(height).toString());
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        UiLog.debug("CameraPreview", "onSurfaceTextureDestroyed", "surface=" + surface);
        // The camera is released before this view leaves the controller's listeners. Returning
        // true lets the TextureView release the SurfaceTexture itself.
        cameraController.releaseCamera();
        cameraController.listeners.remove(this);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

}
