/*
 * DiskCache that keeps nothing: getFile returns null for any key, and saveFile drops the request
 * without ever invoking the callback.
 */
package unnamed;

import java.io.File;

public class EmptyFileProvider implements DiskCache {

    @Override
    public File getFile(CacheKey file) {
        return null;
    }

    @Override
    public void saveFile(CacheKey id, DiskCache.SaveCallback callback) {
        // no-op
    }
}
