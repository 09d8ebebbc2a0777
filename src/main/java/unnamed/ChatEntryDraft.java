package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One text part of an MMS message waiting for its links: the whole message's text, the part's own
 * text and the part. FileTransferMessageView makes one for each text part; MmsUrlLoadManager
 * resolves the URLs of text, keyed by the part's file path.
 */
public final class ChatEntryDraft {
    @Nullable
    public final String messageText;
    @NonNull
    public final String text;
    @NonNull
    public final MmsPart part;

    public ChatEntryDraft(@Nullable String messageText, @NonNull String text, @NonNull MmsPart part) {
        this.messageText = messageText;
        this.text = text;
        this.part = part;
    }

}
