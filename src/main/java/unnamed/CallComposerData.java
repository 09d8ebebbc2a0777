/*
 * Pairs a call composer with either a display id or the file transfer behind its pre-call file.
 * The composer's file id is kept in step with that file.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;

/**
 * 通话撰写器数据封装
 */
public class CallComposerData {

    public String displayId;
    public EnrichedCallingCallComposer callComposer;
    public FileTransferInfo fileTransferInfo;

    public CallComposerData() {
        this.callComposer = null;
        this.fileTransferInfo = null;
    }

    public CallComposerData(EnrichedCallingCallComposer callComposer, String displayId) {
        this.callComposer = callComposer;
        this.displayId = displayId;
    }

    public CallComposerData(EnrichedCallingCallComposer callComposer, FileTransferInfo fileTransferInfo) {
        this.callComposer = callComposer;
        this.fileTransferInfo = fileTransferInfo;
    }


    /**
     * True when there is a non-empty subject, a pre-call file id other than 0, or a non-null valid
     * location. Because && binds before ||, the whole location test is one alternative.
     */
    public boolean hasComposerData() {
        if (callComposer == null) {
            return false;
        }

        return !TextUtils.isEmpty(callComposer.getSubject())
                || callComposer.getPreCallFileId() != 0
                || callComposer.getLocation() != null && callComposer.getLocation().isValid();
    }

    /**
     * Needs a non-null callComposer, which the no-argument constructor leaves null. A null file
     * sets the id to 0, which hasComposerData treats as no file.
     */
    public void setPreCallFile(FileTransferInfo fileTransferInfo) {
        this.fileTransferInfo = fileTransferInfo;
        callComposer.setPreCallFileId(fileTransferInfo != null ? fileTransferInfo.getId() : 0);
    }

    @Override
    public String toString() {
        StringBuilder sb = StringBuilderUtils.builderOf("ID: ");
        sb.append(displayId);
        if (callComposer != null) {
            sb.append(" ");
            sb.append(callComposer.toString());
        }
        if (fileTransferInfo != null) {
            sb.append(" ");
            sb.append(ToStringUtils.describeFileTransferInfo(fileTransferInfo));
        }
        return sb.toString();
    }
}
