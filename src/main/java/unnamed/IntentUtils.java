/*
 * Small intent helpers: storing an enum as its ordinal in an extra, rendering an intent with its
 * extras for logs, and adding the new-task flag.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

public final class IntentUtils
{
    /**
     * Stores the notification type's ordinal, so whoever reads the extra must map it back using
     * the same enum order. The return value is the given flags passed through withDefaultFlags.
     */
    public static int putEnumExtra(final CallNotification.CallNotificationType extraValue,
                                           final Intent intent,
                                           final String extraName,
                                           int flags) {
        intent.putExtra(extraName, extraValue.ordinal());
        return CompatUtils.withDefaultFlags(flags);
    }

    /** The intent and its extras, for the logs. */
    public static String toDescriptiveString(final Intent intent) {
        if (intent == null) {
            return "null";
        }
        final Bundle extras = intent.getExtras();
        final StringBuilder builder = new StringBuilder(intent.toString());
        if (extras != null) {
            for (String key : extras.keySet()) {
                builder.append(", ").append(key).append('=').append(extras.get(key));
            }
        }
        return builder.toString();
    }

    public static Intent addNewTaskFlag(Intent intent) {
        // ORs the flag into the existing flags, keeping them, and returns the intent that setFlags
        // gives back.
        return intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
