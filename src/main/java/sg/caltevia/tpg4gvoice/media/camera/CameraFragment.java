/*
 * Hosts a camera preview for a CameraController subclass and turns touches and device turning into
 * camera settings and on-screen feedback. touchListener passes each touch to scaleDetector, whose
 * ScaleListener changes the shared zoom field, and then writes that zoom to the camera. The
 * remaining events go to gestureDetector, whose TapGestureListener maps a confirmed tap into
 * driver focus space and starts an auto focus there. Focus results arrive in onAutoFocus and
 * onAutoFocusMoving, which run the focusIndicator pulse built in showFocusAt and ended in
 * resetFocusIndicator. onActivityCreated must run first, because it creates the detectors and
 * OrientationListener.
 */
package sg.caltevia.tpg4gvoice.media.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.dortatra.wcl.COMLibApp;

import java.io.File;
import java.util.Collections;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

import unnamed.BaseFragment;
import unnamed.CameraFocusForwarder;
import unnamed.ChatbotProviderHolder;
import unnamed.CollectionUtils2;
import unnamed.CompatUtils;
import unnamed.ErrorReporter2;
import unnamed.FileManagerImpl;
import unnamed.FileManager;
import unnamed.LogHelper;
import unnamed.MediaTypes;
import unnamed.UiLog;

/**
 * Base class that encapsulate common camera features.
 *
 * @param <T> - Camera concrete instance.
 */
public class CameraFragment<T extends CameraController> extends BaseFragment implements Camera.AutoFocusCallback,
        Camera.AutoFocusMoveCallback {

    /**
     * Offset between the zoom field and the camera zoom level: zoom starts at this value, so zoom
     * 10 means level 0, and a pinch that takes zoom to 15 asks for level 5.
     */
    private static final float ZOOM_INTERVAL = 10f;
    /**
     * Degrees in a full turn; OrientationListener also uses its negative, -360, for an upright
     * device because a rotation of 0 is replaced by it.
     */
    static final int FULL_ROTATION = 360;

    /**
     * Key under which the captured file is registered with FileManagerImpl; deletePhoto looks the
     * file up by it and then unregisters it.
     */
    public String photoId = "";
    public boolean capturing = false;
    public CameraEffect mode = CameraEffect.NONE;
    public ImageView switchIcon;
    public RelativeLayout overlay;
    public CameraPreviewContainer previewContainer;
    public ImageView zoomIndicator;
    public ImageView recordIndicator;
    public ScaleGestureDetector scaleDetector;
    public ImageView focusIndicator;
    /**
     * In this class it is read only by OrientationListener, where it shifts the rotation by a
     * quarter turn on tablets whose display is turned.
     */
    public boolean mirrored;
    public ObjectAnimator focusAnimator;
    public AnimatorSet focusAnimatorSet;
    public OrientationListener orientationListener;

    public T camera;
    public GestureDetectorCompat gestureDetector;

    public int rotation = 0;
    /**
     * Last value OrientationListener passed on, so the same rotation reported again is dropped
     * instead of firing the hook twice.
     */
    public int lastRotation = 0;

    public float zoom = ZOOM_INTERVAL;
    public boolean autoFocusing;

    public CameraFragment() {
        super();
        this.logTag = "CameraFragment";
    }

    /**
     * Consumes an event only in SELFIE_STICKER mode or when the gesture detector handles it; when
     * the camera supports zoom it relies on scaleDetector from onActivityCreated.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (camera == null) {
                return false;
            }
            // Manage the pinch to zoom
            if (camera.zoomSupported) {
                scaleDetector.onTouchEvent(event);
                // Apply the current zoom level to the camera.
                int zoomLevel = (int) (zoom - ZOOM_INTERVAL);
                // The parameter read and write happen under the camera lock, the same lock the tap
                // focus code takes, so the two cannot interleave their parameter edits.
                synchronized (camera) {
                    // Levels above getMaxZoom are not written; ScaleListener already caps zoom at
                    // ZOOM_INTERVAL plus that maximum.
                    if (camera.zoomSupported && zoomLevel <= camera.getMaxZoom()) {
                        Camera.Parameters parameters = camera.getCameraParameters();
                        if (parameters != null) {
                            parameters.setZoom(zoomLevel);
                            camera.setCameraParameters(parameters);
                        }
                    }
                }
            }
            // otherwise, let the gesture detector handle the tap
            return mode == CameraEffect.SELFIE_STICKER || gestureDetector != null && gestureDetector.onTouchEvent(event);
        }
    };

    /**
     * Hook for subclasses: OrientationListener passes 0 for upright or upside down, 90 for the 270
     * position and the negative rotation, such as -90, otherwise.
     */
    public void onRotationChanged(int newRotation) {
    }

    /**
     * Turns a confirmed single tap into a focus area, and a metering area where allowed, centred
     * on the tapped point.
     */
    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        public TapGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event makes touchListener return true for ACTION_DOWN, so the view
            // keeps receiving the rest of the gesture and a single tap can be confirmed.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent confirmedMotionEvent) {
            FragmentActivity activity = getActivity();
            // A tap that arrives after the activity is gone is consumed and ignored.
            if (!CompatUtils.isActivityAlive(activity)) {
                return true;
            }
            // Fingers lifting at the end of a pinch must not start a focus.
            if (scaleDetector.isInProgress()) {
                return true;
            }

            // previewRunning is set below while a tap focus is under way, so further taps are
            // ignored until it is cleared; cameras without auto focus ignore taps as well.
            if (camera.previewRunning || !camera.hasAutoFocus(activity)) {
                return true;
            }

            // max is 0 without auto focus and -1 when parameters are unavailable; either value
            // ends the tap, as does a driver that allows no focus areas.
            int max;
            synchronized (camera) {
                if (!camera.hasAutoFocus(COMLibApp.getContext())) {
                    max = 0;
                } else {
                    Camera.Parameters parameters = camera.getCameraParameters();
                    max = parameters != null ? parameters.getMaxNumFocusAreas() : -1;
                }
            }
            if (max <= 0) {
                return true;
            }

            // The indicator is placed at the raw view coordinates, before they are converted to
            // driver units.
            showFocusAt((int) confirmedMotionEvent.getX(), (int) confirmedMotionEvent.getY());

            float viewTapX = confirmedMotionEvent.getX();
            float viewTapY = confirmedMotionEvent.getY();

            // View size is read at tap time, so the mapping follows the current layout.
            int viewWidth = previewContainer.getWidth();
            int viewHeight = previewContainer.getHeight();

            int cameraId = camera.getCameraId();
            // This local rotation is the camera's display rotation for this activity and hides the
            // rotation field.
            int rotation = CameraUtils.getCameraRotationDegrees(cameraId, activity);

            // The camera driver uses a focus coordinate system that goes from -1000 to 1000
            // (2000 in total) on both axes, so the view coordinates are mapped into it.

            // Use Matrix to map Surface coordinates to Camera driver coordinates.
            Matrix matrix = new Matrix();

            // Mirror the horizontal axis for the front camera.
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            matrix.setScale(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? -1 : 1, 1);

            // From android Matrix API, below operation means the matrix will rotate then scale
            matrix.postRotate(rotation);

            // The forward matrix takes driver coordinates to view coordinates: after mirroring and
            // rotating, it scales by view size over 2000 and moves the origin to the view centre.
            matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
            matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);

            Matrix inverse = new Matrix();
            // Inverting it maps a view tap back to driver units; for example, a tap at the view
            // centre maps to (0, 0), which gives the area (-250, -250, 250, 250).
            matrix.invert(inverse);
            float[] points = new float[]{
                    viewTapX,
                    viewTapY
            };
            // convert the tapped point into the camera coordinate system
            inverse.mapPoints(points);
            // Mapped points are truncated to whole driver units.
            int centerX = (int) points[0];
            int centerY = (int) points[1];

            // Build the focus area around the center, kept inside the camera coordinate system.
            int left = AppUtils.clamp(centerX - 250, -1000, 1000);
            // Each side of the area is 500 units unless clamped; centerX 900 gives left 650 and
            // right 1000, so an area near an edge shrinks rather than moves.
            int right = AppUtils.clamp(centerX + 250, -1000, 1000);
            int top = AppUtils.clamp(centerY - 250, -1000, 1000);
            int bottom = AppUtils.clamp(centerY + 250, -1000, 1000);

            Rect rect = new Rect(left, top, right, bottom);
            UiLog.debug(logTag, "calculateFocusArea", "result: " + rect);

            // With a single area, the weight has no other area to be compared against.
            Camera.Area area = new Camera.Area(rect, 1);
            synchronized (camera) {
                // Auto focus support is checked again under the lock before any parameter is
                // changed.
                if (camera.hasAutoFocus(COMLibApp.getContext())) {
                    // The flag is set before the request, so taps arriving meanwhile are dropped
                    // by the check above; both failure paths below clear it again.
                    camera.previewRunning = true;
                    try {
                        Camera.Parameters parameters = camera.getCameraParameters();
                        if (parameters == null) {
                            UiLog.warn(camera.logTag, "startFocus", "cameraParameters is null");
                            camera.previewRunning = false;
                        } else {
                            // Set focus mode to auto
                            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                            // 'auto' is set only when the driver lists it, so other devices keep
                            // their current focus mode.
                            if (!CollectionUtils2.isEmptyCollection(supportedFocusModes) && supportedFocusModes.contains("auto")) {
                                parameters.setFocusMode("auto");
                            }
                            List<Camera.Area> focusAreas = Collections.singletonList(area);
                            parameters.setFocusAreas(focusAreas);
                            // The same area is used for metering only if the driver allows at
                            // least one metering area.
                            if (parameters.getMaxNumMeteringAreas() >= 1) {
                                parameters.setMeteringAreas(focusAreas);
                            }
                            camera.setCameraParameters(parameters);
                            // Any focus already running is cancelled and the move callback
                            // removed, so continuous focus events stop redrawing the indicator at
                            // the centre; the tapped focus result comes back through
                            // CameraFocusForwarder.
                            camera.camera.cancelAutoFocus();
                            camera.camera.setAutoFocusMoveCallback(null);
                            camera.focusMoveCallbackEnabled = false;
                            camera.camera.autoFocus(new CameraFocusForwarder(camera));
                        }
                    } catch (RuntimeException e) {
                        // A driver error during the request ends the tap focus and clears the
                        // flag, so the next tap is accepted.
                        UiLog.error(camera.logTag, "startFocus", e.toString());
                        camera.previewRunning = false;
                    }
                }
            }
            return true;
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        public ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector scaleDetector) {
            // Each pinch step multiplies zoom by its scale factor and then clamps it; with a max
            // zoom of 30, zoom 12 times 4 gives 48, which is capped at 40, that is level 30.
            zoom *= scaleDetector.getScaleFactor();
            // obtain the max supported zoom value supported by the
            // specific device hardware
            float maxZoom = ZOOM_INTERVAL + camera.getMaxZoom();
            // Don't let the object get too small or too large.
            zoom = Math.max(ZOOM_INTERVAL, Math.min(zoom, maxZoom));
            return true;
        }
    }

    public void hideFocusIndicator() {
        focusIndicator.setVisibility(View.GONE);
    }
    
    /**
     * Places focusIndicator centred on (x, y) inside previewContainer and plays a grow-then-shrink
     * pulse, restarting it if a pulse is already running.
     */
    public final void showFocusAt(int x, int y) {
        final RelativeLayout.LayoutParams layoutParams;
        final int finalLeftMargin;
        final int finalTopMargin;
        View container = previewContainer;
        // Calculate x, y position of the focus indicator
        if (x <= focusIndicator.getWidth() - (focusIndicator.getWidth() / 2)) {
            finalLeftMargin = 0;
        } else if (x >= container.getWidth() - focusIndicator.getWidth() / 2) {
            finalLeftMargin = container.getWidth() - focusIndicator.getWidth();
        } else {
            finalLeftMargin = x - focusIndicator.getWidth() / 2;
        }
        if (y <= focusIndicator.getHeight() - (focusIndicator.getHeight() / 2)) {
            finalTopMargin = 0;
        } else if (y >= container.getHeight() - focusIndicator.getHeight() / 2) {
            finalTopMargin = container.getHeight() - focusIndicator.getHeight();
        } else {
            finalTopMargin = y - focusIndicator.getHeight() / 2;
        }

        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(finalLeftMargin, finalTopMargin, 0, 0);

        // Set position
        focusIndicator.setLayoutParams(layoutParams);

        // Show focus indicator
        focusIndicator.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.jacupoCameraFocusStart));
        focusIndicator.setVisibility(View.VISIBLE);
        // focusAnimator and focusAnimatorSet are created together on first use, so a non-null set
        // implies a non-null animator; focusAnimator has no values until resetFocusIndicator gives
        // it some.
        if (focusAnimatorSet == null) {
            focusAnimator = ObjectAnimator.ofPropertyValuesHolder(focusIndicator).setDuration(200);
            focusAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the short animator ends it hides the indicator, unless a new pulse has
                    // already started; a cancel is handled the same way.
                    if (focusAnimatorSet.isRunning()) {
                        return;
                    }
                    hideFocusIndicator();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimationEnd(animation);
                }
            });
            focusAnimatorSet = new AnimatorSet();
            focusAnimatorSet.setInterpolator(new FastOutSlowInInterpolator());
        }

        // Cancel out any previous animations that still may be running from prev taps...
        focusAnimatorSet.cancel();

        // The pulse scales the indicator to 1.4 over 500 ms and then to 0.8 over 750 ms, played in
        // sequence under the set's interpolator.
        ObjectAnimator a1 = ObjectAnimator.ofPropertyValuesHolder(focusIndicator,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.4f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.4f)).setDuration(500);
        ObjectAnimator a2 = ObjectAnimator.ofPropertyValuesHolder(focusIndicator,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f)).setDuration(750);
        focusAnimatorSet.playSequentially(a1, a2);
        focusAnimatorSet.start();
    }

    /**
     * If no pulse is running, or none was ever built, the indicator is hidden at once; otherwise
     * the pulse is cut short, focusAnimator shrinks the indicator to 0.8 over 200 ms, and its end
     * listener hides it.
     */
    public void resetFocusIndicator() {
        // Reset the focus indicator
        if (focusAnimatorSet == null || (!focusAnimatorSet.isRunning() && !focusAnimator.isRunning())) {
            hideFocusIndicator();
            return;
        }
        focusAnimatorSet.cancel();
        focusAnimator.setValues(PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f));
        focusAnimator.start();
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        LogHelper.log("AutoFocus state: ", success, logTag, "onAutoFocus");
        // Success keeps the start image and failure swaps in the fail image; either way the
        // indicator then winds down through resetFocusIndicator.
        if (success) {
            focusIndicator.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.jacupoCameraFocusStart));
        } else {
            focusIndicator.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.jacupoCameraFocusFail));
        }

        resetFocusIndicator();
    }

    @Override
    public void onAutoFocusMoving(boolean moving, Camera camera) {
        // Movement reported without a tap shows the indicator at the preview centre, and it is
        // wound down when the movement stops.
        if (moving) {
            showFocusAt(previewContainer.getWidth() / 2, previewContainer.getHeight() / 2);
        } else {
            resetFocusIndicator();
        }
    }

    /**
     * True when the display is turned by a quarter (90 or 270); a missing context or display is
     * reported and counted as not rotated.
     */
    public boolean isDisplayRotated() {
        Context context = getContext();
        if (context == null) {
            ErrorReporter2.reportError("Context must not be null.");
            return false;
        }

        Display display = CompatUtils.getDisplay(context);
        if (display == null) {
            ErrorReporter2.reportError("Display must not be null.");
            return false;
        }

        int displayRotation = display.getOrientation();

        return displayRotation != Surface.ROTATION_0 && displayRotation != Surface.ROTATION_180;
    }

    /**
     * onResume, touchListener and the tap and scale listeners all use the objects created here, so
     * they depend on this having run.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listener to handle the rotation of the camera
        orientationListener = new OrientationListener(getActivity());

        // Tap to focus support
        gestureDetector = new GestureDetectorCompat(getContext(), new TapGestureListener());

        // Pinch to zoom support
        scaleDetector = new ScaleGestureDetector(getActivity(), new ScaleListener());
    }

    public boolean shouldMirror() {
        return false;
    }

    public class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context) {
            super(context);
        }

        @SuppressWarnings("SuspiciousNameCombination")
        @Override
        public void onOrientationChanged(int orientation) {
            // Snaps the angle to the nearest quarter turn: 44 becomes 0, 46 becomes 90 and 350
            // becomes 360.
            if (orientation == ORIENTATION_UNKNOWN) return;
            orientation = (orientation + 45) / 90 * 90;
            // The angle is negated and 0 is replaced by -360, so at this point rotation is always
            // -90, -180, -270 or -360.
            rotation = (orientation % 360) * -1;
            rotation = rotation == 0 ? -FULL_ROTATION : rotation;

            // On tablets with a turned display and mirroring on, the value is shifted a quarter
            // turn, so -90 becomes 0 and -360 becomes -270.
            if (mirrored && DeviceUtils.isTablet() && isDisplayRotated()) {
                rotation += 90;
            }

            // Positive values and repeats are dropped, so the hook fires only on a change.
            if (rotation > 0 || rotation == lastRotation) return;

            lastRotation = rotation;

            // Example: orientation 270 gives rotation -270 and normalized 270, so the hook gets
            // 90; orientation 90 gives -90, which reaches the hook unchanged through the default
            // branch.
            int normalizedRotation = Math.abs(rotation);
            if (normalizedRotation == FULL_ROTATION) {
                normalizedRotation = 0;
            }

            switch (normalizedRotation) {
                case 0:
                case 180:
                    onRotationChanged(0);
                    break;
                case 270:
                    onRotationChanged(90);
                    break;
                default: {
                    onRotationChanged(rotation);
                    break;
                }
            }
        }
    }

    /**
     * Removes the MediaStore entry for the captured file and unregisters photoId; the audio,
     * image, video or generic files collection is chosen by file type.
     */
    public void deletePhoto() { 
        FileManager fileRegistry = ChatbotProviderHolder.getInstance(); 
        File file = ((FileManagerImpl) fileRegistry).getFile(photoId);
        // When no file is on record, only the registration is dropped.
        if (file == null) {
            UiLog.warn(logTag, "deletePhoto", "Failed to obtain file. fileId=" + photoId);
            ((FileManagerImpl) ChatbotProviderHolder.getInstance()).unregisterFile(photoId);
            return;
        }
        String filePath = file.getPath();

        Uri filesUri;
        if (MediaTypes.isAudioFile(filePath)) {
            filesUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else if (MediaTypes.isImageFile(filePath)) {
            filesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (MediaTypes.isVideoFile(filePath)) {
            filesUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            // Generic Uri for rest of the file types.
            filesUri = MediaStore.Files.getContentUri("external");
        }

        // Delete the file
        String[] selectionArgs = {filePath};
        // Deletes rows whose _data column equals the file path and logs how many rows went.
        UiLog.debug("MediaUtils", "deleteFromMediaStore", "Rows deleted="
                + COMLibApp.getContext().getContentResolver().delete(filesUri, "_data=?", selectionArgs));
        ((FileManagerImpl) ChatbotProviderHolder.getInstance()).unregisterFile(photoId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sensor updates stop while the fragment is paused and start again in onResume.
        orientationListener.disable();
    }

    @Override
    public void onResume() {
        super.onResume();
        orientationListener.enable();
    }


    @Override
    public void onDestroy() {
        UiLog.debug(logTag,"onDestroy", "..");
        orientationListener = null;
        super.onDestroy();
    }
}
