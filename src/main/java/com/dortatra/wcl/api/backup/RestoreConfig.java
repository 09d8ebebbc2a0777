package com.dortatra.wcl.api.backup;

import com.dortatra.wcl.MediaType;

import java.util.ArrayList;
import java.util.List;

/**
 * What a restore takes from a backup file: the kinds of entries, the media types kept whatever the
 * flags, the conversations (none: all of them), the file (an open descriptor, and its name), the
 * passphrase it was encrypted with, and the progress callbacks. The callbacks are not saved with
 * the config.
 */
public class RestoreConfig {
    public boolean includeSMS = true;
    public boolean includeMMS = true;
    public boolean includeNativeCalls = true;
    public boolean includeMedia = true;
    public boolean includeBlockedThreads = true;
    public ArrayList<MediaType> mediaTypesWhitelist = new ArrayList<>();
    public ArrayList<String> conversationIds = new ArrayList<>();
    public int backupFileFd = -1;
    public String pathBackupFile = "";
    public String password = "";
    /**
     * Told of the bytes restored, per conversation.
     */
    public transient ProgressCallback progressCb;
    /**
     * Told of the conversations restored.
     */
    public transient ProgressCallback progressEntriesCb;

    public RestoreConfig() {
    }

    public void setConversationIds(List<String> conversationIds) {
        this.conversationIds = new ArrayList<>(conversationIds);
    }

    public interface ProgressCallback {
        void onProgress(String threadName, long written, long total);
    }
}
