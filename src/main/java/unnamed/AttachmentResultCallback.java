package unnamed;

import androidx.annotation.NonNull;

/**
 * Told how an attachment asked for a chat or composer gets on: while its file is being fetched
 * (with the action that dismisses the progress), when fetching it failed, and the attachment once
 * it is ready.
 */
public interface AttachmentResultCallback {

    void onStatus(boolean downloading, @NonNull DismissableAction action);

    void onError(@NonNull MessageActionListener error);

    void onEvent(@NonNull MmsAttachment attachment);
}
