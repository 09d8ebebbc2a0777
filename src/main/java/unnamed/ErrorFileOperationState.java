package unnamed;

import androidx.annotation.NonNull;

/** A class that represents a failed file operation. */
public class ErrorFileOperationState extends BaseItem<ItemModel> {

    /** The state before the error occurred. */
    public int mPreviousState;
    /** The error itself. */
    @NonNull public Exception mException;

    /**
     * Constructs a new file state item.
     *
     * @param fileProcessType the file process type.
     * @param operationKey    the key of the file operation.
     * @param previousState   the previous state.
     * @param exception       the error itself.
     * @param label           the label of the item.
     */
    public ErrorFileOperationState(int fileProcessType, @NonNull String operationKey, int previousState,
                                   @NonNull Exception exception, @NonNull String label) {
        super(fileProcessType, operationKey, label);
        mPreviousState = previousState;
        mException = exception;
    }

    /**
     * Wraps the error into a new {@link ErrorFileOperationState} instance and copies the item's data to it.
     *
     * @param currentItem The item where the error occurred.
     * @param exception The error.
     * @return The new instance, wrapping the passed data.
     */
    @NonNull
    public static ErrorFileOperationState wrapError(@NonNull BaseItem currentItem,
                                                    @NonNull Exception exception) {
        // The previous state records the failing item's type, so it names the step that failed.
        // The model is shared by reference, not copied.
        ErrorFileOperationState state = new ErrorFileOperationState(currentItem.type,
                currentItem.title, currentItem.getItemType(), exception, currentItem.getLabel());
        state.model = currentItem.model;
        return state;
    }

    @Override
    public String toString() {
        // The model and label are left out of the string.
        return "ErrorFileOperationState{" +
                "mPreviousState=" + mPreviousState +
                ", mException=" + mException +
                ", mFileProcessType=" + type +
                ", mOperationKey='" + title + '\'' +
                '}';
    }

    @Override
    public int getItemType() {
        // 6 identifies the error state. Wrapping an existing error item records 6 as its previous
        // state.
        return 6;
    }
}
