package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.InputStream;

public class AssetUriLoader<Data> implements ModelLoader {

    private static final int ASSET_PREFIX_LENGTH =
            ContentResolver.SCHEME_FILE.length() + ":///android_asset/".length();
    public final AssetManager assetManager;
    public final AssetFetcherFactory<Data> fetcherFactory;

    public AssetUriLoader(AssetManager assetManager, AssetFetcherFactory<Data> fetcherFactory) {
        this.assetManager = assetManager;
        this.fetcherFactory = fetcherFactory;
    }

    @Override
    public boolean handles(@NonNull Object model) {
        Uri uri = (Uri) model;
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0));
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(
            @NonNull Object model, int width, int height, @NonNull RequestOptions options) {
        Uri uri = (Uri) model;
        // The substring assumes the Uri string starts with exactly the prefix that handles()
        // checks. The factory receives this loader's AssetManager.
        return new ModelLoader.LoadData<>(
                new ObjectKey(uri), fetcherFactory.create(assetManager, uri.toString()
                .substring(ASSET_PREFIX_LENGTH)));
    }

    public interface AssetFetcherFactory<Data> {
        DataFetcher<Data> create(AssetManager assetManager, String path);
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor} from {@link Uri android_asset} uris.
     */
    public static class FileDescriptorFactory implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            AssetFetcherFactory<ParcelFileDescriptor> {
        public final AssetManager assetManager;

        public FileDescriptorFactory(AssetManager assetManager) {
            this.assetManager = assetManager;
        }

        @Override public DataFetcher<ParcelFileDescriptor> create(
                AssetManager assetManager, String path) {
            // Uses the AssetManager passed in rather than the field, although convert() gives the
            // loader that same field.
            return new AssetFileDescriptorFetcher(assetManager, path);
        }

        @Override
        @NonNull
        public ModelLoader<Uri, ParcelFileDescriptor> convert(ModelLoaderRegistry2 multiFactory) {
            return new AssetUriLoader<>(assetManager, this);
        }

        @Override
        public void clear() {
            // Do nothing.
        }
    }

    /**
     * Factory for loading {@link InputStream InputStreams} from {@link Uri uris} pointing to
     * android assets.
     */
    public static class StreamFactory implements ModelLoaderFactory<Uri, InputStream>,
            AssetFetcherFactory<InputStream> {
        public final AssetManager assetManager;

        public StreamFactory(AssetManager assetManager) {
            this.assetManager = assetManager;
        }

        @Override public DataFetcher<InputStream> create(AssetManager assetManager, String path) {
            return new AssetStreamLoader(assetManager, path);
        }

        @Override
        @NonNull
        public ModelLoader<Uri, InputStream> convert(ModelLoaderRegistry2 multiFactory) {
            return new AssetUriLoader<>(assetManager, this);
        }

        @Override
        public void clear() {
            // Do nothing.
        }
    }
}
