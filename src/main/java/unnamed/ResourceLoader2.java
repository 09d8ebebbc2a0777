/*
 * Glide model loader that turns an integer Android resource id into an android.resource URI and
 * hands that URI to a Uri-keyed loader for the real load. The four nested factories build it for
 * different output types. Three of them ask Glide's registry for the matching Uri loader, and the
 * URI factory passes the URI itself through. An id that the Resources instance cannot resolve
 * produces no load data instead of an exception.
 */
package unnamed;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.UnitModelLoader;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.InputStream;

/**
 * The Data type is whatever the wrapped Uri loader produces, so one class serves every factory
 * below.
 */
public class ResourceLoader2<Data> implements ModelLoader<Integer, Data> {
    public final Resources resources;
    public final ModelLoader<Uri, Data> uriLoader;

    public ResourceLoader2(Resources resources, ModelLoader<Uri, Data> uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }

    @Override
    public boolean handles(@NonNull Integer model) {
        return true;
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(@NonNull Integer model, int width, int height, @NonNull Options options) {
        Uri uri = null;

        try {
            uri = Uri.parse("android.resource://" + this.resources.getResourcePackageName(model) + '/' + this.resources.getResourceTypeName(model) + '/' + this.resources.getResourceEntryName(model));
        } catch (Resources.NotFoundException e) {
            // Level 5 is Log.WARN, so the warning is printed only when that tag is loggable at
            // warn level.
            if (Log.isLoggable("ResourceLoader", 5)) {
                Log.w("ResourceLoader", "Received invalid resource id: " + model, e);
            }
        }

        // Null load data tells Glide this loader cannot serve the model, so Glide can try another
        // loader; width, height and options pass through unchanged.
        return uri != null ? this.uriLoader.buildLoadData(uri, width, height, options) : null;
    }

    public static final class ResourceAssetFileDescriptorFactory implements ModelLoaderFactory<Integer, AssetFileDescriptor> {
        public final Resources resources;

        public ResourceAssetFileDescriptorFactory(@NonNull Resources resources) {
            this.resources = resources;
        }

        @Override
        @NonNull
        public ModelLoader<Integer, AssetFileDescriptor> build(MultiModelLoaderFactory registry) {
            // The registry supplies whatever loader is registered for Uri to AssetFileDescriptor,
            // so the actual file opening happens there.
            return new ResourceLoader2<>(this.resources, registry.build(Uri.class, AssetFileDescriptor.class));
        }

        @Override
        public void teardown() {
        }
    }

    public static class ResourceUriLoaderFactory implements ModelLoaderFactory<Integer, Uri> {
        public final Resources resources;

        public ResourceUriLoaderFactory(@NonNull Resources resources) {
            this.resources = resources;
        }

        /**
         * UnitModelLoader returns its model as the data, so the result of this loader is the
         * android.resource URI itself.
         */
        @Override
        @NonNull
        public ModelLoader<Integer, Uri> build(MultiModelLoaderFactory registry) {
            // Uses UnitModelLoader.<Uri>getInstance() rather than a registry lookup for the Uri output.
            return new ResourceLoader2<>(this.resources, UnitModelLoader.<Uri>getInstance());
        }

        @Override
        public void teardown() {
        }
    }

    public static class ResourceParcelFileDescriptorFactory implements ModelLoaderFactory<Integer, ParcelFileDescriptor> {
        public final Resources resources;

        public ResourceParcelFileDescriptorFactory(@NonNull Resources resources) {
            this.resources = resources;
        }

        @Override
        @NonNull
        public ModelLoader<Integer, ParcelFileDescriptor> build(MultiModelLoaderFactory registry) {
            // Delegates to the registry's Uri to ParcelFileDescriptor loader.
            return new ResourceLoader2<>(this.resources, registry.build(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
        }
    }

    public static class ResourceStreamFactory implements ModelLoaderFactory<Integer, InputStream> {
        public final Resources resources;

        public ResourceStreamFactory(@NonNull Resources resources) {
            this.resources = resources;
        }

        @Override
        @NonNull
        public ModelLoader<Integer, InputStream> build(MultiModelLoaderFactory registry) {
            // Delegates to the registry's Uri to InputStream loader, which opens the resource as a
            // stream.
            return new ResourceLoader2<>(this.resources, registry.build(Uri.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }
}
