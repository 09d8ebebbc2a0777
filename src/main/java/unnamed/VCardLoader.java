package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The vCard loader that VCardLoaderProvider hands out; VCardManager implements it.
 */
public interface VCardLoader {

    /**
     * @return whether the vCards of the file are already cached
     */
    boolean isCached(@NonNull String filePath);

    /**
     * Loads the vCards of the file and hands them to the callback.
     */
    void loadVCards(@NonNull String filePath, @Nullable VCardListener callback);
}
