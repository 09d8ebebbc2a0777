package unnamed;

import java.util.List;

/**
 * Receives a list of {@code MmsAttachment}s.
 */
public interface ResultListener9 {

    /**
     * Called with the attachments that were loaded.
     */
    void onLoaded(List<MmsAttachment> dmsAttachments);
}
