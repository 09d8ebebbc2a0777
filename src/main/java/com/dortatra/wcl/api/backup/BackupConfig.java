package com.dortatra.wcl.api.backup;

import com.dortatra.wcl.MediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What a backup takes and where it writes: the kinds of entries included, the media types kept
 * whatever the flags, the conversations (none: all of them), the file the engine writes to (an open
 * descriptor), the passphrase it is encrypted with (none: not encrypted), values stored with the
 * backup (externalDict) and the progress callbacks. The callbacks are not saved with the config.
 */
public class BackupConfig {
    public boolean includeSMS = true;
    public boolean includeMMS = true;
    public boolean includeNativeCalls = true;
    public boolean includeMedia = true;
    public boolean includeBlockedThreads = true;
    public ArrayList<MediaType> mediaTypesWhitelist = new ArrayList<>();
    public List<String> conversationIds = new ArrayList<>();
    public HashMap<String, String> externalDict = new HashMap<>();
    public int backupFileFd = -1;
    public String password = "";
    /**
     * Told of the bytes written, per conversation.
     */
    public transient ProgressCallback progressCb;
    /**
     * Told of the conversations written.
     */
    public transient ProgressCallback progressEntriesCb;

    public BackupConfig() {
    }

    public void setConversationIds(List<String> conversationIds) {
        this.conversationIds = new ArrayList<>(conversationIds);
    }

    public interface ProgressCallback {
        /**
         * @param threadName the conversation being written
         * @param written    what is written so far
         * @param total      what there is to write
         */
        void onProgress(String threadName, long written, long total);
    }
}
