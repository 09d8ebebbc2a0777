/*
 * Declares the callbacks for backup events: start, completion, a loaded backup list, progress
 * counts and errors given as an integer and string pair.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

import kotlin.Pair;

import sg.caltevia.tpg4gvoice.backup.entities.Backup;

public interface BackupListener {
    void onBackupStarted();

    void onBackupCompleted();

    void onBackupsLoaded(@NonNull List<? extends Backup> backup);

    void onBackupProgress(boolean indeterminate, long done, long total, boolean fromRestore);

    void onBackupError(@NonNull Pair<Integer, String> backupErrorPair);
}
