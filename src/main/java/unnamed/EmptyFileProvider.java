package unnamed;

import java.io.File;

public class EmptyFileProvider implements FileStore2 {

    @Override
    public File getFile(CacheKey file) {
        // Always null, so every lookup is a miss.
        return null;
    }

    /**
     * The callback is never invoked and nothing is stored.
     */
    @Override
    public void saveFile(CacheKey id, FileStore2.SaveCallback callback) {
        // no-op
    }
}
