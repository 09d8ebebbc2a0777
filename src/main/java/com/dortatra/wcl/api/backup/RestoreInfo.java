package com.dortatra.wcl.api.backup;

import android.util.Pair;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a backup file holds, as a restore dry run reads it: its conversations and the values the
 * backup stored with it (BackupConfig.externalDict).
 */
public class RestoreInfo {
    private final ArrayList<ThreadInfo> mThreads;
    private final HashMap<String, String> mExternalDict;

    public RestoreInfo() {
        this(new ArrayList<ThreadInfo>(), new HashMap<String, String>());
    }

    public RestoreInfo(ArrayList<ThreadInfo> threads, HashMap<String, String> externalDict) {
        mThreads = threads;
        mExternalDict = externalDict;
    }

    public List<ThreadInfo> threads() {
        return mThreads;
    }

    public Map<String, String> externalDict() {
        return mExternalDict;
    }

    /** Whether the dry run read anything from the backup file (threads or its dictionary). */
    public boolean hasContent() {
        return !mThreads.isEmpty() || !mExternalDict.isEmpty();
    }

    /**
     * One conversation of the backup file.
     */
    public static class ThreadInfo {
        private final String mName;
        private final String mDesc;
        private final boolean mIsGC;
        private final ArrayList<URI> mPeers;
        private final Map<Integer, Integer> mEntriesCounters;
        private final List<Pair<MediaType, Integer>> mMediaTypesCounters;
        private final Date mLastEntryTimestamp;
        private final long mExpectedTotalSize;
        private final boolean mIsBlocked;
        private final boolean mIsHistoryHidden;

        /**
         * @param name               the conversation's id
         * @param desc               its subject, empty when it has none
         * @param entriesCounters    the number of entries, by entry type (HistoryDefinitions' codes)
         * @param mediaTypesCounters the number of files, by media type
         * @param expectedTotalSize  the bytes its restore writes, files included
         */
        public ThreadInfo(String name, String desc, boolean isGC, ArrayList<URI> peers,
                          Map<Integer, Integer> entriesCounters, List<Pair<MediaType, Integer>> mediaTypesCounters,
                          Date lastEntryTimestamp, long expectedTotalSize, boolean isBlocked, boolean isHistoryHidden) {
            mName = name;
            mDesc = desc;
            mIsGC = isGC;
            mPeers = peers;
            mEntriesCounters = entriesCounters;
            mMediaTypesCounters = mediaTypesCounters;
            mLastEntryTimestamp = lastEntryTimestamp;
            mExpectedTotalSize = expectedTotalSize;
            mIsBlocked = isBlocked;
            mIsHistoryHidden = isHistoryHidden;
        }

        public String name() {
            return mName;
        }

        public String desc() {
            return mDesc;
        }

        public boolean isGC() {
            return mIsGC;
        }

        public List<URI> peers() {
            return mPeers;
        }

        public Map<Integer, Integer> entriesCounters() {
            return mEntriesCounters;
        }

        public List<Pair<MediaType, Integer>> mediaTypesCounters() {
            return mMediaTypesCounters;
        }

        public Date lastEntryTimestamp() {
            return mLastEntryTimestamp;
        }

        public long expectedTotalSize() {
            return mExpectedTotalSize;
        }

        public boolean isBlocked() {
            return mIsBlocked;
        }

        public boolean isHistoryHidden() {
            return mIsHistoryHidden;
        }
    }
}
