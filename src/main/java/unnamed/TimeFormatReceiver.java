/*
 * Broadcast receiver that keeps a DateTimeFormatterImpl in step with the system 12/24-hour
 * setting. On each intent it reads the current setting. Only when that differs from the owner's
 * stored flag does it store the new value and empty the owner's cache; otherwise it just logs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver;

public class TimeFormatReceiver extends SafeBroadcastReceiver {
    public final DateTimeFormatterImpl owner;

    public TimeFormatReceiver(DateTimeFormatterImpl owner) {
        this.owner = owner;
    }

    @Override
    public void handleIntent(@Nullable Context context, @NonNull Intent intent) {
        boolean is24Hour = DateFormat.is24HourFormat(context);
        if (is24Hour == this.owner.mIs24HourFormat) {
            UiLog.debug("DateTimeFormatterImpl", "initTimeFormatBroadcastReceiver.onValidIntentReceived", "Time changed!");
        } else {
            LogHelper.log("12/24 time format changed! is24HFormat=", is24Hour, "DateTimeFormatterImpl",
                    "initTimeFormatBroadcastReceiver.onValidIntentReceived");
            DateTimeFormatterImpl formatter = this.owner;
            formatter.mIs24HourFormat = is24Hour;
            // Cached entries may hold text in the old format, so all of them are dropped.
            formatter.mCache.clear();
        }
    }
}
