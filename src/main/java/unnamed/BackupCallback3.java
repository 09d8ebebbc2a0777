package unnamed;

import android.net.Uri;

import com.dortatra.wcl.api.backup.BackupConfig;

import kotlin.Pair;

import sg.caltevia.tpg4gvoice.backup.entities.Backup;

public interface BackupCallback3 {
    void onBackupConfigured(@NonNull2 BackupConfig backupConfig, @NonNull2 Backup backup);

    void onExported(@NonNull2 Pair<Integer, String> pair, @NonNull2 Uri uri, @NonNull2 String str);

    void onTransferFinished(int i, int i2, int i3, @NonNull2 String str, long j, long j2);

    void onTransferStarted(int i, int i2, int i3, @NonNull2 String str, long j, long j2);

    void onUriReceived(@NonNull2 Uri uri);
}
