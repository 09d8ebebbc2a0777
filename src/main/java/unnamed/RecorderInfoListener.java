package unnamed;

import android.media.MediaRecorder;

/**
 * The audio recorder's info events: once the recording reaches the maximum duration or file size
 * that startAudioRecord set, the recorder has stopped capturing, so the recording is stopped (the
 * file is finished, the recorder released and the recording listeners told).
 */
public final class RecorderInfoListener implements MediaRecorder.OnInfoListener {

    public final MediaManagerImpl controller;

    public RecorderInfoListener(MediaManagerImpl controller) {
        this.controller = controller;
    }

    @Override
    public final void onInfo(MediaRecorder mr, int what, int extra) {
        // Other info codes (e.g. unknown) leave the recording running.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            controller.stopAudioRecord();
        }
    }
}
