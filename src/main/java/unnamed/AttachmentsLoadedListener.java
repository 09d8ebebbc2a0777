package unnamed;

import java.util.List;

/**
 * Receives a list of {@code MmsAttachment}s.
 */
public interface AttachmentsLoadedListener {

    /**
     * Called with the attachments that were loaded.
     */
    void onLoaded(List<MmsAttachment> dmsAttachments);
}
