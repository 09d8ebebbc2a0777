package unnamed;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.InputStream;

/**
 * Accepts string models, turns each one into a Uri, and hands the work to a Uri-based loader for
 * the same data type.
 */
public class StringUriLoader<Data> implements aa3<String, Data> {
    public final aa3<Uri, Data> delegate;

    public static class StringUriStreamFactory implements ba3<String, InputStream> {
        @Override
        @NonNull
        public aa3<String, InputStream> c(@NonNull tb3 multiFactory) {
            // Each factory wraps the Uri loader that multiFactory provides for its data type.
            return new StringUriLoader<>(multiFactory.c(Uri.class, InputStream.class));
        }

        @Override
        public void a() {
            // ignored
        }
    }

    public static class StringUriParcelFileDescriptorFactory implements ba3<String, ParcelFileDescriptor> {
        @Override
        @NonNull
        public aa3<String, ParcelFileDescriptor> c(@NonNull tb3 multiFactory) {
            return new StringUriLoader<>(multiFactory.c(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void a() {
            // ignored
        }
    }

    public static final class StringUriAssetFileDescriptorFactory implements ba3<String, AssetFileDescriptor> {
        @Override
        public aa3<String, AssetFileDescriptor> c(@NonNull tb3 multiFactory) {
            return new StringUriLoader<>(multiFactory.c(Uri.class, AssetFileDescriptor.class));
        }

        @Override
        public void a() {
            // ignored
        }
    }

    public StringUriLoader(aa3<Uri, Data> delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean a(@NonNull String s) {
        return true;
    }

    @Override
    public aa3.a b(@NonNull String model, int width, int height,
                                        @NonNull dm3 options) {
        Uri uri = !TextUtils.isEmpty(model) ? model.charAt(0) == '/' ? Uri.fromFile(new File(model)) : Uri.parse(model).getScheme() == null ? Uri.fromFile(new File(model)) : Uri.parse(model) : null;

        // A missing Uri, or false from delegate.a, ends the load here with null. Otherwise the
        // same size and options are passed on.
        if (uri == null || !delegate.a(uri)) {
            return null;
        }

        return this.delegate.b(uri, width, height, options);
    }
}
