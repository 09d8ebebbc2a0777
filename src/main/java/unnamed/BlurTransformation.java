package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

/**
 * A glide transformation to create a square blurred image from a passed image, using {@link BitmapUtils#createBlurBitmap(Bitmap)}
 * to apply the blur and {@link BitmapUtils#cropToSquare(Bitmap)} to apply the crop
 */
public class BlurTransformation extends StringKey {

    @NonNull
    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Blur runs first and the square crop second. The pool, outWidth and outHeight are not
        // used.
        toTransform = BitmapUtils.createBlurBitmap(toTransform);
        toTransform = BitmapUtils.cropToSquare(toTransform);

        return toTransform;
    }



    @NonNull
    @Override
    public String getCacheKey() {
        return "BlurTransformation";
    }
}
