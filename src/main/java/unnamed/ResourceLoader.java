/*
 * Loader contract: isSupported and canHandle tell whether a model fits, and load decodes it at a
 * width and height into AssetData.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface ResourceLoader {
    boolean isSupported(int imageHeaderParser);

    boolean canHandle(@NonNull Typed model);

    AssetData load(@NonNull Context context, @NonNull Typed model, int width, int height)
            throws IOException;
}
