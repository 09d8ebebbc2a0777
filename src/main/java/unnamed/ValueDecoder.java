/*
 * Glide resource decoder that turns a GIF decoder into a Bitmap by taking its next frame and
 * wrapping it in a pooled BitmapResource. It accepts any source and ignores width, height and
 * options.
 */
package unnamed;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.IOException;

public final class ValueDecoder implements ResourceDecoder<GifDecoder, Bitmap> {
    public final BitmapPool pool;

    public ValueDecoder(BitmapPool bitmapPool) {
        this.pool = bitmapPool;
    }

    @Override
    public boolean handles(@NonNull GifDecoder source, @NonNull Options options) throws IOException {
        return true;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull GifDecoder source, int width, int height, @NonNull Options options) throws IOException {
        // Each decode moves the decoder on by one frame; BitmapResource.obtain returns null when
        // that frame is null.
        return BitmapResource.obtain(source.getNextFrame(), pool);
    }
}
