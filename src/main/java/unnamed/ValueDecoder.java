package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.IOException;

public final class ValueDecoder implements ResourceDecoder<ImageSource, Bitmap> {
    public final BitmapPool pool;

    public ValueDecoder(BitmapPool bitmapPool) {
        this.pool = bitmapPool;
    }

    @Override
    public boolean handles(@NonNull ImageSource source, @NonNull RequestOptions options) throws IOException {
        // Accepts every source.
        return true;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull ImageSource source, int width, int height, @NonNull RequestOptions options) throws IOException {
        // Wraps the source bitmap together with the pool. width, height and options are ignored,
        // so nothing is resized.
        return BitmapResources.obtain(source.getBitmap(), pool);
    }
}
