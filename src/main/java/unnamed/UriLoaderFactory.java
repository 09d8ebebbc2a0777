/*
 * Glide model loader for Uri models with the file, android.resource or content scheme.
 * buildLoadData pairs an ObjectKey for the Uri with the fetcher its DataOpener returns. Each
 * nested factory holds a ContentResolver and opens a Uri as an AssetFileDescriptor, an InputStream
 * or a ParcelFileDescriptor through Glide's local Uri fetchers.
 */
package unnamed;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriLoaderFactory<Data> implements ModelLoader {
    /**
     * Wrapped as unmodifiable so the accepted schemes cannot be changed at run time through this
     * field.
     */
    public static final Set<String> SUPPORTED_SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(
                    Arrays.asList(
                            ContentResolver.SCHEME_FILE,
                            ContentResolver.SCHEME_ANDROID_RESOURCE,
                            ContentResolver.SCHEME_CONTENT)));

    /**
     * Decides which kind of data each Uri is opened as.
     */
    public final DataOpener<Data> dataOpener;

    public UriLoaderFactory(DataOpener<Data> dataOpener) {
        this.dataOpener = dataOpener;
    }

    @Override
    public boolean handles(@NonNull Object model) {
        Uri uri = (Uri) model;
        // Scheme matching is exact and case-sensitive; a Uri without a scheme gives null, which
        // the set does not contain, so that Uri is refused.
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    @Override
    public LoadData buildLoadData(
            @NonNull Object model, int width, int height, @NonNull Options options) {
        Uri uri = (Uri) model;
        // Width, height and options do not affect the result: the key is built from the Uri alone.
        return new LoadData<>(new ObjectKey(uri), dataOpener.open(uri));
    }

    /**
     * Each factory is both the ModelLoaderFactory given to the registry and the opener passed to the loader
     * it builds.
     */
    public static final class ContentUriAssetFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>, DataOpener<AssetFileDescriptor> {
        public final ContentResolver resolver;

        public ContentUriAssetFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public DataFetcher<AssetFileDescriptor> open(Uri file) {
            return new AssetFileDescriptorLocalUriFetcher(resolver, file);
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            // multiFactory is not used; each call wraps this factory in a new loader.
            return new UriLoaderFactory<>(this);
        }

        /**
         * Nothing is released here; the factory holds only the resolver it was given.
         */
        @Override
        public void teardown() {}
    }

    public static class ContentUriStreamFactory implements ModelLoaderFactory<Uri, InputStream>, DataOpener<InputStream> {
        public final ContentResolver resolver;

        public ContentUriStreamFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public DataFetcher<InputStream> open(Uri uri) {
            return new StreamLocalUriFetcher(resolver, uri);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoaderFactory<>(this);
        }

        @Override
        public void teardown() {}
    }

    public static class ContentUriParcelFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            DataOpener<ParcelFileDescriptor> {
        public final ContentResolver resolver;

        public ContentUriParcelFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> open(Uri file) {
            return new FileDescriptorLocalUriFetcher(resolver, file);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoaderFactory<>(this);
        }

        @Override
        public void teardown() {}
    }

    /**
     * Creates the Glide fetcher that reads one Uri as the loader's Data type.
     */
    public interface DataOpener<Data> {
        DataFetcher<Data> open(Uri uri);
    }
}
