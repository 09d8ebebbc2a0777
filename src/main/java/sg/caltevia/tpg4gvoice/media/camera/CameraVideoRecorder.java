/*
 * A video-recording variant of CameraController that holds a MediaRecorder and the MediaStore
 * entry it writes to. startRecord needs mediaRecorder to be configured beforehand, then prepares
 * and starts it and reports the outcome through a callback. handleRecordFinished publishes the
 * MediaStore entry and resolves its file path into outputFile. clearRecordingState drops the uri
 * and descriptor, and restorePreview restarts the camera preview.
 */
package sg.caltevia.tpg4gvoice.media.camera;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

import unnamed.RecordStartCallback;
import unnamed.CompatUtils;
import unnamed.ContentResolverUtils;
import unnamed.StringBuilderUtils;
import unnamed.UiLog;

public class CameraVideoRecorder extends CameraController {

    public MediaRecorder mediaRecorder;

    /**
     * MediaStore uri of the item being recorded; handleRecordFinished reads it and
     * clearRecordingState resets it to null.
     */
    public Uri outputUri;

    public ParcelFileDescriptor parcelFileDescriptor;

    public CameraVideoRecorder() {
        this.logTag = "CameraVideo";
    }

    @Override
    public synchronized void setDeviceOrientation(int orientation) {
        this.retryCount = orientation;
    }

    @Override
    public int getDefaultCameraId() {
        return retryCount;
    }

    /**
     * Reads the path in the DATA column of the first row for the uri. Returns null when uri is
     * null or the query gives no cursor or no rows. The cursor is closed on both the empty-result
     * and the success path.
     */
    @Nullable
    public final File getOutputVideoFile(@Nullable Uri uri) {
        if (uri == null) {
            return null;
        }

        final Cursor cursor = ContentResolverUtils
                .queryUri(uri, new String[]{MediaStore.Video.VideoColumns.DATA}, null, null);

        if (cursor == null) {
            UiLog.warn(logTag, "getOutputVideoFile", "Failed to obtain cursor. uri=" + uri);
            return null;
        }

        if (!cursor.moveToFirst()) {
            UiLog.warn(logTag, "getOutputVideoFile", "Failed to move cursor. uri=" + uri);
            AppUtils.closeQuietly(cursor);
            return null;
        }

        final String videoPath = cursor.getString(0 /* .DATA */);
        AppUtils.closeQuietly(cursor);
        return new File(videoPath);
    }

    @TargetApi(Build.VERSION_CODES.Q)
    public final void handleRecordFinished() {
        // Returns early whenever CompatUtils reports the SDK as at most Q.
        if (CompatUtils.isSdkAtMost(Build.VERSION_CODES.Q)) {
            return;
        }
        if (outputUri == null) {
            UiLog.warn(logTag, "handleRecordFinished", "Failed to obtain video uri");
            return;
        }

        final ContentValues cv = new ContentValues(1);
        // Setting IS_PENDING to 0 ends the pending state, so the video becomes visible to other
        // apps through MediaStore.
        cv.put(MediaStore.Video.VideoColumns.IS_PENDING, 0);
        ContentResolverUtils.defaultResolver()
                .update(outputUri, cv, null, null);

        final File finalFile = getOutputVideoFile(outputUri);

        if (finalFile == null) {
            UiLog.warn(logTag, "handleRecordFinished",
                    StringBuilderUtils.builderOf("Failed to obtain final output file. uri=").append(outputUri).toString());
            return;
        }

        // outputFile is left as it was on every early return above.
        this.outputFile = finalFile;
    }

    /**
     * Forgets the finished recording's output handle and uri.
     */
    public final synchronized void clearRecordingState() {
        // Only the references are dropped; the descriptor is not closed here.
        parcelFileDescriptor = null;
        outputUri = null;
    }

    /**
     * Starts the preview again on the camera that the recorder gave back.
     */
    public final synchronized void restorePreview() {
        if (camera == null) {
            return;
        }
        // previewRunning is set only if startPreview returns normally; a RuntimeException is
        // logged and leaves the flag unchanged.
        try {
            camera.startPreview();
            previewRunning = true;
        } catch (RuntimeException e) {
            UiLog.warn(logTag, "restorePreview", "Unable to restart the preview: " + e);
        }
    }

    public synchronized void setQuality(Quality quality) {
        this.quality = quality;
    }

    /**
     * mediaRecorder must be set and configured first. A null recorder throws a
     * NullPointerException, which is a RuntimeException and so is also reported as false. The
     * callback runs while this object's lock is held.
     */
    public final synchronized void startRecord(@NonNull final RecordStartCallback callback) {
        try {
            UiLog.debug(logTag, "startRecord", "Starting to record");
            mediaRecorder.prepare();
            mediaRecorder.start();
            callback.onResult(true);
        } catch (IOException | RuntimeException e) {
            callback.onResult(false);
            UiLog.warn(logTag, "startRecord", "Failed starting the record: " + e.getMessage());
        }
    }

    @NonNull
    @Override
    public String getFocusMode() {
        // Video capture uses continuous-video autofocus.
        return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
    }
}
