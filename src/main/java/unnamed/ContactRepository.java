package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What a file operation handler reports to the file transfer manager while it runs an operation
 * (ItemActionListener.onItemAction): the next state, and the operations parked under a key until
 * they are resumed.
 */
public interface ContactRepository {

    /**
     * The operation reached its next state (an ErrorFileOperationState when it failed).
     */
    void updateState(@NonNull BaseItem state);

    /**
     * Parks the operation under the key so that it can be resumed.
     */
    void startPendingOperation(@Nullable String key, @NonNull BaseItem state);

    /**
     * @return true when nothing stays parked under the key
     */
    boolean endPendingOperation(@Nullable String key);
}
