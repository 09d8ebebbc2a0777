package com.dortatra.wcl.api.enrichedcalling.postcall;

import com.dortatra.wcl.FileTransferInfo;

/**
 * <p> A post call as the history holds it: the post call data with the transfer of its voice note
 * and whether the peer displayed it. </p>
 */
public class EnrichedCallingPostCallFT extends EnrichedCallingPostCall {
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
