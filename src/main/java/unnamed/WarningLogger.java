/*
 * Logs a warning under tag s2 and method s3, with s placed before the intent's string form.
 */
package unnamed;

import android.content.Intent;

public final class WarningLogger {
    public static void logIntent(final String s, final Intent intent, final String s2, final String s3) {
        UiLog.warn(s2, s3, s + intent);
    }
}
