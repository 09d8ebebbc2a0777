package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Makes the bitmap of a placeholder drawable resource (a vector or any other drawable), for
 * layers that paint a bitmap.
 */
public final class PlaceholderBitmapFactory {
    /**
     * Size used for a drawable without an intrinsic size (a colour, for instance).
     */
    public static final int DEFAULT_SIZE = 96;

    @NonNull
    public static Bitmap create(@NonNull Context context, @DrawableRes int resId) {
        Drawable drawable = AppCompatResources.getDrawable(context, resId);
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : DEFAULT_SIZE;
        int height = drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : DEFAULT_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A resource that yields no drawable gives an empty (transparent) bitmap of the default size.
        if (drawable != null) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    private PlaceholderBitmapFactory() {
    }
}
