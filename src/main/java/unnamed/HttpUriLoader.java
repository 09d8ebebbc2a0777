/*
 * Turns an http or https Uri into a UrlCacheKey and lets the loader registered for UrlCacheKey do
 * the fetch.
 */
package unnamed;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.Headers;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads http and https {@link android.net.Uri}s by delegating to a loader for
 * {@link UrlCacheKey}s.
 */
public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {
  /**
   * Read-only, and matched exactly against getScheme, so only lowercase schemes pass.
   */
  public static final Set<String> SUPPORTED_SCHEMES =
      Collections.unmodifiableSet(
          new HashSet<>(Arrays.asList("http", "https")));

  public final ModelLoader<UrlCacheKey, Data> delegate;

  public HttpUriLoader(ModelLoader<UrlCacheKey, Data> urlLoader) {
    delegate = urlLoader;
  }

  @Override
  public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height,
                                                   @NonNull Options options) {
    // The whole Uri string becomes the key with default headers, and width, height and options
    // pass through unchanged.
    return delegate.buildLoadData(new UrlCacheKey(uri.toString(), Headers.DEFAULT), width, height, options);
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    // A Uri without a scheme gives null, which the set does not contain, so that Uri is not
    // handled.
    return SUPPORTED_SCHEMES.contains(uri.getScheme());
  }

  /**
   * Factory for {@link HttpUriLoader}.
   */
  public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      // Asks the multi-factory for a UrlCacheKey-to-InputStream loader and wraps it, so Uri
      // loading reuses that registration.
      return new HttpUriLoader<>(multiFactory.build(UrlCacheKey.class,
              InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
