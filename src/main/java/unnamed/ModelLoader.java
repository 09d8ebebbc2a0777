/*
 * Loader contract that turns a model and a target size into load data holding a cache key and a
 * Glide data fetcher, or returns null when it cannot.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.bumptech.glide.load.data.DataFetcher;

public interface ModelLoader<Model, Data> {

  class LoadData<Data> {
    public final  List<CacheKey> alternateKeys;

    public final CacheKey sourceKey;

    public final  DataFetcher<Data> fetcher;

    public LoadData(@NonNull CacheKey sourceKey, @NonNull DataFetcher<Data> fetcher) {
      // Alternate keys always start empty. All three fields are checked, and a null argument
      // throws NullPointerException with the message shown.
      List<CacheKey> alternateKeys = Collections.emptyList();
      this.sourceKey = Objects.requireNonNull(sourceKey, "Argument must not be null");
      this.alternateKeys = Objects.requireNonNull(alternateKeys, "Argument must not be null");
      this.fetcher = Objects.requireNonNull(fetcher, "Argument must not be null");
    }
  }

  @Nullable
  LoadData<Data> buildLoadData(@NonNull Model model, int width, int height,
      @NonNull RequestOptions options);

  boolean handles(@NonNull Model model);
}
