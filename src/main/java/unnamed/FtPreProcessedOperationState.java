package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * This {@link BaseItem} child keeps track of the state of a pre-processed File Transfer operation.
 * It also holds the {@link SendRequest}s for the File Transfer use.
 */
public class FtPreProcessedOperationState extends BaseItem<ChatViewCallbacks> {

    /**
     * Public and mutable after construction; the list passed in is kept as given, not copied.
     */
    @NonNull
    public List<SendRequest> preProcessedFileTransfers;

    public SizedTransformation.SizeCategory selectedSize;
    public boolean forceSelectedSize;

    /**
     * type, operationKey and key go to BaseItem. The list and size settings are stored as passed.
     */
    public FtPreProcessedOperationState(int type, @NonNull String operationKey,
            @NonNull List<SendRequest> preProcessedFileTransfers,
            @NonNull SizedTransformation.SizeCategory selectedSize, boolean forceSelectedSize,
            @NonNull String key) {
        super(type, operationKey, key);
        this.preProcessedFileTransfers = preProcessedFileTransfers;
        this.selectedSize = selectedSize;
        this.forceSelectedSize = forceSelectedSize;
    }

    @Override
    public String toString() {
        // Prints the superclass's type and title (the file process type and the operation key),
        // followed by this class's fields.
        final StringBuilder sb = StringBuilderUtils.builderOf(
                "FTPreProcessedOperationState{mFileProcessType=");
        sb.append(type);
        sb.append(", mOperationKey='");
        BuilderAppender.append(sb, title, '\'', ", mPreProcessedFileTransfers=");
        sb.append(preProcessedFileTransfers);
        sb.append(", mSelectedSize=");
        sb.append(selectedSize);
        sb.append(", mForceSelectedSize=");
        return StringBuilderBooleanAppender.appendBooleanAndChar(sb, forceSelectedSize, '}');
    }

    @Override
    public int getItemType() {
        // Always 4 for this class, whatever type value the constructor received.
        return 4;
    }
}
