/*
 * Static helpers around the android.hardware.Camera API: choosing a CamcorderProfile for a quality
 * level, computing rotations between sensor and display, picking a preview size, requesting audio
 * focus and showing a camera error dialog. The methods keep no state between calls and read
 * CameraInfo or the profile table afresh each time; the only shared field is shortAnimTime, loaded
 * once when the class loads. hasDistinctProfile builds on getCamcorderProfile, and
 * getDefaultCameraRotation builds on getCameraRotationDegrees.
 */
package sg.caltevia.tpg4gvoice.media.camera;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.os.Build;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dortatra.wcl.COMLibApp;

import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.device.DeviceSupportManager;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

import unnamed.ConfirmDialogFactory;
import unnamed.DeviceSupportManagerImpl;
import unnamed.DialogAction;
import unnamed.MessageCallback3;
import unnamed.StringBuilderUtils;
import unnamed.UiLog;
import unnamed.WmcDialog;
import unnamed.WmcDialogHelper;

public final class CameraUtils {

    public static final int DEFAULT_STATE = 0;

    private static final String LOG_TAG = "CameraUtils";
    /**
     * Platform short animation duration in milliseconds, read once by the static block, which
     * needs COMLibApp's context when the class loads.
     */
    public static int shortAnimTime;

    static {
        boolean flag = WmcApplication.debugMode;
        shortAnimTime = COMLibApp.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Walks down from the requested quality: HIGH tries 720P then QUALITY_HIGH, MEDIUM tries 480P,
     * QVGA then time-lapse 480P, and LOW tries QUALITY_LOW, each case falling through to the next.
     * HIGH on a camera with only 480P and LOW profiles thus returns the 480P profile. Returns null
     * when nothing matches, so callers must check.
     */
    public static CamcorderProfile getCamcorderProfile(CameraController.Quality quality, int cameraId) {

        switch (quality) {
            case HIGH:
                // Throws if the instance is null or not a DeviceSupportManagerImpl.
                Objects.requireNonNull((DeviceSupportManagerImpl) DeviceSupportManager.getInstance());
                // This model gets null for HIGH without trying the lower qualities.
                if ("U9202L-4".equals(Build.MODEL)) {
                    return null;
                }

                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
                    return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P);
                }

                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_HIGH)) {
                    return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
                }
                // falls through
            case MEDIUM:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
                    return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
                }

                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_QVGA)) {
                    return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_QVGA);
                }

                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_TIME_LAPSE_480P)) {
                    return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_TIME_LAPSE_480P);
                }
                // falls through
            case LOW:
                if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_LOW)) {
                    return CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW);
                }
        }


        return null;
    }

    /**
     * Calculates the correct rotation for the given camera id and the given screen rotation.
     */

    public static int getDisplayOrientation(int cameraId, int screenRotation) {
        android.hardware.Camera.CameraInfo info =
                new android.hardware.Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);


        // Rounds to the nearest multiple of 90: 100 gives 90, 44 gives 0, and 315 or more gives
        // 360, which the modulo below treats like 0.
        screenRotation = ((screenRotation + 45) / 90 * 90);

        int result;

        // A front sensor at 270 with screen 90 gives (270-90+360)%360 = 180; a back sensor at 90
        // with screen 90 gives 180.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation - screenRotation + 360) % 360;
        } else {
            result = (info.orientation + screenRotation) % 360;
        }
        return result;
    }

    /**
     * Camera rotation in degrees for the display of the current activity.
     */
    public static int getDefaultCameraRotation(int cameraId) {
        // Uses the activity held in BaseActivity.currentActivity at call time.
        return getCameraRotationDegrees(cameraId, BaseActivity.currentActivity);
    }

    /**
     * The orientation in degrees of the camera's sensor.
     */
    public static int getSensorOrientation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    /**
     * Display rotations other than the four Surface constants count as 0 degrees.
     */
    public static int getCameraRotationDegrees(int cameraId, @Nullable Context context) {
        UiLog.debug(LOG_TAG, "getCameraRotationDegrees", "camera id: " + cameraId);

        Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int rotation = DeviceUtils.getDisplayRotation(context);
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;

        // Sensor orientations that are not right angles become 0 on tablets and 90 otherwise,
        // changed in the local CameraInfo only.
        if (info.orientation != 0 && info.orientation != 90
                && info.orientation != 180 && info.orientation != 270) {
            if (DeviceUtils.isTablet())
                info.orientation = 0;
            else {
                info.orientation = 90;
            }
        }

        // A back sensor at 90 with display 270 gives (90-270+360)%360 = 180.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            result = (info.orientation + degrees) % 360;
        else
            result = (info.orientation - degrees + 360) % 360;

        // Front results are mirrored: sensor 270 with display 0 gives 270, then 90; with display
        // 90 it gives 0, which stays 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - result) % 360;
        }

        return result;
    }

    /**
     * Among sizes whose width/height ratio is within 0.21 of targetRatio, keeps the one whose
     * height is closest to height, the earliest on ties; if none qualify, it repeats the search
     * over all sizes. Square sizes are skipped when excludeSquare is set. Returns null only for an
     * empty list.
     */
    public static Camera.Size getOptimalPreviewSizePortrait(@NonNull List<Camera.Size> cameraPreviewSizes,
                                                            final int width, final int height, double targetRatio, boolean excludeSquare) {
        final double ASPECT_TOLERANCE = 0.21;

        // Ratios are rounded to two decimals through float, so 1920/1080 = 1.7777 becomes 1.78.
        targetRatio = Math.round((float) targetRatio * 100.0f) / 100.0f;

        Camera.Size optimalSize = null;
        double minDiffWidth = Double.MAX_VALUE;

        for (final Camera.Size size : cameraPreviewSizes) {
            UiLog.debug(LOG_TAG, "getOptimalPreviewSizePortrait", StringBuilderUtils.builderOf("PreviewSize: ") .append(size.width) .append(" x ").append(size.height).toString());

            double ratio = (float) size.width / size.height;
            ratio = Math.round((float) ratio * 100.0f) / 100.0f;

            if (excludeSquare && size.width == size.height) {
                //try excluding square
                continue;
            }

            // With a target of 1.78, 1280x720 (1.78) and 1024x640 (1.6, off by 0.18) pass, while
            // 640x480 (1.33, off by 0.45) fails.
            if (Math.abs(ratio - targetRatio) < ASPECT_TOLERANCE) {
                if (Math.abs(size.height - height) < minDiffWidth) {
                    optimalSize = size;
                    minDiffWidth = Math.abs(size.height - height);
                }
            }
        }

        if (optimalSize == null) {

            UiLog.debug(LOG_TAG, "getOptimalPreviewSizePortrait", "Camera does not support the desired resolution.");
            // Cannot find the one match the aspect ratio.
            // Ignore the requirement.
            minDiffWidth = Double.MAX_VALUE;
            for (final Camera.Size size : cameraPreviewSizes) {
                if (excludeSquare && size.width == size.height) {
                    //try excluding square
                    continue;
                }

                if (Math.abs(size.height - height) < minDiffWidth) {
                    optimalSize = size;
                    minDiffWidth = Math.abs(size.height - height);
                }
            }
        }

        // Reached only when every size is square or the list is empty. The retry admits squares
        // and uses width/height as the ratio rather than targetRatio. It passes false, so it
        // recurses at most once.
        if (excludeSquare && optimalSize == null) {
            UiLog.warn(LOG_TAG, "getOptimalPreviewSizePortrait", "no preview found, try square ones");
            optimalSize = getOptimalPreviewSizePortrait(cameraPreviewSizes, width, height, width / (double) height, false);
        }

        return optimalSize;
    }

    /**
     * True when this quality's profile differs in frame size from the next lower quality's; LOW is
     * true whenever it has a profile. If HIGH finds neither 720P nor QUALITY_HIGH, it falls
     * through to the same 480P profile that MEDIUM returns, so the sizes match and the result is
     * false.
     */
    public static boolean hasDistinctProfile(CameraController.Quality quality, int cameraId) {
        CamcorderProfile profile = getCamcorderProfile(quality, cameraId);
        if (profile == null) {
            return false;
        }
        CamcorderProfile compareProfile;

        switch (quality) {
            case LOW:
                return true;
            case HIGH:
                compareProfile = getCamcorderProfile(CameraController.Quality.MEDIUM, cameraId);
                if (compareProfile == null) {
                    compareProfile = getCamcorderProfile(CameraController.Quality.LOW, cameraId);
                }
                if (compareProfile != null &&
                        (profile.videoFrameWidth != compareProfile.videoFrameWidth
                                || profile.videoFrameHeight != compareProfile.videoFrameHeight)) {
                    return true;
                }
                break;
            case MEDIUM:
                //only compare with low profile
                compareProfile = getCamcorderProfile(CameraController.Quality.LOW, cameraId);
                if (compareProfile != null &&
                        (profile.videoFrameWidth != compareProfile.videoFrameWidth
                                || profile.videoFrameHeight != compareProfile.videoFrameHeight)) {
                    return true;
                }
                break;
        }

        return false;
    }

    /**
     * Requests transient focus on the music stream and returns AudioManager's request result code;
     * the listener may be null.
     */
    public static int requestAudioFocus2(@Nullable AudioManager.OnAudioFocusChangeListener audioFocusChangeListener) {
        boolean flag = WmcApplication.debugMode;
        AudioManager audioManager = (AudioManager) COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * Shows a non-cancelable generic camera error dialog with one neutral OK button through
     * WmcDialogHelper, passing callback along; it must run on the UI thread.
     */
    @UiThread
    public static void showCameraUnavailableDialog(@NonNull MessageCallback3 callback) {
        WmcDialog.DialogBuilders.Builder builder =
                ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.CAMERA_CANNOT_BE_USED",
                        R.string.camera_generic_error_title,
                        R.string.camera_generic_error_description);
        builder.cancelable = false;
        DialogAction.Companion.Builder actionBuilder = DialogAction.neutral();
        actionBuilder.setTitleRes(R.string.dialog_button_ok);
        builder.addAction(actionBuilder);

        WmcDialogHelper.showDialog(callback, builder.build());
    }
}
