/*
 * Runs a conversation update on the connection service held by a ServiceOwner. It checks the
 * calling thread and readiness, creates a record, and submits a ConversationUpdateWorker that
 * carries every constructor argument plus that record. resultRef is passed on unchanged, so the
 * worker and the caller share the same reference.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ConversationUpdateTask implements Runnable {
    public final ServiceOwner connectionHolder;
    public final AtomicReference resultRef;
    public final String conversationUri;
    public final String pageKey;
    public final String transactionId;
    public final boolean isFullReload;

    @Override
    public final void run() {
        ConnectionService connection = ((ClientWrapper) this.connectionHolder.client).getConnectionService();
        AtomicReference resultRef = this.resultRef;
        String conversationUri = this.conversationUri;
        String pageKey = this.pageKey;
        String transactionId = this.transactionId;
        boolean isFullReload = this.isFullReload;
        // Both checks run before any record is created or work is submitted.
        connection.checkThread();
        connection.ensureReady();
        ParcelableRecord record = connection.createRecord(false);
        connection.submit(new ConversationUpdateWorker(connection, resultRef, conversationUri, pageKey, transactionId, isFullReload, record));
    }

    public ConversationUpdateTask(ServiceOwner connectionHolder, AtomicReference resultRef, String conversationUri, String pageKey, String transactionId, boolean isFullReload) {
        this.connectionHolder = connectionHolder;
        this.resultRef = resultRef;
        this.conversationUri = conversationUri;
        this.pageKey = pageKey;
        this.transactionId = transactionId;
        this.isFullReload = isFullReload;
    }
}
