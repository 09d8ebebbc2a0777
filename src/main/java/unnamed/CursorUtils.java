package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Cursor helpers of the {@code content://} URI handlers.
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    /**
     * Queries the given columns of a content URI.
     *
     * @return the cursor placed on its first row, or {@code null} when the provider gives no cursor
     * or no row; the caller closes it
     */
    @Nullable
    public static Cursor queryColumns(@NonNull Context context, @NonNull Uri uri,
            @NonNull String[] columns) {
        Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    /**
     * Returns the rows of the cursor as text, for the log; the cursor's position is kept.
     */
    @NonNull
    public static String toDebugString(@Nullable Cursor cursor) {
        return DatabaseUtils.dumpCursorToString(cursor);
    }
}
