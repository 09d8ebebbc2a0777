/*
 * Lets Glide load images from plain strings by turning each string into a Uri and handing it to
 * the Uri loader registered for the same data type. The three nested factories build such a loader
 * for InputStream, ParcelFileDescriptor and AssetFileDescriptor data from the
 * MultiModelLoaderFactory, and their teardown does nothing.
 */
package unnamed;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.InputStream;

public class StringUriLoader<Data> implements ModelLoader<String, Data> {
    public final ModelLoader<Uri, Data> delegate;

    public static class StringUriStreamFactory implements ModelLoaderFactory<String, InputStream> {
        @Override
        @NonNull
        public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new StringUriLoader<>(multiFactory.build(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // ignored
        }
    }

    public static class StringUriParcelFileDescriptorFactory implements ModelLoaderFactory<String, ParcelFileDescriptor> {
        @Override
        @NonNull
        public ModelLoader<String, ParcelFileDescriptor> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new StringUriLoader<>(multiFactory.build(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // ignored
        }
    }

    public static final class StringUriAssetFileDescriptorFactory implements ModelLoaderFactory<String, AssetFileDescriptor> {
        @Override
        public ModelLoader<String, AssetFileDescriptor> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new StringUriLoader<>(multiFactory.build(Uri.class, AssetFileDescriptor.class));
        }

        @Override
        public void teardown() {
            // ignored
        }
    }

    public StringUriLoader(ModelLoader<Uri, Data> delegate) {
        this.delegate = delegate;
    }

    /**
     * Claims every string, so an unusable string is turned away only by buildLoadData returning
     * null.
     */
    @Override
    public boolean handles(@NonNull String s) {
        return true;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(@NonNull String model, int width, int height,
                                        @NonNull Options options) {
        // A string starting with / becomes a file Uri, as does a string with no scheme, so a
        // relative path like images/a.jpg is read as a file. A string with a scheme, such as
        // content:, is parsed as is, and an empty string gives null.
        Uri uri = !TextUtils.isEmpty(model) ? model.charAt(0) == '/' ? Uri.fromFile(new File(model)) : Uri.parse(model).getScheme() == null ? Uri.fromFile(new File(model)) : Uri.parse(model) : null;

        // Returning null covers both an empty string and a Uri the delegate does not handle.
        if (uri == null || !delegate.handles(uri)) {
            return null;
        }

        return this.delegate.buildLoadData(uri, width, height, options);
    }
}
