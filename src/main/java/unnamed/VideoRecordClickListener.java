/*
 * Handles a click on the camera video screen: mode 0 deletes the photo, and any other mode toggles
 * video recording. Starting locks orientation, works out a rotation, configures the fragment's
 * MediaRecorder from a camcorder profile, creates an mp4 entry in the media store, opens a
 * writable descriptor and starts recording, reporting through an ExportRequest2 callback. Stopping
 * clears the indicator animation and stops the recorder. After a start, a stop or any failure, a
 * fragment in preview mode leaves preview. If there is no camera, or it is not initializing, the
 * click only logs a warning.
 */
package unnamed;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dortatra.wcl.api.report.ReportGenericData;
import com.dortatra.wcl.sdk.platform.DeviceInfo;

import java.io.FileNotFoundException;
import java.util.Date;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.datetime.DateTimeFormatter;
import sg.caltevia.tpg4gvoice.media.camera.CameraController;
import sg.caltevia.tpg4gvoice.media.camera.CameraController.CameraState;
import sg.caltevia.tpg4gvoice.media.camera.CameraUtils;
import sg.caltevia.tpg4gvoice.media.camera.CameraVideoFragment;
import sg.caltevia.tpg4gvoice.media.camera.CameraVideoRecorder;
import sg.caltevia.tpg4gvoice.storage.StorageManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public final class VideoRecordClickListener implements View.OnClickListener {
    /**
     * Set at construction: 0 deletes the photo, and any other value toggles recording.
     */
    public final int mode;
    public final CameraVideoFragment cameraFragment;
    public VideoRecordClickListener(CameraVideoFragment cameraFragment, int mode) {
        this.mode = mode;
        this.cameraFragment = cameraFragment;
    }
    @Override
    public void onClick(View view) {
        CameraVideoFragment cameraFragment = this.cameraFragment;
        switch (this.mode) {
            case 0:
                cameraFragment.deletePhoto();
                return;
            default:
                CameraController cameraController = cameraFragment.camera;
                // Recording needs a camera whose initializing flag is set; otherwise control falls
                // through to the warning at the end.
                if (cameraController != null && ((CameraVideoRecorder) cameraController).initializing) {
                    // Failures break out of this block; the preview check below still runs.
                    startRecording:
                    if (!cameraFragment.isRecording) {
                        boolean addQuarterTurn;
                        // The orientation lock is set here and is not released anywhere in this
                        // method.
                        AppUtils.lockOrientationToDevice(cameraFragment.getActivity());
                        // The sign of the last rotation is dropped, so -90 and 90 both give 90.
                        int abs = Math.abs(cameraFragment.lastRotation);
                        // The quarter turn is added only when the view is mirrored, the device is
                        // a tablet and the display is rotated. For example, with abs 90 and all
                        // three true, rotation is 180; if any one is false, it stays 90.
                        if (!cameraFragment.mirrored || !DeviceUtils.isTablet() || !cameraFragment.isDisplayRotated()) {
                            addQuarterTurn = false;
                        } else {
                            addQuarterTurn = true;
                        }
                        int rotation = addQuarterTurn ? abs + 90 : abs;
                        CameraVideoRecorder videoRecorder = cameraFragment.camera;
                        long sizeLimit = cameraFragment.sizeLimit;
                        // Every failure path below reports onResult(false) through this
                        // callback and then skips to the preview check.
                        ExportRequest2 cb = new ExportRequest2(cameraFragment);
                        UiLog.debug(videoRecorder.logTag, "startVideoRecorder", "Starting video recorder");
                        CameraState state = videoRecorder.cameraState;
                        // The analytics event is built only when the camera is not closed. Ordinal
                        // 2 tags front and ordinal 3 tags back, ordinal 0 adds no payload, and any
                        // other ordinal is logged as an assertion.
                        if (state != CameraState.CAMERA_CLOSED) {
                            ReportGenericData data = AnalyticsEvents.createEvent("ux-share-video-recorded");
                            switch (state.ordinal()) {
                                case 0:
                                    break;
                                case 2:
                                    data.addPayload("camera", "front");
                                    break;
                                case 3:
                                    data.addPayload("camera", "back");
                                    break;
                                default:
                                    UiLog.logAssertException(new IllegalArgumentException("Unsupported Camera value: " + state));
                                    break;
                            }
                            AnalyticsManager.getInstance();
                        }
                        // Without an opened camera there is nothing to record from, so the start
                        // fails at once.
                        if (videoRecorder.camera == null) {
                            UiLog.warn(videoRecorder.logTag, "startVideoRecorder", "Unable to get a compatible camera profile");
                            cb.onResult(false);
                            break startRecording;
                        }
                        // The camera is unlocked and handed to the new recorder; if that throws,
                        // for example because the camera is in use, the start fails.
                        videoRecorder.mediaRecorder = new MediaRecorder();
                        try {
                            videoRecorder.camera.enableShutterSound(false);
                            videoRecorder.camera.unlock();
                            videoRecorder.mediaRecorder.setCamera(videoRecorder.camera);
                        } catch (RuntimeException e) {
                            UiLog.warn(videoRecorder.logTag, "startVideoRecorder", "Unable to unlock camera. Probably its already in use. Reason=" + e.getMessage());
                            cb.onResult(false);
                            break startRecording;
                        }
                        // The front flag picks profile camera index 1 for front and 0 otherwise,
                        // and the same index drives the orientation hint below.
                        boolean isFrontCamera = videoRecorder.cameraState == CameraState.CAMERA_FRONT;
                        CamcorderProfile profile = CameraUtils.getCamcorderProfile(videoRecorder.quality, isFrontCamera ? 1 : 0);
                        boolean mediaReady;
                        // Setup fails when no profile exists for the quality or when the current
                        // call is muted.
                        if (profile == null) {
                            UiLog.error(videoRecorder.logTag, "setupMedia", "unable to obtain camcorder profile");
                            mediaReady = false;
                        } else if (CallUtils.isCurrentCallMuted()) {
                            mediaReady = false;
                        } else {
                            // When a call is in state 1, only video is configured, with no audio
                            // source or encoder; otherwise audio is added as well.
                            if (CallUtils.hasCallInState(1)) {
                                videoRecorder.mediaRecorder.setVideoSource(1);
                                videoRecorder.mediaRecorder.setOutputFormat(profile.fileFormat);
                                videoRecorder.mediaRecorder.setVideoEncoder(profile.videoCodec);
                                videoRecorder.mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
                                videoRecorder.mediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
                            } else {
                                // Each property is set one by one so the AAC encoder can be
                                // forced. If any call throws, the recorder is reset, which clears
                                // its configuration, so the camera and sources are set again and
                                // setProfile applies the profile's own codecs instead.
                                videoRecorder.mediaRecorder.setAudioSource(5);
                                videoRecorder.mediaRecorder.setVideoSource(1);
                                try {
                                    videoRecorder.mediaRecorder.setOutputFormat(profile.fileFormat);
                                    videoRecorder.mediaRecorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
                                    videoRecorder.mediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
                                    videoRecorder.mediaRecorder.setVideoEncoder(profile.videoCodec);
                                    videoRecorder.mediaRecorder.setAudioEncodingBitRate(profile.audioBitRate);
                                    videoRecorder.mediaRecorder.setAudioChannels(profile.audioChannels);
                                    videoRecorder.mediaRecorder.setAudioSamplingRate(profile.audioSampleRate);
                                    videoRecorder.mediaRecorder.setAudioEncoder(3);
                                } catch (RuntimeException e) {
                                    UiLog.error(videoRecorder.logTag, "setupMedia", "unable to force AAC audio codec. e = " + e.getMessage());
                                    videoRecorder.mediaRecorder.reset();
                                    videoRecorder.mediaRecorder.setCamera(videoRecorder.camera);
                                    videoRecorder.mediaRecorder.setAudioSource(5);
                                    videoRecorder.mediaRecorder.setVideoSource(1);
                                    videoRecorder.mediaRecorder.setProfile(profile);
                                }
                            }
                            // These devices are limited to a fixed frame rate.
                            String str = DeviceInfo.DEVICE_NAME;
                            // Device names are compared case-insensitively; the two listed get a
                            // fixed rate of 20, and every other device uses the profile's frame
                            // rate.
                            boolean useProfileFrameRate = !str.equalsIgnoreCase("iball-andi-sprinter-4g") && !str.equalsIgnoreCase("intex-aqua-star-4g");
                            if (!useProfileFrameRate) {
                                videoRecorder.mediaRecorder.setVideoFrameRate(20);
                            } else {
                                videoRecorder.mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
                            }
                            // A failed orientation hint is only logged and does not stop
                            // recording.
                            try {
                                videoRecorder.mediaRecorder.setOrientationHint(
                                        CameraUtils.getDisplayOrientation(isFrontCamera ? 1 : 0, rotation)
                                );
                            } catch (IllegalStateException e) {
                                UiLog.error(videoRecorder.logTag, "setupMedia", "Error while setting camera orientation. Reason=" + e.getMessage());
                            }
                            mediaReady = true;
                        }
                        if (!mediaReady) {
                            cb.onResult(false);
                            break startRecording;
                        }
                        Date nowDate = new Date();
                        // Builds "vid_" plus the formatted current time plus ".mp4". The same name
                        // is passed as both name arguments, and the entry's timestamp comes from
                        // the same Date.
                        String fileName = "vid_".concat(((DateTimeFormatterImpl) DateTimeFormatter.getInstance()).formatDatetime(nowDate, 2130968985, false)).concat(".").concat("mp4");
                        MimeType fileMime = new MimeType("video/mp4");
                        String rootFolder = ((StoragePathProvider) StorageManager.getInstance()).rootFolder;
                        Uri createdUri = MediaStoreWriter.create().writeMediaFile(rootFolder, fileName, fileName, fileMime, nowDate.getTime(), null, true);
                        // The media-store Uri is kept on the recorder only when isSdkAbove(29) is
                        // true; the output file is derived from it in every case.
                        if (CompatUtils.isSdkAbove(29)) {
                            videoRecorder.outputUri = createdUri;
                        }
                        videoRecorder.outputFile = videoRecorder.getOutputVideoFile(createdUri);
                        // If no output file can be derived, an error runnable is posted to the
                        // main looper before failing.
                        if (videoRecorder.outputFile == null) {
                            new Handler(Looper.getMainLooper()).post(FileCreationErrorRunnable.INSTANCE);
                            cb.onResult(false);
                            break startRecording;
                        }
                        // The descriptor is opened in "w" mode; FileNotFoundException is logged
                        // and leaves it null, which reports failure below and goes on to the
                        // preview check.
                        try {
                            videoRecorder.parcelFileDescriptor = ContentResolverUtils.defaultResolver().openFileDescriptor(createdUri, "w", null);
                        } catch (FileNotFoundException e) {
                            UiLog.warn(videoRecorder.logTag, "startVideoRecorder", "Failed to obtain file descriptor. path=" + videoRecorder.outputFile.getAbsolutePath() + ", message=" + e.getMessage());
                            videoRecorder.parcelFileDescriptor = null;
                        }
                        if (videoRecorder.parcelFileDescriptor == null) {
                            cb.onResult(false);
                        } else {
                            videoRecorder.mediaRecorder.setOutputFile(videoRecorder.parcelFileDescriptor.getFileDescriptor());
                            // A size limit of zero or less leaves the recorder without a maximum
                            // file size.
                            if (sizeLimit > 0) {
                                videoRecorder.mediaRecorder.setMaxFileSize(sizeLimit);
                            }
                            int shortAnimTime = CameraUtils.shortAnimTime;
                            // Audio focus is requested before the recorder starts; startRecord
                            // receives the callback to report the outcome.
                            CameraUtils.requestAudioFocus2(null);
                            videoRecorder.startRecord(cb);
                        }
                    } else {
                        // Stop path, taken when recording is already active.
                        cameraFragment.recordIndicator.clearAnimation();
                        cameraFragment.stopRecorder(true);
                    }
                    // Reached after a start, a stop or any break from the block above; both
                    // branches return.
                    if (cameraFragment.inPreviewMode) {
                        cameraFragment.showPreview(false);
                        return;
                    }
                    return;
                }
                // Logged when the camera is missing or not initializing; nothing else happens for
                // the click.
                UiLog.warn(cameraFragment.logTag, "initCamera.post.setOnClickListener", "Unable to get a compatible camera profile");
                return;
        }
    }
}
