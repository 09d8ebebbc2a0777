package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Forwards load results for a file transfer start state to the transfer operations.
 */
public class LoadCallbackForwarder implements LoadListener {

    public final FileTransferStartState startState;
    public final ContactRepository repository;

    /**
     * The handler argument is not stored.
     */
    public LoadCallbackForwarder(FileTransferOperationHandler handler,
                                 FileTransferStartState state,
                                 ContactRepository repository) {
        this.startState = state;
        this.repository = repository;
    }

    @Override
    public void onSuccess(@NonNull List<Typed> typedList)  {
        // Rebuild the state with the loaded list and report it.
        FileTransferStartState startState = this.startState;
        // Copies every field of the start state unchanged except the list, which becomes the list
        // that was just loaded.
        UriProcessedOperationState2 fileOperationArgs = new UriProcessedOperationState2(
                startState.type,
                startState.title,
                startState.chatType,
                startState.predefinedSlotId,
                startState.predefinedTech,
                startState.recipientUris,
                typedList,
                startState.outputDataType,
                startState.predefinedSize,
                startState.shouldPromptUser,
                startState.extraInfo);
        // The model is set after construction and must be a ChatViewCallbacks, or the cast throws.
        fileOperationArgs.model = (ChatViewCallbacks) startState.model;

        ((ContactRepository) repository).updateState(fileOperationArgs);
    }

    /**
     * Errors keep the original start state, so the result still carries the request details.
     */
    @Override
    public void onError(Exception e) {
        ((ContactRepository) repository).updateState(
                ErrorFileOperationState.wrapError(startState, e));
    }
}
