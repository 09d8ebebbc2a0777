/*
 * Worker-thread callback run when a store package download finishes, given the file path, the name
 * and the package info.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface DownloadCallback {
    @WorkerThread
    void onDownloadComplete(@NonNull String filePath, @NonNull String name, @NonNull StorePackage packageInfo);
}
