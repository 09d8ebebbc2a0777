package com.dortatra.wcl.api.enrichedcalling.callcomposer;

import com.dortatra.wcl.FileTransferInfo;

/**
 * <p> A call composer as the history holds it: the composer data with the transfer of its picture
 * and whether the peer displayed it. </p>
 */
public class EnrichedCallingCallComposerFT extends EnrichedCallingCallComposer {
    private FileTransferInfo mFileTransfer;
    private boolean mDisplayed;

    public FileTransferInfo getFileTransfer() {
        return mFileTransfer;
    }

    public boolean isDisplayed() {
        return mDisplayed;
    }

    public void setFileTransfer(FileTransferInfo fileTransfer) {
        mFileTransfer = fileTransfer;
    }

    public void setDisplayed(boolean displayed) {
        mDisplayed = displayed;
    }
}
