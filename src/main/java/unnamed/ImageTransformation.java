/*
 * Transforms a resource of type T for given sizes; also serves as a cache key.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ImageTransformation<T> extends CacheKey {
    @NonNull
    Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int i, int i2);
}
