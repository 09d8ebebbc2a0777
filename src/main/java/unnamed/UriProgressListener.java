/*
 * Callback that receives transfer progress for a URI as current out of max.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

public interface UriProgressListener {
    void onProgress(@NonNull URI uri, int current, int max);
}
