/*
 * Runnable queued by VoiceNoteUploadCallback once an upload id exists. It subscribes a
 * VoiceNoteStateListener to that id's state changes, and the listener reads the callback and id
 * back through this task.
 */
package unnamed;

public class SubscribeStateChangedTask implements Runnable {

    public final VoiceNoteUploadCallback voiceNoteUploadCallback;
    public final int fileId;

    public SubscribeStateChangedTask(final VoiceNoteUploadCallback voiceNoteUploadCallback, int fileId) {
        this.voiceNoteUploadCallback = voiceNoteUploadCallback;
        this.fileId = fileId;
    }

    @Override
    public void run() {

        GenericFileTransferProvider.getGenericFileTransferApi()
                .subscribeStateChangedEventById(new VoiceNoteStateListener(this), fileId);

    }
}
