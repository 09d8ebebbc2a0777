/*
 * Broadcast receiver tied to a DateTimeFormatterImpl. On each delivered intent it logs the new
 * default time zone's display name and clears the formatter's cache. This keeps results cached
 * under the old zone from being reused.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.TimeZone;

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver;

public class TimeZoneReceiver extends SafeBroadcastReceiver {
    public final DateTimeFormatterImpl owner;

    public TimeZoneReceiver(DateTimeFormatterImpl fmt) {
        this.owner = fmt;
    }

    @Override
    public void handleIntent(@Nullable Context context, @NonNull Intent intent) {
        StringBuilder sb = StringBuilderUtils.builderOf("Device time zone changed. ");
        UiLog.debug(
                "DateTimeFormatterImpl",
                "initTimeZoneBroadcastReceiver.onValidIntentReceived",
                sb.append(TimeZone.getDefault().getDisplayName()).toString()
        );
        this.owner.mCache.clear();
    }
}
