package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;

import java.io.File;

/**
 * Encodes a BitmapDrawable resource by passing its bitmap to the wrapped bitmap encoder.
 */
public class DrawableToBitmapEncoder implements Encoder {
    public final Encoder<Bitmap> bitmapEncoder;
    public final BitmapPool bitmapPool;



    public DrawableToBitmapEncoder(BitmapPool bitmapPool, Encoder<Bitmap> bitmapEncoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapEncoder = bitmapEncoder;
    }



    @Override
    public boolean encode(@NonNull Object data, @NonNull File file, @NonNull RequestOptions options) {
        // data must be a Resource holding a BitmapDrawable, or the casts throw ClassCastException.
        Resource<BitmapDrawable> resource = (Resource<BitmapDrawable>) data;
        BitmapDrawable bitmapDrawable = (BitmapDrawable) resource.get();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        BitmapResource bitmapResource = new BitmapResource(bitmap, bitmapPool);

        return bitmapEncoder.encode(bitmapResource, file, options);
    }



    @NonNull
    @Override
    public EncodeStrategy getEncodeStrategy(@NonNull RequestOptions options) {
        // The encode strategy is whatever the bitmap encoder reports.
        return bitmapEncoder.getEncodeStrategy(options);
    }
}
