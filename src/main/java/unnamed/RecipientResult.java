/*
 * Pairs a chat recipient with its asset data, both marked non-null, and prints them for logging.
 */
package unnamed;

import androidx.annotation.NonNull;

public class RecipientResult {
    @NonNull
    public ChatRecipient baseRecipient;

    @NonNull
    public AssetData senderResourceData;

    public RecipientResult(@NonNull ChatRecipient chatMessage2, @NonNull AssetData assetData) {
        this.baseRecipient = chatMessage2;
        this.senderResourceData = assetData;
    }

    /**
     * The second label reads mFileSenderResourceData although the field is named
     * senderResourceData, which matches the label RawRecipient uses.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RecipientResult{mBaseRecipient=");
        sb.append(this.baseRecipient);
        sb.append(", mFileSenderResourceData=");
        sb.append(this.senderResourceData);
        sb.append('}');
        return sb.toString();
    }
}
