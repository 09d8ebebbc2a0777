package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.List;

public final class UriSharer {

    /**
     * Sets the custom notification ringtone based on the given notification Uri, for each given participant
     *
     * @param context              The context
     * @param contactParticipants  The list of participants
     * @param notificationToneUri  Notification Uri for the custom notification tone
     */
    public static <T extends ParameterItem> void shareUris(@NonNull Context context, @NonNull List<T> contactParticipants, @NonNull Uri notificationToneUri) {
        // An empty list does nothing. A participant with no URI for its contact point is skipped
        // silently, and every other participant gets the same tone.
        for (T participant : contactParticipants) {
            URI uri = ContactsUriCache.INSTANCE.uriForContactPoint(participant);
            if (uri != null) {
                RingtonesUtils.setCustomNotificationRingtoneUri(context, uri, notificationToneUri);
            }
        }
    }
}
