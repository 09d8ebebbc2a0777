package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * Access to the device's local files for the URI handlers: a path is used as a file only when the
 * app can reach it.
 */
public class FileService {

    /**
     * @return the file at path when it exists and the app may read it, null otherwise
     */
    @Nullable
    public File find(@NonNull String path) {
        File file = new File(path);
        if (file.isFile() && file.canRead()) {
            return file;
        }
        return null;
    }
}
