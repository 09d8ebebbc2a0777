package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryChatListEntryData;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryEntryDraft;
import com.dortatra.wcl.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class DraftUtils {

    /**
     * Returns the draft from the given history entry, if exists.
     *
     * @param historyEntry The history entry instance.
     * @return The draft from the given history entry, null otherwise.
     */
    public static HistoryEntryDraft getDraft(HistoryEntry historyEntry) {
        // Only entries of the draft type carry a draft; every other type yields null.
        final int entryType = historyEntry.getHistoryId().getEntryType();
        // 32768 is the draft entry type
        if (entryType == 32768) {
            // The cast target depends on the entry class, so both branches assume the data object
            // really is a HistoryEntryDraft.
            return historyEntry instanceof HistoryChatListEntry ? (HistoryEntryDraft) ((HistoryChatListEntryData) historyEntry).getData() : (HistoryEntryDraft) ((HistoryEntryData) historyEntry).getData();
        }
        return null;
    }

    /**
     * Returns the draft from the given media type.
     *
     * @param mediaType  The media type.
     * @param draftValue The draft value.
     * @return The draft message text
     */
    public static String getDraftMessage(MediaType mediaType, String draftValue) {
        String textMessage = "";
        // A null media type can never be the JSON type, so this stays false.
        final boolean isJsonType = mediaType != null &&
                "application".equals(mediaType.getMajortype()) &&
                "json".equals(mediaType.getMinortype()) &&
                "mms-composer".equals(mediaType.getSubtype());
        if (MediaTypes.isPlainTextType(mediaType)) {
            // Plain text returns the draft value unchanged, including null.
            textMessage = draftValue;
        } else if (isJsonType) {
            try {
                // Invalid JSON, or a missing message or subject, is logged, and the empty string
                // is returned.
                final JSONObject jsonObject = new JSONObject(draftValue);
                final String message = jsonObject.getString("message");
                // throws if the subject is missing
                jsonObject.getString("subject");
                // An empty message leaves the result as the empty string.
                if (!TextUtils.isEmpty(message)) {
                    textMessage = message;
                } else {
                    ChatUtils2.isMessageSettingEnabled();
                }
            } catch (final JSONException e) {
                UiLog.error("DraftUtils", "getDraftMessage", "JSONException: " + e.getMessage());
            }
        }
        return textMessage;
    }

    /**
     * Guess mimetype in case the received one is empty.
     *
     * @param attachmentType {@link MmsAttachment.AttachmentType}
     * @param fileName       the filename to be guessed from
     * @param mimeType       the received mimetype
     * @return the {@link MimeType} to use
     */
    @NonNull
    public static MimeType recoverMimeType(@MmsAttachment.AttachmentType final int attachmentType, @NonNull final String fileName, @NonNull final String mimeType) {
        // A non-empty mime type is always used as given.
        if (mimeType.isEmpty()) {
            // for images, guess from the file name
            UiLog.warn("DraftUtils", "recoverMimeType", "Using empty MimeType for attachmentType=" + attachmentType);

            // Only attachment type 1 is guessed; any other type keeps the empty mime type.
            if (attachmentType == 1) {
                final boolean overrideWith2 = MediaTypes.isGifFile(fileName);

                // Anything that is not a GIF file falls back to JPEG.
                return overrideWith2 ? new MimeType("image", "gif") : new MimeType("image", "jpeg");
            }
        }
        return new MimeType(mimeType);
    }

}
