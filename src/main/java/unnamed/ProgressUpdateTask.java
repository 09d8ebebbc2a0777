package unnamed;

/**
 * Shows the progress of an audio file transfer on the UI thread. The transfer progress callbacks
 * (onFileTransferProgress) of the post-call audio balloon and of the call details entry post it.
 */
public final class ProgressUpdateTask implements Runnable {

    public final int kind;
    public final Object target;
    public final long bytesTransferred;
    public final long bytesTotal;

    public ProgressUpdateTask(CallDetailEnrichCallEntry entry, long bytesTransferred, long bytesTotal) {
        this.kind = 0;
        this.target = entry;
        this.bytesTransferred = bytesTransferred;
        this.bytesTotal = bytesTotal;
    }

    public ProgressUpdateTask(PostCallAudioOutgoingMessage message, long bytesTransferred, long bytesTotal) {
        this.kind = 1;
        this.target = message;
        this.bytesTransferred = bytesTransferred;
        this.bytesTotal = bytesTotal;
    }

    @Override
    public void run() {
        // Out of 100; an unknown size (0) shows as 0.
        int progress = bytesTotal > 0 ? (int) (bytesTransferred * 100 / bytesTotal) : 0;
        switch (kind) {
            case 0: {
                CallDetailEnrichCallEntry entry = (CallDetailEnrichCallEntry) target;
                entry.showProgressBar(progress);
                return;
            }
            default: {
                PostCallAudioOutgoingMessage message = (PostCallAudioOutgoingMessage) target;
                // The balloon may have been recycled before the update ran.
                ChatMessagePostCallAudioOutgoingBinding binding = (ChatMessagePostCallAudioOutgoingBinding) message.binding;
                if (binding != null) {
                    message.updateProgress(binding.progressWheel, progress);
                }
            }
        }
    }
}
