package unnamed;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * Store that maps a CacheKey to a local file.
 */
public interface DiskCache {

    //METHODS

    /**
     * Retrieves the asset file from store.
     * @param identifier Identifier of file to retrieve from store.
     */
    @Nullable
    File getFile(CacheKey identifier);

    /**
     * Saves an asset to the store.
     * @param identifier Identifier of asset to be stored.
     * @param saveCallback Callback for the file to be saved.
     */
    void saveFile(CacheKey identifier, SaveCallback saveCallback);

    //INNER CLASSES & INTERFACES

    interface LoadCallback {
    }

    /**
     * Declares no methods; it only marks the callback handed to saveFile.
     */
    interface SaveCallback {
    }
}
