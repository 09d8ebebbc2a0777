/*
 * Receives outgoing message events: a sent message with its text, optional MMS attachments and
 * tech, or updated recipients for a message id; plus an isEnabled flag.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import java.util.List;

public interface MessageCallback {
    void onMessageSent(@NonNull String messageId, @NonNull String text, @Nullable List<MmsAttachment> attachments,
                       int sentTech, boolean silent, boolean allowAttach);

    void onRecipientsUpdated(@NonNull String messageId, int chatType, boolean silent, @NonNull List<URI> recipients);

    boolean isEnabled();
}
