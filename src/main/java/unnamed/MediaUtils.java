/*
 * Static media helpers. They find a NotificationData group by kind, map kinds 1 to 4 to string
 * resources, and treat image or video MIME types as previewable. Column lists for media queries
 * are defined here as well.
 */
package unnamed;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.WmcApplication;

public final class MediaUtils {

    /**
     * Columns requested for media rows; DATE_TAKEN_PROJECTION below asks for datetaken alone.
     */
    @SuppressLint("InlinedApi")
    public static final String[] MEDIA_PROJECTION =
            new String[] { "_id", "_data", "mime_type", "date_added", "date_modified", "datetaken" };

    @SuppressLint("InlinedApi")
    public static final String[] DATE_TAKEN_PROJECTION = new String[] { "datetaken" };

    public @interface MediaType {}

    /**
     * Returns the members of the first kind-1 NotificationData group, which is the group's own
     * list and not a copy. If there is no such group, it returns a new empty list.
     */
    @NonNull
    public static List<ExpiringParcelable> getAttachments(@NonNull List<ContactGroup> groups) {
        ContactGroup group = findByType(groups, 1);
        if (group == null) {
            return new ArrayList<>(0);
        } else {
            return group.members;
        }
    }

    /**
     * A linear scan that returns the first NotificationData whose kind matches. Other group types
     * are skipped, and null means nothing matched.
     */
    @Nullable
    public static ContactGroup findByType(@NonNull List<ContactGroup> groups, @NotificationData.Mode int type) {
        for (ContactGroup group : groups) {
            if ((group instanceof NotificationData) && ((NotificationData) group).kind == type) {
                return group;
            }
        }

        return null;
    }

    /**
     * Kinds 1 to 4 each read one string resource from the COMLib context. Any other kind gives an
     * empty string, never null.
     */
    @NonNull
    public static String getTypeLabel(@NotificationData.Mode int type) {
        switch (type) {
            case 1: {
                boolean isDebug = WmcApplication.debugMode;
                return COMLibApp.getContext().getString(2131887250);
            }
            case 2: {
                boolean isDebug = WmcApplication.debugMode;
                return COMLibApp.getContext().getString(2131887252);
            }
            case 3: {
                boolean isDebug = WmcApplication.debugMode;
                return COMLibApp.getContext().getString(2131887251);
            }
            case 4: {
                boolean isDebug = WmcApplication.debugMode;
                return COMLibApp.getContext().getString(2131887257);
            }
            default:
                return "";
        }
    }

    /**
     * True for any video or image MIME type, as judged by MediaTypes.
     */
    public static boolean isPreviewable(@NonNull MimeType type) {
        return MediaTypes.isVideoMime(type) || MediaTypes.isImageMime(type);
    }

}
