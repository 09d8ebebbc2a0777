package unnamed;

import kotlin.Pair;

import sg.caltevia.tpg4gvoice.backup.entities.Backup;

/**
 * Receives progress, completion and failure of one operation; isBackup tells which kind is
 * reporting.
 */
public interface BackupOperationCallback {

    void onComplete(boolean isBackup, @NonNull2 Backup backup, @NonNull2 Pair<Integer, String> status, @NonNull2 String comment);

    void onProgress(boolean isBackup, long current, long total, boolean isMediaCheck);

    void onFailed(boolean isBackup, @NonNull2 String errMessage);

}
