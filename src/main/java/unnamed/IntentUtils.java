package unnamed;

import android.content.Intent;

public final class IntentUtils
{
    /**
     * Stores the enum as its ordinal, so reordering the constants changes what readers decode. The
     * return value comes only from the flags argument.
     */
    public static int putEnumExtra(final CallNotification.NotificationType extraValue,
                                           final Intent intent,
                                           final String extraName,
                                           int flags) {
        intent.putExtra(extraName, extraValue.ordinal());
        return CompatUtils.withDefaultFlags(flags);
    }
}
