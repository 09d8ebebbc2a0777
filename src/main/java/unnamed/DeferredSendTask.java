/*
 * Sends files through a ResizeSendAction, either running it at once or handing it to the
 * callback's size-limit handling first.
 */
package unnamed;

public final class DeferredSendTask implements InvalidFilesAction {

    public final RecipientStateListener callback;
    public final boolean sendDirectly;
    public final TimeWindow request;
    public final boolean forceSend;
    public final SizeCheckCallback listener;

    /**
     * useCompression is stored as forceSend and passed on to ResizeSendAction.
     */
    public DeferredSendTask(RecipientStateListener callback, boolean sendDirectly, TimeWindow request, boolean useCompression, SizeCheckCallback listener) {
        this.callback = callback;
        this.sendDirectly = sendDirectly;
        this.request = request;
        this.forceSend = useCompression;
        this.listener = listener;
    }


    @Override
    final public void execute() {
        final RecipientStateListener callback = this.callback;
        final boolean sendDirectly = this.sendDirectly;
        final TimeWindow request = this.request;
        final boolean forceSend = this.forceSend;
        final SizeCheckCallback callback2 = this.listener;
        // The request's originTimestamp (the max file size) is passed as the total size to handleResizeMaxExceeded.
        final long totalSize = request.originTimestamp;
        final ResizeSendAction transport = new ResizeSendAction(callback, forceSend, request, callback2);
        // When sendDirectly is false, the transport runs immediately. Otherwise callback must be a
        // RecipientStateProcessor or the cast throws ClassCastException; it then receives the
        // transport together with the total size.
        if (!sendDirectly) {
            transport.execute();
        } else {
            final RecipientStateProcessor proc = (RecipientStateProcessor) callback;
            proc.handleResizeMaxExceeded(totalSize, transport);
        }
    }
}
