/*
 * Watches one voice note upload. When its transfer reports sending or transferred, it queues a
 * BackgroundTask on ThreadManager with the file path, peer URI and file id taken from the task and
 * the upload callback.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GenericFileTransferAPI;

import java.util.Objects;

public class VoiceNoteStateListener implements GenericFileTransferAPI.StateChangedCallback {

    public final SubscribeStateChangedTask subscribeStateChangedTask;

    public VoiceNoteStateListener(SubscribeStateChangedTask subscribeStateChangedTask){
        this.subscribeStateChangedTask = subscribeStateChangedTask;
    }

    @Override
    public void onFileTransferStateChanged(FileTransferInfo info) {
        // Null reports and all other states are ignored, so nothing is queued until the upload is
        // ready.
        if(info == null) {
            return;
        }
        else if (info.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED
                || info.getState() == FileTransferInfo.State.FT_STATE_SENDING) {
            UiLog.debug("EnrichedCallManagerImpl",
                    "sendVoiceNote.onUploadFileCreated.run.onFileTransferStateChanged",
                    "sendVoiceNote. onFileTransferStateChanged. File ready to be sent.");
            final SubscribeStateChangedTask task = subscribeStateChangedTask;
            final VoiceNoteUploadCallback voiceNoteUploadCallback = task.voiceNoteUploadCallback;
            final EnrichedCallManager enrichedCallManager = voiceNoteUploadCallback.enrichedCallManager;
            final URI uri = voiceNoteUploadCallback.uri;
            final String filePath = voiceNoteUploadCallback.filePath;
            final int fileId = task.fileId;

            // Only the manager's presence is checked here, throwing NullPointerException if it is
            // null; the manager itself is not passed to the task.
            Objects.requireNonNull(enrichedCallManager);

            WmcTask.Builder builder = new WmcTask.Builder("EnrichedCallManagerImpl" + ".sendVoiceNote.1");
            builder.priority = 6;
            builder.setRunnable(new BackgroundTask(this, filePath, uri, fileId));
            ThreadManager.execute2(builder.build());

        }

    }
}
