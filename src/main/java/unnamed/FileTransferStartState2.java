package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Background process for a files transfer.
 */
public class FileTransferStartState2 extends BaseItem<GetFileListener> {

    /**
     * Output data type of the transfer.
     */
    public int outputDataType;
    /**
     * Files to be transferred.
     */
    @NonNull
    public List<ValueHolder2> files;

    /**
     * Class constructor.
     *
     * @param fileProcessType The type of processing to be performed with the files.
     * @param operationKey    The unique identifier of the operation to be performed.
     * @param chatId          The chat ID where the operation is running
     */
    public FileTransferStartState2(int fileProcessType, @NonNull String operationKey, @NonNull String chatId) {
        // The process type and operation key go to BaseItem, and toString later reads them back as
        // type and title.
        super(fileProcessType, operationKey, chatId);
    }

    @Override
    public String toString() {
        // chatId is not part of this text. files is appended as-is and may print "null" if never
        // assigned.
        return StringBuilderUtils.builderOf("FTStartOperationState{")
                .append("mFileProcessType=").append(type)
                .append(", mOperationKey='").append(title).append('\'')
                .append(", mFilesUris=").append(files)
                .append(", mOutputDataType=").append(outputDataType).append('}')
                .toString();
    }

    @Override
    public int getItemType() {
        // Always 0, whatever the process type.
        return 0;
    }

    /**
     * A start state is valid when it has files to process, which its handler requires.
     */
    public boolean isValid() {
        return !CollectionUtils2.isEmptyCollection(files);
    }
}
