/*
 * Takes still pictures with the system camera through the CameraController base. In normal mode
 * with an open camera, takePicture first reports an analytics event naming the camera side and
 * flash mode. It then sets the JPEG size and rotation and requests a capture whose image reaches a
 * JpegCallback. JpegCallback mirrors and rotates the image itself in SELFIE_STICKER mode, stores
 * the bytes in photoResult, and gives the saved path to the constructor listener and to the
 * per-call listener. The system stops its preview for a capture, so refreshPreview restarts it
 * afterwards.
 */
package sg.caltevia.tpg4gvoice.media.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.api.report.ReportGenericData;

import java.io.ByteArrayOutputStream;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;

import unnamed.AnalyticsEvents;
import unnamed.AudioFocusReleaser;
import unnamed.CallbackDispatcher2;
import unnamed.CallUtils;
import unnamed.CallSoundUtils;
import unnamed.ImageCaptureStore;
import unnamed.LogHelper;
import unnamed.UiLog;

/**
 * A camera manager for taking pictures.
 * This class encapsulates the logic for taking pictures in using 
 * android system camera feature.
 */
public class PhotoCamera extends CameraController {
    /**
     * Told of every picture this object takes, in addition to the listener passed to each
     * takePicture call; it may be null.
     */
    public final PhotoListener listener;
    /**
     * Receives the JPEG bytes and exposes savedImagePath, which JpegCallback reads after each
     * store.
     */
    public ImageCaptureStore photoResult;
    public final RawCallback rawCallback = new RawCallback();
    public final PostviewCallback postviewCallback = new PostviewCallback();
    public CameraEffect mode = CameraEffect.NONE;
    /**
     * Set in takePicture and read later by JpegCallback to choose the selfie sticker correction.
     */
    public int rotation;
    /** The listener of a capture still waiting to be taken; CameraPhotoFragment's capture (TaskRunnable11 kind 19) clears it once takePicture was asked. */
    public PhotoListener pendingCallback;

    public PhotoCamera(@Nullable PhotoListener listener) {
        super();
        this.logTag = "CameraPhoto";
        this.listener = listener;
        this.photoResult = new ImageCaptureStore();
        this.retryCount = 2;
    }

    @Override
    public int getDefaultCameraId() {
        return retryCount;
    }

    @Override
    public void setDeviceOrientation(int deviceOrientation) {
        // remember this orientations since this might change
        this.retryCount = deviceOrientation;
    }

    /**
     * Take a photo from the preview callback.
     *
     * @param deviceOrientation - actual device orientation.
     * @param listener          - listener to notify when the picture is done.
     */
    public void takePicture(int deviceOrientation, PhotoListener listener) {
        // Analytics are sent only for normal pictures from a camera that is not closed; this
        // happens before the camera null check.
        if (mode == CameraEffect.NONE && cameraState != CameraController.CameraState.CAMERA_CLOSED) {
            String flashMode = getFlashMode();
            ReportGenericData analyticsReportEntry = AnalyticsEvents.createEvent("ux-share-photo-taken");
            switch (cameraState) {
                case CAMERA_FRONT:
                    analyticsReportEntry.addPayload("camera", "front");
                    break;
                case CAMERA_BACK:
                    analyticsReportEntry.addPayload("camera", "back");
                    break;
                default:
                    UiLog.logAssertException(new IllegalArgumentException("Unsupported Camera value: " +
                            cameraState));
                    break;
            }
            
            // A missing flash mode counts as off; torch and red eye both count as on.
            if (flashMode == null) {
                analyticsReportEntry.addPayload("flash-mode", "off");
            } else {
                switch (flashMode) {
                    case Camera.Parameters.FLASH_MODE_ON:
                    case Camera.Parameters.FLASH_MODE_RED_EYE:
                    case Camera.Parameters.FLASH_MODE_TORCH:
                        analyticsReportEntry.addPayload("flash-mode", "on");
                        break;
                        
                    case Camera.Parameters.FLASH_MODE_AUTO:
                        analyticsReportEntry.addPayload("flash-mode", "auto");
                        break;
                        
                    case Camera.Parameters.FLASH_MODE_OFF:
                        analyticsReportEntry.addPayload("flash-mode", "off");
                        break;
                        
                    default:
                        UiLog.logAssertException(new IllegalArgumentException("Unsupported Flash Mode value: " + flashMode));
                        break;
                }
            }

            AnalyticsManager.getInstance().report(analyticsReportEntry);
        }

        // Without a camera, the per-call listener gets a null path and nothing is captured; the
        // constructor listener is not told.
        if (camera == null) {
            UiLog.error(logTag, "takePicture", "Unable to take picture. Camera was not correctly initialized.");
            if (listener != null) {
                listener.onPhotoTaken(null);
            }
            return;
        }

        // A failure to turn the shutter sound on is logged and the capture goes ahead.
        try {
            camera.enableShutterSound(true);
        } catch (RuntimeException e) {
            UiLog.error(logTag, "takePicture", "enableShutterSound exception=" + e.getMessage());
        }

        // A shutter callback is used only when there is no call and the device is not silent;
        // otherwise null is passed to takePicture and CameraUtils.requestAudioFocus2 is called
        // instead.
        boolean enableShutterCallback = (!CallUtils.hasCalls() && !CallSoundUtils.instance.isDeviceOnSilentMode());
        LogHelper.log("is shutter enable: ", enableShutterCallback, logTag, "takePicture");
        // Only the front state selects the front-facing constant; every other state is treated as
        // back for the orientation calculation.
        int cameraFacing = cameraState == CameraController.CameraState.CAMERA_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.ShutterCallback shutterCallback = (enableShutterCallback) ? new ShutterListener() : null;

        if (shutterCallback == null) {
            CameraUtils.requestAudioFocus2(null);
        }

        try {
            // Kept in the field because JpegCallback runs later and needs the same value.
            rotation = CameraUtils.getDisplayOrientation(cameraFacing, deviceOrientation);
            Camera.Parameters parameters = getCameraParameters();
            Camera.Size size = getBiggerPictureSize();
            UiLog.debug(logTag, "takePicture", "Picture size | width=" + size.width + " | height=" + size.height);
            // The size comes from getBiggerPictureSize, and the format is always JPEG, which
            // JpegCallback decodes in sticker mode.
            parameters.setPictureSize(size.width, size.height);
            parameters.setPictureFormat(ImageFormat.JPEG);
            
            // we need to add the rotation value only when the picture mode is normal
            int pictureRotation = (mode != CameraEffect.SELFIE_STICKER) ? rotation : 0; 
            // In SELFIE_STICKER mode the driver gets 0 because JpegCallback rotates the bitmap
            // itself; passing both would turn the picture twice.
            parameters.setRotation(pictureRotation);

            // Dispatch the callback.
            CallbackDispatcher2 dispatchListener = new CallbackDispatcher2(listener);
            // The per-call listener is wrapped in CallbackDispatcher2 before JpegCallback receives
            // it.
            Camera.PictureCallback pictureCallback = new JpegCallback(dispatchListener);

            // Parameters are written before the request, so the size, format and rotation apply to
            // this picture.
            setCameraParameters(parameters);

            UiLog.debug(logTag, "takePicture", "request system take picture");
            camera.takePicture(shutterCallback, rawCallback, postviewCallback, pictureCallback);
        } catch (Exception e) {
            // Any exception while preparing or requesting, such as absent parameters, gives the
            // per-call listener a null path.
            UiLog.warn(logTag, "takePicture", "Unable to takePicture | " + e.getMessage());
            if (listener != null) {
                listener.onPhotoTaken(null);
            }
        }
    }

    /**
     * Starts the preview again once a picture was taken: the system camera stops its preview when
     * it takes a picture. Without an open camera nothing happens.
     */
    public synchronized void refreshPreview() {
        if (camera == null) {
            UiLog.warn(logTag, "refreshPreview", "No camera to restart the preview on");
            return;
        }
        try {
            camera.startPreview();
        } catch (RuntimeException e) {
            // A failed restart is logged and reported through notifyCameraError.
            UiLog.error(logTag, "refreshPreview", "error restarting camera preview " + e);
            notifyCameraError();
        }
    }

    @NonNull
    @Override
    public String getFocusMode() {
        // Tap to focus in CameraFragment switches the parameters to 'auto' while it runs.
        return "continuous-picture";
    }


    /**
     * This interface defines the method to be called when the camera completes
     * it's taking of the picture.
     */
    public interface PhotoListener {
        void onPhotoTaken(@Nullable String path);
    }

    /**
     * Kept as a field so it does not need to be allocated every time
     * a picture is taken.
     */
    public final class RawCallback implements Camera.PictureCallback {
        public RawCallback() {
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // NO-OP
        }
    }

    /**
     * Kept as a field so it does not need to be allocated every time
     * a picture is taken.
     */
    public final class PostviewCallback implements Camera.PictureCallback {
        public PostviewCallback() {
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // NO-OP
        }
    }

    public final class ShutterListener implements Camera.ShutterCallback {
        public ShutterListener() {
        }

        @Override
        public void onShutter() {
            UiLog.debug(logTag, "onShutter", "onShutterCallback triggered");
        }
    }

    /**
     * Used to handle the callback when the Jpeg picture is taken.
     * After the processing it will notify the dispatcher.
     *
     * @see CallbackDispatcher2
     */
    public final class JpegCallback implements Camera.PictureCallback {
        public PhotoListener listener;

        public JpegCallback(@Nullable PhotoListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPictureTaken(byte[] bytes, Camera unusedCam) {
            UiLog.debug(logTag, "onPictureTaken", "onJpegPictureCallback triggered");
            if (bytes != null) {
                UiLog.debug(logTag, "onPictureTaken", "length: " + bytes.length);
            }

            // Selfie sticker pictures are mirrored and rotated before being stored
            if (mode == CameraEffect.SELFIE_STICKER) {
                byte[] rotatedBytes = bytes;
                try {
                    Bitmap source = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    Matrix matrix = new Matrix();
                    Matrix mirror = new Matrix();
                    // This matrix flips the x axis, so the image is mirrored horizontally before
                    // it is rotated.
                    mirror.setValues(new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f});
                    matrix.postConcat(mirror);
                    // The rotation is the sensor orientation of camera id 1 plus a correction:
                    // rotation 180 adds 90, 0 subtracts 90 and any other value adds nothing; for
                    // example, sensor 270 with rotation 0 turns the image by 180.
                    int sensorOrientation = CameraUtils.getSensorOrientation(1);
                    int extraRotation = 0;
                    if (rotation == 180) {
                        extraRotation = 90;
                    } else if (rotation == 0) {
                        extraRotation = -90;
                    }
                    matrix.postRotate(sensorOrientation + extraRotation);
                    Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix,
                            false);
                    // Each bitmap is recycled as soon as its pixels have been copied or
                    // compressed, freeing memory before the next allocation.
                    source.recycle();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    rotated.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    rotated.recycle();
                    rotatedBytes = stream.toByteArray();
                } catch (OutOfMemoryError e) {
                    UiLog.warn("CameraUtils", "decodeByteArray", "Unable to rotate camera image. Low memory.");
                }
                // The processed or the original bytes go to the store, and savedImagePath then
                // carries the result to both listeners.
                photoResult.storeImage(rotatedBytes);
            } else {
                photoResult.storeImage(bytes);
            }

            // The constructor listener is told of every picture; the per-call listener is told
            // once and then cleared, so a later callback does not reach it.
            if (PhotoCamera.this.listener != null) {
                PhotoCamera.this.listener.onPhotoTaken(photoResult.savedImagePath);
            }
            if (listener != null) {
                listener.onPhotoTaken(photoResult.savedImagePath);
                listener = null;
            }

            // Posts AudioFocusReleaser.INSTANCE to the main looper to run 2.5 seconds after the
            // picture is stored.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(AudioFocusReleaser.INSTANCE, 2500L);
        }
    }
}
