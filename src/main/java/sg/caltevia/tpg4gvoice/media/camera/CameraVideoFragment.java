/*
 * Records video from the camera in a fragment. It reads the size limit, quality, action-bar and
 * preview options from the arguments, then from the saved state, wires the record, switch-camera,
 * back and send buttons, and starts the camera once the camera, audio and storage permissions are
 * held and no muted call blocks it. Camera ready, update and closed events, and the loading state,
 * go to an optional listener. While a recording runs, a self-reposting timer shows elapsed time
 * and animates a progress bar by file size against the limit. Stopping releases the MediaRecorder
 * under the recorder's lock, gives up audio focus, resolves the output file to photoId and writes
 * its size to the media database.
 */
package sg.caltevia.tpg4gvoice.media.camera;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.storage.StorageManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

import unnamed.ActionRunnable;
import unnamed.VideoRecordClickListener;
import unnamed.StoragePathProvider;
import unnamed.PermissionUtils;
import unnamed.CameraImageCallback;
import unnamed.UiLog;
import unnamed.CallUtils;
import unnamed.StringBuilderUtils;
import unnamed.LogUtils;
import unnamed.ClickHandler3;
import unnamed.DeferredAction2;
import unnamed.ChatbotProviderHolder;
import unnamed.CompatUtils;
import unnamed.MimeType;
import unnamed.FileManagerImpl;
import unnamed.ViewAnimations;
import unnamed.MediaStoreWriter;
import unnamed.BundleParcel;
import unnamed.AudioFocusReleaser;
import unnamed.MediaUris;
import unnamed.GlideUtils;
import unnamed.ClickDispatcher2;
import unnamed.ClickDispatcher5;

/**
 * Also listens for audio focus changes so it can stop a recording, and for permission results so
 * it can start the camera once they are granted.
 */
public class CameraVideoFragment extends CameraFragment<CameraVideoRecorder> implements CameraVideoCallback, AudioManager.OnAudioFocusChangeListener, PermissionUtils.PermissionCallback {

    public CameraPreview preview;
    public ImageView placeholder;

    public FontTextView timerText;
    public ProgressBar progressBar;
    /** The take-photo button, which starts and stops a recording on this screen. */
    public ImageView recordButton;
    /** Switches between the front and back camera (ClickDispatcher5); hidden while recording. */
    public ImageView switchCameraButton;
    /** The gallery entry of the controls; the layout starts it hidden, and a recording hides it. */
    public ImageView galleryButton;

    /**
     * timerTask measures elapsed time against this with SystemClock.uptimeMillis, so it must be
     * set from that same clock for the timer to be right.
     */
    public long recordingStartTime = 0;
    /**
     * Created without a looper, so it binds to the looper of the thread that builds the fragment;
     * timerTask reposts itself on this handler.
     */
    public Handler uiHandler = new Handler();

    /**
     * Gates releaseMediaRecorder and stopRecorder, which do nothing while it is false. It is saved
     * as IS_RECORDING and restored in onActivityCreated, and startRecording(true) clears it.
     */
    public boolean isRecording = false;

    /**
     * Set by showPreview and cleared by deletePhoto. It also drives shouldMirror, whether
     * onActivityCreated starts the camera or shows the preview, and whether hasContent reports
     * content.
     */
    public boolean inPreviewMode = false;

    public RelativeLayout controlsLayout;
    public ImageView overlayIcon;

    /**
     * Restored from the saved "file_uri", which onSaveInstanceState fills from the controller's
     * output file.
     */
    public Uri fileUri = null;

    /**
     * Taken from the SIZE_LIMIT argument. At zero, which is also the value when the argument is
     * missing, timerTask skips the progress bar entirely.
     */
    public long sizeLimit;

    public static final int DEFAULT_MODE = 0;
    /**
     * Set to 2 in onActivityCreated, then overridden by the argument and finally by the saved
     * state, each falling back to the value before it.
     */
    public int previewContainerMode;


    public URI chatUri;

    /**
     * The default is true here and in the saved state, but false when arguments exist without the
     * extra.
     */
    public boolean hideActionBars = true;

    /**
     * Stays null when there are no arguments, and is MEDIUM when arguments lack the QUALITY extra.
     */
    public CameraController.Quality videoQuality;

    public WeakReference<CameraVideoFragment> fragmentRef;

    /**
     * When null, openCamera handles the failure itself instead of delegating.
     */
    public CameraVideoCallback listener;

    public View loadingOverlay;

    /**
     * Runs on uiHandler. Each run refreshes the elapsed time and, when a size limit is set, the
     * progress bar.
     */
    public Runnable timerTask = new Runnable() {

        @Override
        public void run() {
            updateTimer(SystemClock.uptimeMillis() - recordingStartTime);

            if (sizeLimit > 0) {
                // The percentage of the limit the file has reached. For example, 2,500,000 bytes
                // against a limit of 10,000,000 gives 250,000,000 / 10,000,000 = 25. Only negative
                // results are clamped.
                int progress = (int) (camera.getFileSize() * 100 / sizeLimit);
                if (progress < 0) {
                    progress = 0;
                }

                // Animates only when the value changed. The previous animator is cancelled first,
                // so two animators never write the bar at once.
                if (progressBar.getProgress() != progress) {
                    if (progressAnimator != null) {
                        progressAnimator.cancel();
                    }

                    progressAnimator = android.animation.ValueAnimator.ofInt(progressBar.getProgress(), progress);
                    progressAnimator.addUpdateListener(animation -> progressBar.setProgress((Integer) animation.getAnimatedValue()));
                    // 100 ms is well inside the one-second tick, so each animation ends before the
                    // next can start.
                    progressAnimator.setDuration(100);
                    progressAnimator.start();
                }
            }

            // Repeats every second for as long as this runnable stays posted on uiHandler.
            uiHandler.postDelayed(this, 1000);
        }

    };
    public ValueAnimator progressAnimator;

    public CameraVideoFragment() {
        // Tag used by every UiLog call in this class.
        logTag = "CameraVideoFragment";
    }

    @Override
    public void setLoading(boolean loading) {
        if (this.listener != null) {
            listener.setLoading(loading);
        }
    }

    @Override
    public void openCamera() {
        // Returns once the fragment is no longer alive, so getActivity below is only used while
        // attached.
        if (!CompatUtils.isFragmentAlive(this)) return;

        if (listener != null) {
            listener.openCamera();
        } else {
            // Without a listener, a muted call shows the unavailable dialog, whose positive button
            // finishes the activity in dispatchDialogAction. Any other case shows a toast and
            // finishes at once.
            boolean isCurrentCallMuted = CallUtils.isCurrentCallMuted();
            if (isCurrentCallMuted) {
                CameraUtils.showCameraUnavailableDialog(CameraVideoFragment.this);
            } else {
                Toast.makeText(getActivity(), R.string.camera_error_init, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        }
    }

    /**
     * Handles the camera-unavailable dialog and the quality picker; anything else, including other
     * actions of these dialogs, goes to super. Quality is written while holding the controller's
     * monitor, the same one releaseMediaRecorder and onSaveInstanceState hold.
     */
    @Override
    public boolean dispatchDialogAction(@NonNull String dialogTag, @NonNull String action, @NonNull BundleParcel extras) {
        switch (dialogTag) {
            case "sg.caltevia.tpg4gvoice.CAMERA_CANNOT_BE_USED":
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action)) {
                    getActivity().finish();
                    return true;
                }
                break;

            case "sg.caltevia.tpg4gvoice.CAMERA_SELECT_VIDEO_QUALITY":
                if ("sg.caltevia.tpg4gvoice.VIDEO_QUALITY_HIGH".equals(action)) {
                    CameraController controller = camera;
                    synchronized (controller) {
                        controller.quality = CameraController.Quality.HIGH;
                    }
                    return true;
                } else if ("sg.caltevia.tpg4gvoice.VIDEO_QUALITY_MEDIUM".equals(action)) {
                    CameraController controller = camera;
                    synchronized (controller) {
                        controller.quality = CameraController.Quality.MEDIUM;
                    }
                    return true;
                } else if ("sg.caltevia.tpg4gvoice.VIDEO_QUALITY_LOW".equals(action)) {
                    CameraController controller = camera;
                    synchronized (controller) {
                        controller.quality = CameraController.Quality.LOW;
                    }
                    return true;
                }
                break;
        }
        return super.dispatchDialogAction(dialogTag, action, extras);
    }

    @Override
    public void onCameraUpdate(final CameraController.CameraState state) {
        UiLog.debug(logTag, "onCameraUpdate", "");

        if (listener != null) {
            listener.onCameraUpdate(state);
        }
    }

    /**
     * Returns from a preview or finished recording to the live camera. The loading overlay shown
     * here stays until onCameraReady hides it.
     */
    @UiThread
    @Override
    public void deletePhoto() {
        UiLog.info(logTag, "backToCamera", StringBuilderUtils.builderOf("Current camera  = ").append(camera)
                .append("  is resumed = ").append(isResumed()).toString());
        inPreviewMode = false;

        loadingOverlay.setVisibility(View.VISIBLE);

        placeholder.setVisibility(View.INVISIBLE);

        // With no camera yet it runs the full posted initialisation; otherwise only the preview is
        // set up again.
        if (camera == null) {
            initCamera();
        } else {
            preview.initCamera();
        }

        // With action bars hidden, both the controls and the overlay stay gone and the method
        // returns before super.deletePhoto. Otherwise it shows the recording overlay with its
        // indicators, hides the timer and progress bar, and calls super.
        if (hideActionBars) {
            controlsLayout.setVisibility(View.GONE);
            overlay.setVisibility(View.GONE);
            return;
        } else {
            recordIndicator.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.photo_camera_ic_rec));
            controlsLayout.setVisibility(View.GONE);
            overlay.setVisibility(View.VISIBLE);
            recordIndicator.setVisibility(View.VISIBLE);
            overlayIcon.setVisibility(View.VISIBLE);
            zoomIndicator.setVisibility(View.VISIBLE);
            if (timerText != null) {
                timerText.setVisibility(View.INVISIBLE);
            }

            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
        super.deletePhoto();
    }

    @Override
    public boolean shouldMirror() {
        // Mirrors only while a preview is shown, not while the live camera is.
        return inPreviewMode;
    }

    @Override
    public void onRotationChanged(int rotation) {
        View child;

        // Rotate all overlay children except the one with this id
        for (int i = 0; i < overlay.getChildCount(); i++) {
            child = overlay.getChildAt(i);

            if (child.getId() != 2131362816) {
                ViewAnimations.rotateView(child, rotation, CameraUtils.shortAnimTime);
            }
        }

        for (int i = 0; i < controlsLayout.getChildCount(); ++i) {
            child = controlsLayout.getChildAt(i);
            ViewAnimations.rotateView(child, rotation, CameraUtils.shortAnimTime);
        }
    }

    /**
     * The preview container hidden in onActivityCreated becomes visible here. setLoading(false)
     * only reaches the listener, if one is set.
     */
    @Override
    public void onCameraReady(final CameraController.CameraState state) {
        UiLog.debug(logTag, "onCameraReady", "");
        // Show container
        previewContainer.setVisibility(View.VISIBLE);
        loadingOverlay.setVisibility(View.GONE);

        if (listener != null) {
            listener.onCameraReady(state);
        }
        setLoading(false);
    }

    @Override
    public void onCameraClosed(final CameraController.CameraState state) {
        if (listener != null) {
            listener.onCameraClosed(state);
        }
    }

    /**
     * Init camera
     */
    public final void initCamera() {
        UiLog.info(logTag, "initCamera", "Going to initialize camera");

        // Posting rather than running at once defers initialisation to a later message on this
        // thread's looper. onResume posts the same ActionRunnable.
        new android.os.Handler().post(new ActionRunnable(this));
    }

    /**
     * Does nothing unless a recording is marked as running. When it is, the recorder is torn down
     * and the switch-camera button comes back.
     */
    public final void releaseMediaRecorder() {
        if (!isRecording) {
            return;
        }

        int duration = CameraUtils.shortAnimTime;
        boolean debugMode = WmcApplication.debugMode;

        AudioManager mAudioManager = (AudioManager) COMLibApp.getContext().getSystemService(Activity.AUDIO_SERVICE);
        // Giving up focus first keeps later focus changes from reaching onAudioFocusChange and
        // calling stopRecorder again.
        mAudioManager.abandonAudioFocus(CameraVideoFragment.this);

        CameraVideoRecorder recorder = camera;
        // The whole teardown holds the recorder's monitor, so quality changes and
        // onSaveInstanceState never see a half-released recorder.
        synchronized (recorder) {
            UiLog.debug(recorder.logTag, "releaseMediaRecorder",
                    "Releasing media recorder | mCamera = " + recorder.camera + " | initialized = " + !recorder.initializing);
            MediaRecorder mediaRecorder = recorder.mediaRecorder;
            if (mediaRecorder != null) {
                try {
                    // The field is nulled after release, so a later call sees no recorder and
                    // skips this block. reconnect gives the camera back to this process after the
                    // MediaRecorder used it.
                    mediaRecorder.reset();
                    recorder.mediaRecorder.release();
                    recorder.mediaRecorder = null;
                    Camera cameraDevice = recorder.camera;
                    if (cameraDevice != null) {
                        cameraDevice.reconnect();
                    }
                } catch (IOException e) {
                    UiLog.error(recorder.logTag, "releaseMediaRecorder", "Unable to reconnect " + e);
                } catch (RuntimeException e) {
                    UiLog.error(recorder.logTag, "releaseMediaRecorder", "Unable to release recorder " + e);
                }
                int animTime = CameraUtils.shortAnimTime;
                // Posted on the main looper 2.5 s later, and only when a MediaRecorder existed.
                new Handler(Looper.getMainLooper()).postDelayed(AudioFocusReleaser.INSTANCE, 2500L);
            }
            // Runs whether or not a recorder existed: the descriptor is closed, the recording
            // state cleared and the preview restored.
            AppUtils.closeQuietly(recorder.parcelFileDescriptor);
            recorder.clearRecordingState();
            recorder.restorePreview();
        }

        // Cleared only after the teardown, so a reentrant call during it still passes the
        // isRecording check.
        isRecording = false;
        onRecordingStateChanged(false);
    }

    /**
     * The recording started (true) or ended: the camera can be switched only while no recording
     * runs, so the switch comes back once it ends (the start hides it and the gallery entry).
     */
    public void onRecordingStateChanged(boolean recording) {
        if (switchCameraButton != null) {
            switchCameraButton.setVisibility(recording ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Stops a running recording, keeping its file as photoId, or leaves a preview; either way it
     * returns to the live camera and reports true. With neither, it reports false.
     */
    @Override
    public boolean hasContent() {
        if (isRecording) {
            releaseMediaRecorder();

            // The id is resolved before deletePhoto, while the camera still holds the output path.
            photoId = ((FileManagerImpl) ChatbotProviderHolder.getInstance()).getFileId(camera.getOutputPath());
            deletePhoto();
            return true;
        } else if (inPreviewMode) {
            deletePhoto();
            return true;
        }
        return false;
    }

    @UiThread
    public final void setPlaceholderColor() {
        // The colour comes from a theme attribute, so it follows the active theme.
        int colorResId = AttributeManager.INSTANCE.getResourceId(R.attr.photo_preview_placeholder);
        placeholder.setBackgroundColor(ContextCompat.getColor(requireContext(), colorResId));
    }

    public final void showPreview(boolean createThumbnail) {
        inPreviewMode = true;

        overlay.setVisibility(View.GONE);
        // Controls appear only when action bars are not hidden.
        if (!hideActionBars) controlsLayout.setVisibility(View.VISIBLE);

        // The thumbnail is built only on request and while the activity is alive; otherwise only
        // the overlay and controls change.
        if (createThumbnail && CompatUtils.isActivityAlive(getActivity())) {
            if (previewContainer.getVisibility() != View.VISIBLE) {
                previewContainer.setVisibility(View.VISIBLE);
            }

            placeholder.setVisibility(View.VISIBLE);

            if (inPreviewMode) {
                // The file behind photoId is decoded at 384 by 512, and the bitmap is handed to
                // CameraImageCallback.
                GlideUtils.loadBitmapInto(
                        ((FileManagerImpl) ChatbotProviderHolder.getInstance()).getFile(photoId).getPath(),
                        384, 512, 0L,
                        new CameraImageCallback(this));
            } else {
                setPlaceholderColor();
            }
        }
    }

    public final void updateTimer(long tick) {
        // The timer view is looked up on every tick rather than through the timerText field. Once
        // the view is gone, a late tick does nothing.
        View view = getView();
        if (view == null) {
            return;
        }

        FontTextView timerText = (FontTextView) view.findViewById(R.id.camera_video_timer);
        timerText.setText(MediaUris.formatDuration(tick, true));
    }

    /**
     * Starts a recording the way the record button does (VideoRecordClickListener mode 1). With
     * restart, a recording the saved state still marks as running is started anew: the recorder
     * of a recreated fragment records nothing yet.
     */
    public final void startRecording(boolean restart) {
        if (restart) {
            isRecording = false;
        }
        // Fakes a tap on the record button through the listener in mode 1; the button itself is
        // wired with mode 0.
        new VideoRecordClickListener(this, 1).onClick(recordButton);
    }

    /**
     * A no-op when nothing is recording, so onPause and focus loss can call it at any time.
     */
    public final void stopRecorder(boolean isUserAction) {
        if (!isRecording) {
            UiLog.debug(logTag, "stopRecorder", "Stop recorder | no recording in place");
            return;
        }

        UiLog.debug(logTag, "stopRecorder", "Stop recorder | isUserAction = " + isUserAction);

        // The recorder is released before the output path and size are read, so they describe the
        // closed recording.
        releaseMediaRecorder();

        // isUserAction reaches the UI-thread follow-up step.
        runOnUiThread(new DeferredAction2(this, isUserAction));

        String outputPath = camera.getOutputPath();
        photoId = ((FileManagerImpl) ChatbotProviderHolder.getInstance()).getFileId(outputPath);

        final long fileSize = camera.getFileSize();

        int animTime = CameraUtils.shortAnimTime;
        String storagePath = ((StoragePathProvider) StorageManager.getInstance()).rootFolder;
        File file = new File(outputPath);
        MimeType mimeType = new MimeType("video/mp4");
        // Update media into database
        MediaStoreWriter.create().updateMediaValue(storagePath, file.getName(), mimeType, true, "_size", fileSize);
    }

    /**
     * The result for the screen that asked for the video: the recorded file (photoId) under
     * CAMERA_PICTURE, the extra every reader of the camera's result takes (IntentCreator.setCameraResult).
     */
    public Intent getMediaStoreResultIntent() {
        // Resolves photoId, set when the recording stopped, to a file URI.
        File file = ((FileManagerImpl) ChatbotProviderHolder.getInstance()).getFile(photoId);
        Intent intent = new Intent();
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE", Uri.fromFile(file));
        return intent;
    }

    /**
     * Order matters: arguments first, then saved state, which overrides them, then view lookups
     * and listeners. The camera starts last, and only when permissions are already held.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Disable gesture detector
        gestureDetector = null;

        // Set default quality mode
        videoQuality = null;
        previewContainerMode = 2;

        fragmentRef = new WeakReference<>(this);

        Intent intent = getActivity().getIntent();
        // The front-camera choice lives in the inherited capturing field; the saved
        // is_front_camera value later overrides it.
        if (intent != null && intent.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE_FRONT_CAMERA")) {
            capturing = intent.getBooleanExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE_FRONT_CAMERA", false);
        }
        if (getArguments() != null) {
            sizeLimit = getArguments().getLong("sg.caltevia.tpg4gvoice.intent.extra.SIZE_LIMIT");
            hideActionBars = getArguments().getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CAMERA_HIDE_ACTION_BARS", false);
            // An explicit QUALITY argument wins; otherwise MEDIUM.
            videoQuality = getArguments().containsKey("sg.caltevia.tpg4gvoice.intent.extra.QUALITY") ? (CameraController.Quality) getArguments().getSerializable("sg.caltevia.tpg4gvoice.intent.extra.QUALITY") : CameraController.Quality.MEDIUM;
            previewContainerMode = getArguments().getInt("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PREVIEW_CONTAINER_MODE", previewContainerMode);
        }
        if (savedInstanceState != null) {
            inPreviewMode = savedInstanceState.getBoolean("preview_mode", false);
            capturing = savedInstanceState.getBoolean("is_front_camera", capturing);
            hideActionBars = savedInstanceState.getBoolean("hide_action_bars", true);
            isRecording = savedInstanceState.getBoolean("IS_RECORDING", false);
            // photoId comes back, so a restored preview can load the same file.
            photoId = savedInstanceState.getString("captured_camera_file_id");
            previewContainerMode = savedInstanceState.getInt("preview_container_mode", previewContainerMode);
            fileUri = savedInstanceState.getParcelable("file_uri");
        }

        // The loading overlay shows and the container stays hidden until onCameraReady.
        loadingOverlay = getView().findViewById(R.id.capture_progress_container);
        loadingOverlay.setVisibility(View.VISIBLE);

        previewContainer = (CameraPreviewContainer) getView().findViewById(R.id.camera_preview_container);
        previewContainer.setVisibility(View.GONE);

        placeholder = (ImageView) getView().findViewById(R.id.camera_preview_placeholder);
        placeholder.setVisibility(View.INVISIBLE);

        recordIndicator = (ImageView) getView().findViewById(R.id.camera_video_rec_indicator);

        zoomIndicator = (ImageView) getView().findViewById(R.id.camera_zoom_indicator);
        overlayIcon = (ImageView) getView().findViewById(R.id.camera_overlay_icon);

        // Click listener for take photo button
        ImageView takePhotoBtn = (ImageView) getView().findViewById(R.id.take_photo_btn);
        // Kept in a field so startRecording can hand the same button to the listener.
        recordButton = takePhotoBtn;
        takePhotoBtn.setOnClickListener(new VideoRecordClickListener(this, 0));

        switchCameraButton = (ImageView) getView().findViewById(R.id.camera_switch_button);
        switchCameraButton.setOnClickListener(new ClickDispatcher5(this));
        galleryButton = (ImageView) getView().findViewById(R.id.camera_gallery_button);

        // Click listener for the back button
        ImageView backButton = (ImageView) getView().findViewById(R.id.camera_back_button);
        backButton.setOnClickListener(new ClickDispatcher2(this));

        // Click listener for send button
        ImageView sendButton = (ImageView) getView().findViewById(R.id.camera_send_button);
        sendButton.setSelected(true);
        sendButton.setOnClickListener(new ClickHandler3(this));
        if (getArguments() != null) {
            if (getArguments().containsKey("sg.caltevia.tpg4gvoice.intent.extra.FAB_RESOURCE")) {
                sendButton.setImageResource(getArguments().getInt("sg.caltevia.tpg4gvoice.intent.extra.FAB_RESOURCE"));
            }
            if (getArguments().containsKey("sg.caltevia.tpg4gvoice.intent.extra.FAB_BACKGROUND")) {
                int fabBackground = getArguments().getInt("sg.caltevia.tpg4gvoice.intent.extra.FAB_BACKGROUND");
                ViewCompat.setBackgroundTintList(sendButton, ContextCompat.getColorStateList(getContext(), fabBackground));
            }

            if (getArguments().containsKey("sg.caltevia.tpg4gvoice.intent.extra.OPEN_CHAT_URI")) {
                chatUri = (URI) getArguments().getSerializable("sg.caltevia.tpg4gvoice.intent.extra.OPEN_CHAT_URI");
            }
        }
        controlsLayout = (RelativeLayout) getView().findViewById(R.id.camera_video_controls_container);
        overlay = (RelativeLayout) getView().findViewById(R.id.cameravideo_overlay);

        // Both start hidden; deletePhoto and showPreview decide when they appear.
        overlay.setVisibility(View.GONE);
        controlsLayout.setVisibility(View.GONE);

        // Without the permissions, they are requested in onResume
        boolean permissionsSet = PermissionUtils.hasPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stops here without the permissions; onResume requests them and onPermissionResults
        // starts the camera.
        if (!permissionsSet) {
            return;
        }

        // A restored preview is shown again instead of opening the camera.
        if (!inPreviewMode) {
            initCamera();
        } else {
            showPreview(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rebuilds the preview thumbnail when coming back from another activity.
        if (inPreviewMode) {
            showPreview(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        LogUtils.logWithPrefix("On audio focus update to ", focusChange, logTag, "onAudioFocusChange");
        // Any value other than AUDIOFOCUS_GAIN, including transient losses, stops the recording as
        // a non-user action. The toast shows even when nothing was recording.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;

            default:
                stopRecorder(false);
                Toast.makeText(getActivity(), R.string.camera_audio_focus_lost, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cameravideo_fragment, container, false);
        return rootView;
    }

    @Override
    public void onPause() {
        // The fragment stops listening before the recording stops. The stop counts as a user
        // action only when a recording runs and no muted call is active.
        if (camera != null) {
            camera.listeners.remove(this);
            stopRecorder(isRecording && !CallUtils.isCurrentCallMuted());
        }

        if (preview != null) {
            // Flags the preview so it knows a restart is due when the fragment comes back.
            preview.restartPending = true;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Check if the application has the needed permission and request it if not
        boolean permissionsSet = PermissionUtils.hasPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without permissions it registers for the result and asks with request code 66.
        // onPermissionResults removes the callback again.
        if (!permissionsSet) {
            UiLog.debug(logTag, "onResume", "No camera or audio permission set");
            PermissionUtils.addCallback(this);
            PermissionUtils.requestPermissionsForCode(66,
                    getActivity(),
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {

            boolean isCurrentCallMuted = CallUtils.isCurrentCallMuted();
            // During a muted call the preview's views are removed and the camera is not started.
            if (isCurrentCallMuted) {
                CameraUtils.showCameraUnavailableDialog(this);
                previewContainer.removeAllViews();
            } else {
                new android.os.Handler().post(new ActionRunnable((this)));
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys match the ones onActivityCreated reads back.
        outState.putBoolean("preview_mode", inPreviewMode);
        outState.putBoolean("hide_action_bars", hideActionBars);
        outState.putBoolean("IS_RECORDING", isRecording);
        outState.putString("captured_camera_file_id", photoId);
        outState.putBoolean("is_front_camera", capturing);
        // The container mode and file URI are saved only when a camera exists. The output file is
        // read under the controller's monitor, and a missing file saves a null URI.
        if (camera != null) {
            outState.putInt("preview_container_mode", previewContainerMode);
            CameraController controller = camera;
            Uri uri;
            synchronized (controller) {
                File outputFile = controller.outputFile;
                uri = outputFile != null ? Uri.fromFile(outputFile) : null;
            }
            outState.putParcelable("file_uri", uri);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPermissionsRequested() {

    }

    @Override
    public void onPermissionResults(@NonNull Map<String, Boolean> results) {
        // Unregisters first, so the callback runs once per request. Any denied permission stops
        // here; an empty result map still starts the camera.
        PermissionUtils.removeCallback(this);
        for (Map.Entry<String, Boolean> result : results.entrySet()) {
            if (result.getValue() == Boolean.FALSE) {
                // Don't initialize camera if permission not granted
                return;
            }
        }

        initCamera();
    }
}
