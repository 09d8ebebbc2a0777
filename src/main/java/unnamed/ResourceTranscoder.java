/*
 * Turns a resource of type Z into a resource of type R under the given options, and may return
 * null instead.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ResourceTranscoder<Z, R> {
   @Nullable
   Resource<R> transcode(@NonNull Resource<Z> resource, @NonNull RequestOptions options);
}
