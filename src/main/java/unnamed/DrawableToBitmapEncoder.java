/*
 * Glide encoder for drawable resources that writes them through a bitmap encoder: it takes the
 * bitmap out of a BitmapDrawable resource, wraps it with the pool in a BitmapResource, and
 * delegates both the encoding and the choice of encode strategy.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;

import java.io.File;

public class DrawableToBitmapEncoder implements ResourceEncoder {
    public final ResourceEncoder<Bitmap> bitmapEncoder;
    public final BitmapPool bitmapPool;



    public DrawableToBitmapEncoder(BitmapPool bitmapPool, ResourceEncoder<Bitmap> bitmapEncoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapEncoder = bitmapEncoder;
    }



    @Override
    public boolean encode(@NonNull Object data, @NonNull File file, @NonNull Options options) {
        // data must be a Resource holding a BitmapDrawable; anything else fails the casts with
        // ClassCastException.
        Resource<BitmapDrawable> resource = (Resource<BitmapDrawable>) data;
        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource.get();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        BitmapResource bitmapResource = new BitmapResource(bitmap, bitmapPool);

        return bitmapEncoder.encode(bitmapResource, file, options);
    }



    @NonNull
    @Override
    public EncodeStrategy getEncodeStrategy(@NonNull Options options) {
        // The strategy comes from the bitmap encoder, so it matches how encode actually writes.
        return bitmapEncoder.getEncodeStrategy(options);
    }
}
