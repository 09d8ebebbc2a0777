/*
 * Debug helper that queries a content URI with no projection, selection or sort order. It logs the
 * first row, or logs the URI itself when no row can be read.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.io.IOException;

public final class DebugUtils {

    /**
     * Logs the contents of a URI.
     *
     * @param context    the context.
     * @param contentUri the content Uri.
     */
    public static void dumpContents(@NonNull Context context, @NonNull Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        // moveToFirst is false for an empty result, so an empty cursor takes the else path and is
        // closed there; only the first row is ever dumped.
        if (cursor != null && cursor.moveToFirst()) {
            UiLog.debug("DebugUtils", "dumpContents", StringBuilderUtils.builderOf("cursor: ").append(DatabaseUtils.dumpCurrentRowToString(cursor)).toString());
            // The cast to Closeable makes close declare IOException, so it has to be caught here.
            try {
                ((Closeable) cursor).close();
            } catch (IOException e) {
                // ignored
            }
        } else {
            UiLog.debug("DebugUtils", "dumpContents", "File data could not be retrieved. contentUri=" + contentUri);
            if (cursor != null) cursor.close();
        }
    }

}
