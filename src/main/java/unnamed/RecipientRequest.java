/*
 * Carries a file transfer operation's ready files, recipients, SIM slot, technology and preferred
 * size into the recipient step; the type, title and label go to BaseItem.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.List;

/**
 * The file transfer operation once its files are ready: the recipient step comes next
 * (FileTransferOperationHandler type 2 hands it to the RecipientHandlers). It carries the
 * operation's chat type, SIM slot, technology and recipients over from the URI step.
 */
public class RecipientRequest extends BaseItem<ChatViewCallbacks> {

    /**
     * toString logs this value as mChatType, while it logs the constructor's type argument as the
     * file process type.
     */
    public int fileProcessType;
    public int predefinedSlotId;
    public int predefinedTech;

    @NonNull
    public List<URI> recipientUris;

    @NonNull
    public List<AssetData> fileResources;

    /**
     * The constructor requires a non-null size, but the field has no annotation and is not final,
     * so later code may set it to null.
     */
    public SizedTransformation.SizeCategory preferredSize;

    public RecipientRequest(int type, @NonNull String title, int fileProcessType, int predefinedSlotId,
                            int predefinedTech, @NonNull List<URI> recipientUris, @NonNull List<AssetData> fileResources,
                            @NonNull SizedTransformation.SizeCategory preferredSize, @NonNull String label) {
        super(type, title, label);
        this.fileProcessType = fileProcessType;
        this.predefinedSlotId = predefinedSlotId;
        this.predefinedTech = predefinedTech;
        this.recipientUris = recipientUris;
        this.fileResources = fileResources;
        this.preferredSize = preferredSize;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("FTRecipientRequest{");
        // The type and title printed here are the values held by BaseItem.
        builder.append("mFileProcessType=").append(type);
        builder.append(", mOperationKey='").append(title).append('\'');
        builder.append(", mChatType=").append(fileProcessType);
        builder.append(", mPredefinedSlotId=").append(predefinedSlotId);
        builder.append(", mPredefinedTech=").append(predefinedTech);
        builder.append(", mRecipientUris=").append(recipientUris);
        builder.append(", mFileResources=").append(fileResources);
        builder.append(", mPreferredSize=").append(preferredSize);
        builder.append('}');
        return builder.toString();
    }

    @Override
    public int getItemType() {
        // Item type 2 marks this item as the recipient step.
        return 2;
    }
}
