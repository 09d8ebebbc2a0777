/*
 * Adapts file-request callbacks to an attachment callback: status and error events pass straight
 * through, and a finished fetch becomes one composer attachment built from the first file's
 * resource and MIME type.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Forwards file request callbacks to an attachment callback, creating the composer attachment
 * from the first fetched file.
 */
public class ComposerAttachmentListener implements GetFileListener {
    public final AttachmentResultCallback delegate;

    public ComposerAttachmentListener(AttachmentResultCallback listener) {
        delegate = listener;
    }

    @Override
    public void onStateChanged(boolean working, @NonNull DismissableAction event) {
        delegate.onStatus(working, event);
    }

    @Override
    public void onEvent(@NonNull MessageActionListener event) {
        delegate.onError(event);
    }

    @Override
    public void onItemsUpdated(boolean success, @NonNull List<SimpleResourceObject> list) {
        // An empty list only logs a warning and returns, so the delegate gets neither an
        // attachment nor an error.
        if (CollectionUtils2.isEmptyCollection(list)) {
            UiLog.warn("ChatUtils", "handleGetResource.onOperationFinish", "createComposerAttachmentFromData. files are empty");
            return;
        }
        final SimpleResourceObject file = list.get(0);
        // The MIME type comes from the first file. The next line reads the same first item again
        // for its resource.
        final MimeType type = new MimeType(file.mType);
        delegate.onEvent(MmsUtils.Companion.createAttachmentWithMimeType(list.get(0).mResource, type));
    }
}
