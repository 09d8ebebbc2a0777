/*
 * Delivers a non-null URL with optional chat details and an int content hash.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URL;

public interface UrlCallback {
    void onUrlResult(@NonNull URL url, @Nullable ChatDetails chatDetails, int contentHash);
}
