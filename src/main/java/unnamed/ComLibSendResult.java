/*
 * Mutable holder for the sent asset, its recipient and the file-transfer info, passed together as
 * one value.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;

public class ComLibSendResult {
    public AssetData fileSent;
    public ChatRecipient baseRecipient;
    public FileTransferInfo ftInfo;

    public ComLibSendResult(AssetData fileSent,
                            ChatRecipient baseRecipient,
                            FileTransferInfo ftInfo) {
        this.fileSent = fileSent;
        this.baseRecipient = baseRecipient;
        this.ftInfo = ftInfo;
    }

    @NonNull
    @Override
    public String toString() {
        // The labels keep their m-prefixed names, and the order (file, transfer info, recipient)
        // differs from the constructor's order.
        return "COMLibSendResult{" +
                "mFileSent=" + fileSent +
                ", mFtInfo=" + ftInfo +
                ", mBaseRecipient=" + baseRecipient +
                '}';
    }
}
