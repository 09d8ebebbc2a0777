package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Factory creating an instance for a file.
 */
public interface FileUploaderFactory {

    /**
     * Creates a new instance for the specified file.
     *
     * @param context Context
     * @param file    File to be uploaded.
     * @param mimeType     Media type of the file to be uploaded
     * @return created instance.
     */
    @NonNull
    SharedEntry create(@NonNull Context context, @NonNull File file, @NonNull MimeType mimeType);
}
