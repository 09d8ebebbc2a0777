/*
 * Forwards MediaRecorder errors to a media manager, which first releases the recorder and then
 * reports the recording error; what and extra are not forwarded.
 */
package unnamed;

import android.media.MediaRecorder;

public final class RecorderErrorListener implements MediaRecorder.OnErrorListener {

    public final MediaManagerImpl controller;

    public RecorderErrorListener(MediaManagerImpl controller) {
        this.controller = controller;
    }

    @Override
    public final void onError(MediaRecorder mr, int what, int extra) {
        MediaManagerImpl manager = controller;
        manager.releaseRecorder();
        manager.notifyRecordError();
    }
}
