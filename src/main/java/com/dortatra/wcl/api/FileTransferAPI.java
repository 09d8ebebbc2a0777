package com.dortatra.wcl.api;

/**
 * The file transfer callbacks of the earlier API, which GenericFileTransferAPI and
 * ConversationAPI took over.
 */
public final class FileTransferAPI {
    private FileTransferAPI() {
    }

    public interface EventFileTransferProgressCallback extends ConversationAPI.EventFileTransferProgressCallback {
    }
}
