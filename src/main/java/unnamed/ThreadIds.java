package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dortatra.wcl.ReportManagerAPI;

import java.util.Set;

/**
 * The conversation thread of a set of addresses in the phone's SMS/MMS store
 * (content://mms-sms/threadID, which makes the thread when there is none).
 */
public final class ThreadIds {

    private static final Uri THREAD_ID_URI = Uri.parse("content://mms-sms/threadID");

    private ThreadIds() {
    }

    /**
     * The thread id, or -1 when the store gives none.
     */
    public static long getOrCreateThreadId(Context context, Set<String> recipients, SqliteWrapper sqliteWrapper) {
        Uri.Builder builder = THREAD_ID_URI.buildUpon();
        for (String recipient : recipients) {
            builder.appendQueryParameter("recipient", recipient);
        }
        Uri uri = builder.build();
        Cursor cursor = ((SqliteWrapperImpl) sqliteWrapper).safeQuery(context, context.getContentResolver(), uri,
                new String[]{"_id"}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        ReportManagerAPI.error("COMLib.ThreadIds", "getOrCreateThreadId | no thread for " + recipients.size() + " recipients");
        return -1;
    }
}
