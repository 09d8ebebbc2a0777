/*
 * Tracks one operation flagged by isBackup: onProgress reports current against total, with
 * isMediaCheck marking a media-check phase, then onComplete or onFailed ends it.
 */
package unnamed;

import kotlin.Pair;

import sg.caltevia.tpg4gvoice.backup.entities.Backup;

public interface BackupOperationCallback {

    void onComplete(boolean isBackup, @androidx.annotation.NonNull Backup backup, @androidx.annotation.NonNull Pair<Integer, String> status, @androidx.annotation.NonNull String comment);

    void onProgress(boolean isBackup, long current, long total, boolean isMediaCheck);

    void onFailed(boolean isBackup, @androidx.annotation.NonNull String errMessage);

}
