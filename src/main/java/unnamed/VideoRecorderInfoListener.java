package unnamed;

import android.media.MediaRecorder;

import sg.caltevia.tpg4gvoice.media.camera.CameraVideoFragment;

/**
 * Info listener of the camera video screen's MediaRecorder. The recorder stops by itself when the
 * file size limit (setMaxFileSize with the fragment's sizeLimit) or a duration limit is reached;
 * the screen then ends the recording as a non-user action, as a lost audio focus does.
 */
public final class VideoRecorderInfoListener implements MediaRecorder.OnInfoListener {
    public final CameraVideoFragment fragment;

    public VideoRecorderInfoListener(CameraVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        UiLog.debug(fragment.logTag, "onInfo", "what=" + what + ", extra=" + extra);
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED
                || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            // The recorder was made on the UI thread (VideoRecordClickListener), so its info
            // events arrive there too.
            fragment.stopRecorder(false);
        }
    }
}
