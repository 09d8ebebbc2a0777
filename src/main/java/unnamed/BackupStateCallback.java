/*
 * Declares the callbacks a backup flow reports to: a backup configured with its config, a Uri
 * received, a result pair exported to a Uri with a string, and the start and finish of a transfer.
 * Start and finish take the same parameter list.
 */
package unnamed;

import android.net.Uri;

import com.dortatra.wcl.api.backup.BackupConfig;

import kotlin.Pair;

import sg.caltevia.tpg4gvoice.backup.entities.Backup;

public interface BackupStateCallback {
    void onBackupConfigured(@androidx.annotation.NonNull BackupConfig backupConfig, @androidx.annotation.NonNull Backup backup);

    void onExported(@androidx.annotation.NonNull Pair<Integer, String> pair, @androidx.annotation.NonNull Uri uri, @androidx.annotation.NonNull String str);

    void onTransferFinished(int i, int i2, int i3, @androidx.annotation.NonNull String str, long j, long j2);

    void onTransferStarted(int i, int i2, int i3, @androidx.annotation.NonNull String str, long j, long j2);

    void onUriReceived(@androidx.annotation.NonNull Uri uri);
}
