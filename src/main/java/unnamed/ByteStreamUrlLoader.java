/*
 * Glide model loader that accepts every URL and builds its load data by wrapping the URL in a
 * UrlCacheKey and handing it to a delegate loader for that key type. The Factory gets that
 * delegate from Glide's registry.
 */
package unnamed;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads {@link URL} models by wrapping them in a {@link UrlCacheKey} and delegating to another loader.
 */
public class ByteStreamUrlLoader implements ModelLoader<URL, InputStream> {

    public final ModelLoader<UrlCacheKey, InputStream> urlLoader;

    public ByteStreamUrlLoader(ModelLoader<UrlCacheKey, InputStream> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public boolean handles(@NonNull URL model) {
        // Accepts every URL unconditionally; the delegate decides what can actually be fetched.
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull URL model, int width, int height,
                                               @NonNull Options options) {
        // A new UrlCacheKey is created on each call; width, height and options pass through
        // unchanged.
        return urlLoader.buildLoadData(new UrlCacheKey(model), width, height, options);
    }

    public static class Factory implements ModelLoaderFactory<URL, InputStream> {
        @NonNull
        @Override
        public ModelLoader<URL, InputStream> build(MultiModelLoaderFactory registry) {
            // Asks the registry for the loader that maps UrlCacheKey to InputStream and wraps it.
            return new ByteStreamUrlLoader(registry.build(UrlCacheKey.class, InputStream.class));
        }

        /**
         * Nothing to release, since the factory keeps no state.
         */
        @Override
        public void teardown() {
        }
    }
}
