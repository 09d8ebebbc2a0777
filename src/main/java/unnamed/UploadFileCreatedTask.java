package unnamed;

/**
 * Queued once the call composer's photo upload is created: the manager subscribes to the state
 * events of that one file, so onFileTransferStateChanged sends the file with the call composer once
 * it is sending or transferred, and reports a failed upload.
 */
public final class UploadFileCreatedTask implements Runnable {

    public final EnrichedCallManager manager;
    public final int fileId;

    public UploadFileCreatedTask(EnrichedCallManager manager, int fileId) {
        this.manager = manager;
        this.fileId = fileId;
    }

    @Override
    public void run() {
        GenericFileTransferProvider.getGenericFileTransferApi()
                .subscribeStateChangedEventById(manager, fileId);
    }
}
