package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * One source of a file transfer's thumbnail (a URL, a video, an image, the local thumbnail file):
 * the processor takes the first handler of ServiceRegistry.providers that can handle the source.
 */
public interface ThumbnailHandler {

    boolean canHandle(@NonNull TransferDataSource source);

    @Nullable
    AssetData getThumbnail(@NonNull TransferDataSource source, int size) throws IOException;
}
