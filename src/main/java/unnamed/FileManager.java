package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * The registry of the app's stored files: each file id is one reference to a stored path, and a
 * path's file goes only when its last id is unregistered.
 */
public interface FileManager {

    @NonNull
    static FileManager getInstance() {
        return ChatbotProviderHolder.getInstance();
    }

    void closeFile(@NonNull String fileId);

    @NonNull
    String getFileId(@NonNull String filePath);

    @NonNull
    String obtainFile(@NonNull FileInfo fileInfo);

    @NonNull
    String registerNewFile(@NonNull String filePath, @NonNull String folderPath, boolean markedForDeletion, boolean uiRegistry);

    @NonNull
    String findOrRegisterFileId(@NonNull String filePath, boolean uiRegistry);

    @Nullable
    String findFileId(@NonNull String filePath, boolean uiRegistry);

    boolean unregisterFile(@NonNull String fileId);

    @Nullable
    File getFile(@NonNull String fileId);

    int getReferenceCount(@NonNull String filePath);

    long writeFile(@NonNull String fileId, @NonNull byte[] data, long offset);
}
