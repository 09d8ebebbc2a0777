package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.List;

public class UriProcessedOperationState2 extends BaseItem<ChatViewCallbacks> {

    public int fileProcessType;
    public int predefinedSlotId;
    public int predefinedTech;

    @NonNull
    public List<URI> recipientUris;

    @NonNull
    public List<Typed> uriFiles;
    public int preferredSize;

    public SizedTransformation.SizeCategory promptUserFlag;
    public boolean shouldPromptUser;

    /**
     * The lists are stored without copying, so callers share them.
     */
    public UriProcessedOperationState2(int itemId, @NonNull String operationKey, int fileProcessType, int predefinedSlotId,
                               int predefinedTech, @NonNull List<URI> recipientUris, @NonNull List<Typed> uriFiles,
                               int preferredSize, @NonNull SizedTransformation.SizeCategory promptUserFlag, boolean shouldPromptUser,
                               @NonNull String conversationId) {
        super(itemId, operationKey, conversationId);
        this.fileProcessType = fileProcessType;
        this.predefinedSlotId = predefinedSlotId;
        this.predefinedTech = predefinedTech;
        this.recipientUris = recipientUris;
        this.uriFiles = uriFiles;
        this.preferredSize = preferredSize;
        this.promptUserFlag = promptUserFlag;
        this.shouldPromptUser = shouldPromptUser;
    }

    /**
     * The files a share loaded (ListCallbackAdapter), to be processed into sendable files: only the
     * output data types allowed are known (kept as fileProcessType and preferredSize); there are no
     * recipients, SIM slot or tech chosen yet, no size was picked and the user may be asked.
     */
    public UriProcessedOperationState2(int itemId, @NonNull String operationKey, @NonNull List<Typed> uriFiles,
                               int outputDataTypes, @NonNull String conversationId) {
        this(itemId, operationKey, outputDataTypes, -1, -1, new java.util.ArrayList<URI>(), uriFiles, outputDataTypes,
                SizedTransformation.SizeCategory.NONE, true, conversationId);
    }

    @Override
    public String toString() {
        // Labels differ from fields: mFileProcessType prints the item type and mOperationKey its
        // title, mChatType prints fileProcessType, mPreferredSize prints promptUserFlag;
        // preferredSize itself is not printed.
        StringBuilder builder = new StringBuilder("FTUriProcessedOperationState{");
        builder.append("mFileProcessType=").append(type);
        builder.append(", mOperationKey='").append(title).append('\'');
        builder.append(", mChatType=").append(fileProcessType);
        builder.append(", mPredefinedSlotId=").append(predefinedSlotId);
        builder.append(", mPredefinedTech=").append(predefinedTech);
        builder.append(", mRecipientUris=").append(recipientUris);
        builder.append(", mUriFiles=").append(uriFiles);
        builder.append(", mPreferredSize=").append(promptUserFlag);
        builder.append(", mShouldPromptUser=").append(shouldPromptUser);
        builder.append('}');

        return builder.toString();
    }

    @Override
    public int getItemType() {
        // Constant type 1 for every instance of this state.
        return 1;
    }
}
