/*
 * Reports the outcome of a file operation: files ready, files packed with one-to-one contact
 * pairs, or an error reason.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

import kotlin.Pair;

public interface FilesCallback {

    void onFilesReady(@NonNull String status, @NonNull List<File> files);

    void onFilesPacked(@NonNull String status, @NonNull List<File> files, @NonNull List<Pair<Integer, String>> oneToOneContacts);

    void onFileError(@NonNull String reason);
}
