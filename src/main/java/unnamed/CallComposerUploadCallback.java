package unnamed;

import com.dortatra.wcl.FileTransferInfo;

/**
 * Receives the result of the call composer's photo upload (EnrichedCallManager.callComposerCallback,
 * set by the composer screen while it is shown).
 */
public interface CallComposerUploadCallback {
    void onPhotoUploadFinished(FileTransferInfo ftInfo);

    void onPhotoUploadFailed(FileTransferInfo ftInfo);
}
