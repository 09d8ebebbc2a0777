/*
 * Glide model loader that turns a File model into a ByteBuffer of its contents. The Factory
 * creates loaders; each loader accepts any file and pairs an ObjectKey for the file with a
 * ByteBufferFetcher. When Glide calls loadData, the fetcher reads the file on the spot and reports
 * either the buffer or the IOException to the callback. Results are tagged as local data.
 */
package unnamed;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.ByteBufferUtil;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FileByteBufferLoader implements ModelLoader<File, ByteBuffer> {
    @Override
    public boolean handles(@NonNull File file) {
        // Every File is accepted; whether it can be read is only found out in the fetcher.
        return true;
    }

    @Override
    public LoadData<ByteBuffer> buildLoadData(@NonNull File file, int width, int height, @NonNull Options options) {
        // The key wraps the file itself, so cache identity follows the File object's equality.
        return new LoadData<>(new ObjectKey(file), new FileByteBufferLoader.ByteBufferFetcher(file));
    }

    public static class Factory implements ModelLoaderFactory<File, ByteBuffer> {
        public Factory() {
        }

        @Override
        @NonNull
        public ModelLoader<File, ByteBuffer> build(@NonNull MultiModelLoaderFactory multiFactory2) {
            return new FileByteBufferLoader();
        }

        @Override
        public void teardown() {
        }
    }

    public static final class ByteBufferFetcher implements DataFetcher<ByteBuffer> {
        public final File file;

        public ByteBufferFetcher(File file) {
            this.file = file;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback) {
            ByteBuffer buffer;
            try {
                buffer = ByteBufferUtil.fromFile(this.file);
            } catch (IOException e) {
                // The failure is logged only when the tag is loggable at the checked level, but it
                // is always reported to the callback.
                if (Log.isLoggable("ByteBufferFileLoader", 3)) {
                    Log.d("ByteBufferFileLoader", "Failed to obtain ByteBuffer for file", e);
                }

                callback.onLoadFailed(e);
                // Returning here keeps onDataReady from being called after a failure.
                return;
            }

            callback.onDataReady(buffer);
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        @NonNull
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        @NonNull
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }
}
