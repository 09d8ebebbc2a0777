package unnamed;

import java.io.File;
import java.util.List;

import kotlin.Pair;

/**
 * Receives the outcome of preparing files: ready, packed together with one-to-one contacts, or
 * failed with a reason.
 */
public interface FilesCallback {

    void onFilesReady(@NonNullType String status, @NonNullType List<File> files);

    void onFilesPacked(@NonNullType String status, @NonNullType List<File> files, @NonNullType List<Pair<Integer, String>> oneToOneContacts);

    void onFileError(@NonNullType String reason);
}
