package unnamed;

import androidx.annotation.Nullable;

/**
 * A file the chat hands to the system share sheet (UiActionTask kind 12): its full path and MIME
 * type; a missing one ends with the error toast.
 */
public final class FileShareInfo {

    @Nullable
    public final String path;

    @Nullable
    public final String mimeType;

    public FileShareInfo(@Nullable String path, @Nullable String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
    }
}
