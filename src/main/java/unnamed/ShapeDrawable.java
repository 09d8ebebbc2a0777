/*
 * Drawable layer that fills its shape's path with an avatar bitmap scaled to cover the shape. The
 * constructor picks a resource from a themed avatar array chosen by contact type 0 or 1, indexed
 * by the address hash. It decodes that resource through the shared AvatarBitmapCache and puts it
 * in a clamped BitmapShader on an anti-aliased paint. draw then fills the path with that paint. If
 * no bitmap or valid resource is found, the paint stays null and draw does nothing.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;

public final class ShapeDrawable extends DrawableLayer {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactType {}

    public Paint paint;

    /**
     * Creates a drawable layer painted with a bitmap shader.
     * @param pathShape an object containing information for building the shape to be drawn. Cannot be <code>null</code>
     * @param address the contact information of the picture to be shown. Cannot be <code>null</code>
     * @param contactType the type of contact that will be used to fetch the bitmap
     */
    public ShapeDrawable(@NonNull final PathShape pathShape, @NonNull final String address, int contactType) {
        super(pathShape);

        boolean debugMode = WmcApplication.debugMode;
        Resources resources = COMLibApp.getContext().getResources();
        int resId = 0;
        // An unknown contact type is reported and leaves this block with resId still 0, which
        // selects the default bitmap below.
        resolve: {
            TypedArray avatars;
            if (contactType != 0) {
                if (contactType != 1) {
                    ErrorReporter.reportError("Invalid contact type");
                    break resolve;
                }
                avatars = resources.obtainTypedArray(AttributeManager.INSTANCE.getResourceId(2130969100));
            } else {
                avatars = resources.obtainTypedArray(AttributeManager.INSTANCE.getResourceId(2130969045));
            }
            // An empty address takes the first entry. Otherwise the hash picks the entry: for a
            // hash of -7 and five entries, 7 % 5 = 2 selects the third.
            if (TextUtils.isEmpty(address)) {
                resId = avatars.getResourceId(0, 0);
            } else {
                // Pick an avatar from the address hash
                resId = avatars.getResourceId(Math.abs(address.hashCode()) % avatars.length(), 0);
            }
            // The typed array is recycled once its single id has been read.
            avatars.recycle();
        }
        if (-1 == resId) {
            ErrorReporter.reportError("Invalid resource id!");
            return;
        }

        // Obtain bitmap
        Bitmap bitmap;
        if (resId != 0) {
            AvatarBitmapCache cache = AvatarBitmapCache.INSTANCE;
            // The cache keeps one resource id and a weak bitmap. The bitmap is reused only when
            // the id matches and it has not been collected; otherwise it is decoded again and
            // replaces the cached one.
            if (cache.cachedResId == resId && cache.cachedBitmap.get() != null) {
                bitmap = cache.cachedBitmap.get();
            } else {
                bitmap = BitmapFactory.decodeResource(COMLibApp.getContext().getResources(), resId);
                cache.cachedResId = resId;
                cache.cachedBitmap = new WeakReference<>(bitmap);
            }
        } else {
            AvatarBitmapCache cache = AvatarBitmapCache.INSTANCE;
            // The default bitmap is decoded once and then held strongly.
            if (cache.defaultBitmap == null) {
                cache.defaultBitmap = BitmapFactory.decodeResource(COMLibApp.getContext().getResources(),
                        AttributeManager.INSTANCE.getResourceId(2130968748));
            }
            bitmap = cache.defaultBitmap;
        }

        final Matrix matrix = new Matrix();
        // The bitmap is laid over a square of the larger side, centred horizontally and aligned to
        // the top. For bounds 60 wide and 100 high at left 10, the x offset is 10 - 20 = -10.
        final float maxDimension = Math.max(shape.bounds.width(), shape.bounds.height());
        final RectF bounds = shape.bounds;
        matrix.setTranslate(bounds.left - (maxDimension - bounds.width()) / 2F, shape.bounds.top);
        // Without a bitmap the method returns before the paint is created.
        if (bitmap == null) {
            ErrorReporter.reportError("Bitmap cannot be null!");
            return;
        }
        // For example, a 200 by 200 bitmap with a 100 side scales by 0.5 on each axis.
        matrix.preScale(maxDimension / bitmap.getWidth(), maxDimension / bitmap.getHeight());
        // CLAMP repeats the edge pixels wherever the path extends past the bitmap.
        final BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        PathEffect pathEffect = shape.effect;
        // The shape's path effect, such as dashing, is applied only when one is set.
        if (pathEffect != null) {
            paint.setPathEffect(pathEffect);
        }
    }

    @Override
    public void draw(@NonNull final Canvas canvas) {
        // Null when construction ended early, so nothing is drawn.
        if (paint == null) {
            return;
        }
        canvas.drawPath(shape.path, paint);
    }
}
