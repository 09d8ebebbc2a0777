/*
 * Item that carries the state of a file processing operation to the chat view: the constructor
 * passes the process type, operation key and file name to BaseItem, getItemType always reports 5,
 * and toString prints only the type and title fields.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * The UI data to notify file processing operation state.
 */
public class FileProcessedOperationState extends BaseItem<ChatViewCallbacks> {

    public FileProcessedOperationState(int processType, @NonNull final String operationKey, @NonNull final String fileName) {
        super(processType, operationKey, fileName);
    }

    @Override
    public String toString() {
        final StringBuilder buf = new StringBuilder();

        buf.append("FTProcessedOperationState");
        buf.append("{mFileProcessType=");
        buf.append(type);
        buf.append(", mOperationKey='");
        buf.append(title);
        buf.append('\'');
        buf.append('}');

        return buf.toString();
    }

    @Override
    public int getItemType() {
        return 5;
    }

}
