/*
 * A plain holder grouping a chat type, asset data, a set of available technologies, a list of
 * recipient URIs, a file technology value and a SIM slot id.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.List;
import java.util.Set;

public class RawRecipient {
    public int chatType;

    @NonNull
    public AssetData fileSenderResourceData;

    @NonNull
    public Set<Integer> availableTechs;

    @NonNull
    public List<URI> recipients;

    public int fileTechnology;

    public int simSlotId;

    /**
     * Stores the given set and list as references with no copy, so later changes the caller makes
     * to them show through these fields.
     */
    public RawRecipient(int chatType, @NonNull AssetData assetData, @NonNull Set<Integer> set,
                        @NonNull List<URI> list, int fileTechnology, int simSlotId) {
        this.chatType = chatType;
        this.fileSenderResourceData = assetData;
        this.availableTechs = set;
        this.recipients = list;
        this.fileTechnology = fileTechnology;
        this.simSlotId = simSlotId;
    }


    /**
     * The labels use m-prefixed names and mFTTech for fileTechnology, so log output does not match
     * the field names here. The collections and the asset data print through their own toString.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RawRecipient{mChatType=");
        sb.append(this.chatType);
        sb.append(", mFileSenderResourceData=");
        sb.append(this.fileSenderResourceData);
        sb.append(", mAvailableTechs=");
        sb.append(this.availableTechs);
        sb.append(", mRecipientsList=");
        sb.append(this.recipients);
        sb.append(", mFTTech=");
        sb.append(this.fileTechnology);
        sb.append(", mSimSlotId=");
        sb.append(this.simSlotId);
        sb.append('}');
        return sb.toString();
    }
}
