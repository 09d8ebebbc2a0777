/*
 * Operation state of item type 2 that carries the file resources for a processed URI. BaseItem
 * keeps the operation id, state and key.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class UriProcessedOperationState extends BaseItem<GetFileListener> {
    /**
     * Stored by reference with no copy, so changes the caller makes to the list show through.
     */
    @NonNull
    public List<AssetData> fileResources;

    public UriProcessedOperationState(int operationId, String speedTestState, @NonNull List<AssetData> item, @NonNull String operationKey) {
        super(operationId, speedTestState, operationKey);
        this.fileResources = item;
    }

    @Override
    public String toString() {
        // The printed labels differ from the field names: type appears as mFileProcessType and
        // title as mOperationKey.
        return "FTUriProcessedOperationState{" +
                "mFileProcessType=" + this.type +
                ", mOperationKey='" + this.title + '\'' +
                ", mFileResources=" + this.fileResources +
                '}';
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
