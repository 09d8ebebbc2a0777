/*
 * Callback that decides whether some data, with its target file and request options, is accepted.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

public interface FileAcceptor<T> {
    boolean accept(@NonNull T data, @NonNull File file, @NonNull RequestOptions options);
}
