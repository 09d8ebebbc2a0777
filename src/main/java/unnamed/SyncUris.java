package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * URI helpers for the sync content provider.
 */
public final class SyncUris {

    /** Content URI with the full authority string. */
    public static Uri getSyncUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".wmmssync");
    }

    /** Builder with the full authority string. */
    public static Uri.Builder getSyncUriBuilder(Context context) {
        return getSyncUri(context).buildUpon();
    }
}
