package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * What a file processing run (FileProcessor) reports to: the processing state, the files that are
 * ready, the questions to the user (types not whitelisted, remote files) and the end of the run.
 */
public interface FileOperationCallback {

    void onError(Exception exception);

    void onNotWhitelistedTypes(int count, @NonNull List<String> types, @NonNull DismissableAction action);

    void onFilesReady(@NonNull List<AssetData> files);

    void onRemoteFiles(@NonNull RemoteFilesCallback callback);

    void onProcessing(boolean processing, @NonNull CallbackDispatcher operation);

    void onCancel();
}
