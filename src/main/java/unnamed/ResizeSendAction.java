package unnamed;

import androidx.annotation.NonNull;

/**
 * The last size check before the files are sent: when some of them are past the warn size
 * (the window's latestTimestamp, -1 when none is), the user is warned first and the answer goes
 * to the listener through ResizeWarningCallback; otherwise the send goes on at once.
 */
public class ResizeSendAction implements InvalidFilesAction {

    public final RecipientStateListener callback;
    public final boolean isMultiFile;
    public final TimeWindow request;
    public final SizeCheckCallback listener;

    public ResizeSendAction(@NonNull RecipientStateListener callback, boolean isMultiFile, @NonNull TimeWindow request,
                            @NonNull SizeCheckCallback listener) {
        this.callback = callback;
        this.isMultiFile = isMultiFile;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void execute() {
        if (request.latestTimestamp == -1L) {
            listener.onStop();
            return;
        }
        RecipientStateProcessor processor = (RecipientStateProcessor) callback;
        RecipientOperationState operation = processor.operation;
        // The operation stays pending under its title until the user answers the warning.
        String title = operation.title;
        processor.transferStateStore.startPendingOperation(title, operation);
        operation.model.onResizeWarningExceed(request.latestTimestamp, isMultiFile,
            new ResizeWarningCallback(processor, title, listener));
    }
}
