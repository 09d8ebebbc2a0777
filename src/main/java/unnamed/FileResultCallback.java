package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.File;

/**
 * Abstract interface to generically manage a result from a reference to a {@link File}.
 */
public interface FileResultCallback
{

    /**
     * Called when the file is ready.
     *
     * @param file The file.
     */
    @WorkerThread
    void onFileReady(@Nullable File file);

}
