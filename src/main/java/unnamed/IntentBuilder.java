package unnamed;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Pair;
import sg.caltevia.tpg4gvoice.WmcApplication;

/**
 * Builds the answers of the backup receiver to the application that asked for a backup or a
 * restore: an error answer carries the result code and message and a false status.
 */
public final class IntentBuilder {

    private IntentBuilder() {
    }

    /** The answer to a room list request that can't be served. */
    @NonNull
    public static Intent createContactIntent(@NonNull Pair<Integer, String> code) {
        return createErrorIntent(BackupConstants.ACTION_RESPONSE_ROOM_LIST, code);
    }

    /** The answer to a restore request that can't be served. */
    @NonNull
    public static Intent createFileIntent(@NonNull Pair<Integer, String> code) {
        return createErrorIntent(BackupConstants.ACTION_RESPONSE_RESTORE, code);
    }

    /** The answer to a request to cancel an export that can't be served. */
    @NonNull
    public static Intent createChatIntent(@NonNull Pair<Integer, String> code) {
        return createErrorIntent(BackupConstants.ACTION_RESPONSE_CANCEL_EXPORT, code);
    }

    /** The answer to a request to cancel a restore that can't be served. */
    @NonNull
    public static Intent createGroupIntent(@NonNull Pair<Integer, String> code) {
        return createErrorIntent(BackupConstants.ACTION_RESPONSE_CANCEL_RESTORE, code);
    }

    /**
     * The end of a restore of the file at [uri] that failed with [code]; a content uri is shared
     * with [packageName].
     */
    @NonNull
    public static Intent createShareIntent(@NonNull Uri uri, @NonNull Pair<Integer, String> code, @NonNull String packageName) {
        Intent intent = createErrorIntent(BackupConstants.ACTION_FINISH_RESTORE, code);
        putUri(intent, uri, BackupConstants.EXTRA_URI_RESTORE_FILE, packageName);
        return intent;
    }

    /**
     * The answer to an accepted export request: the backup goes to [uri]; a local content uri is
     * shared with [packageName]. No uri yet (null) when the user picks the file in the app's
     * screens.
     */
    @NonNull
    public static Intent createAttachmentIntent(@Nullable Uri uri, @NonNull String packageName, boolean isLocalBackup) {
        Intent intent = new Intent(BackupConstants.ACTION_RESPONSE_EXPORT);
        if (uri == null) {
            // nothing to share yet
        } else if (isLocalBackup) {
            putUri(intent, uri, BackupConstants.EXTRA_URI_BACKUP_FILE, packageName);
        } else {
            intent.putExtra(BackupConstants.EXTRA_URI_BACKUP_FILE, uri);
        }
        intent.putExtra(BackupConstants.EXTRA_RESPONSE_STATUS, true);
        return intent;
    }

    @NonNull
    private static Intent createErrorIntent(@NonNull String action, @NonNull Pair<Integer, String> code) {
        Intent intent = new Intent(action);
        intent.putExtra(BackupConstants.EXTRA_RESPONSE_ERROR_CODE, code.getFirst());
        intent.putExtra(BackupConstants.EXTRA_RESPONSE_ERROR_MSG, code.getSecond());
        intent.putExtra(BackupConstants.EXTRA_RESPONSE_STATUS, false);
        return intent;
    }

    private static void putUri(@NonNull Intent intent, @NonNull Uri uri, @NonNull String extra, @NonNull String packageName) {
        if ("content".equals(uri.getScheme())) {
            WmcApplication.getContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "*/*");
        } else {
            intent.putExtra(extra, uri);
        }
    }
}
