package com.dortatra.wcl.api.backup;

import android.util.Pair;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * What a backup would hold, as a dry run finds it: its conversations and the expected size of the
 * file, in bytes.
 */
public class BackupEstimates {
    private final ArrayList<ThreadInfo> mThreads;
    private final long mExpectedBackupSize;

    public BackupEstimates() {
        this(new ArrayList<ThreadInfo>(), 0L);
    }

    public BackupEstimates(ArrayList<ThreadInfo> threads, long expectedBackupSize) {
        mThreads = threads;
        mExpectedBackupSize = expectedBackupSize;
    }

    public List<ThreadInfo> threads() {
        return mThreads;
    }

    public int numThreads() {
        return mThreads.size();
    }

    public long expectedBackupSize() {
        return mExpectedBackupSize;
    }

    /**
     * One conversation of the backup.
     */
    public static class ThreadInfo {
        private final String mName;
        private final String mDesc;
        private final boolean mIsGC;
        private final ArrayList<URI> mPeers;
        private final URI mSomeEntryURI;
        private final Map<Integer, Integer> mEntriesCounters;
        private final List<Pair<MediaType, Integer>> mMediaTypesCounters;
        private final Date mLastEntryTimestamp;
        private final long mExpectedSize;
        private final boolean mIsBlocked;
        private final boolean mIsHistoryHidden;
        private final int mNumUnreadEntries;

        /**
         * @param name              the conversation's id
         * @param desc              its subject, empty when it has none
         * @param someEntryURI      the URI of one of its entries (its peer's or group's)
         * @param entriesCounters   the number of entries, by entry type (HistoryDefinitions' codes)
         * @param mediaTypesCounters the number of files, by media type
         * @param numUnreadEntries  the number of its entries not read yet
         */
        public ThreadInfo(String name, String desc, boolean isGC, ArrayList<URI> peers, URI someEntryURI,
                          Map<Integer, Integer> entriesCounters, List<Pair<MediaType, Integer>> mediaTypesCounters,
                          Date lastEntryTimestamp, long expectedSize, boolean isBlocked, boolean isHistoryHidden,
                          int numUnreadEntries) {
            mName = name;
            mDesc = desc;
            mIsGC = isGC;
            mPeers = peers;
            mSomeEntryURI = someEntryURI;
            mEntriesCounters = entriesCounters;
            mMediaTypesCounters = mediaTypesCounters;
            mLastEntryTimestamp = lastEntryTimestamp;
            mExpectedSize = expectedSize;
            mIsBlocked = isBlocked;
            mIsHistoryHidden = isHistoryHidden;
            mNumUnreadEntries = numUnreadEntries;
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

        public URI someEntryURI() {
            return mSomeEntryURI;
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

        public long expectedSize() {
            return mExpectedSize;
        }

        public boolean isBlocked() {
            return mIsBlocked;
        }

        public boolean isHistoryHidden() {
            return mIsHistoryHidden;
        }

        public int numUnreadEntries() {
            return mNumUnreadEntries;
        }
    }
}
