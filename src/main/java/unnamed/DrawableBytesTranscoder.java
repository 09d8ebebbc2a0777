/*
 * Turns a decoded Drawable resource into bytes by picking, from the drawable's runtime type, one
 * of two injected transcoders: one for bitmaps and one for GIF drawables.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    public final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;
    public final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    public final BitmapPool bitmapPool;

    public DrawableBytesTranscoder(@NonNull BitmapPool bitmapPool, @NonNull ResourceTranscoder<Bitmap, byte[]> resourceTranscoder,
                            @NonNull ResourceTranscoder<GifDrawable, byte[]> resourceTranscoder2) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = resourceTranscoder;
        this.gifTranscoder = resourceTranscoder2;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Drawable> resource, @NonNull RequestOptions options) {
        Drawable drawable = resource.get();
        if (drawable instanceof BitmapDrawable) {
            // The Bitmap inside a BitmapDrawable is rewrapped as a Bitmap resource tied to the
            // pool, so the bitmap transcoder gets the resource type it expects.
            return this.bitmapTranscoder.transcode(
                    BitmapResources.obtain(((BitmapDrawable) drawable).getBitmap(), this.bitmapPool), options);
        }
        if (drawable instanceof GifDrawable) {
            // The raw double cast holds only because the instanceof check above showed this
            // resource wraps a GifDrawable; the original resource is passed on, not a copy.
            return this.gifTranscoder.transcode((Resource<GifDrawable>) (Resource) resource, options);
        }
        // Any other drawable type gives null instead of bytes, so callers must handle a null
        // result.
        return null;
    }
}
