/*
 * Fills a path shape with a bitmap. The constructor picks the bitmap: the given drawable resource,
 * or the themed placeholder when the id is 0, reusing the entries held in AvatarBitmapCache. It
 * then builds a clamped BitmapShader scaled to a square over the shape's bounds and puts it on an
 * anti-aliased, filtering Paint. draw only paints the shape's path with that paint. The shader
 * matrix is fixed from the bounds at construction, so later changes to the bounds are not
 * reflected.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import java.lang.ref.WeakReference;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

/**
 * Class responsible for drawing a bitmap in the background of a {@link PathShape}
 */
public final class BitmapShaderDrawable extends DrawableLayer {
    public Paint paint;

    public BitmapShaderDrawable(@NonNull PathShape shape, int resourceId)
    {
        super(shape);

        Bitmap bitmap;
        BitmapShader shader;

        if(resourceId != 0)
        {
            AvatarBitmapCache imageBitmap = AvatarBitmapCache.INSTANCE;
            // The cache holds one resource id through a weak reference. A hit needs both the same
            // id and a bitmap that has not been collected. Otherwise the resource is decoded again
            // and replaces the entry.
            Bitmap cached = imageBitmap.cachedResId == resourceId ? imageBitmap.cachedBitmap.get() : null;
            if(cached != null)
            {
                bitmap = cached;
            }
            else
            {
                bitmap = BitmapFactory.decodeResource(COMLibApp.getContext().getResources(), resourceId);
                imageBitmap.cachedResId = resourceId;
                imageBitmap.cachedBitmap = new WeakReference<>(bitmap);
            }
        }
        else
        {
            AvatarBitmapCache defaultImageBitmap = AvatarBitmapCache.INSTANCE;
            if(defaultImageBitmap.defaultBitmap == null)
            {
                // The placeholder is held by a plain field, so it is decoded only on first use,
                // from the resource the current theme attribute resolves to.
                defaultImageBitmap.defaultBitmap =
                    BitmapFactory.decodeResource(COMLibApp.getContext().getResources(), AttributeManager.INSTANCE.getResourceId(R.attr.wbSingleChatImagePlaceholder));
            }
            bitmap = defaultImageBitmap.defaultBitmap;
        }

        Matrix mMatrix = new Matrix();
        // Worked example: bounds 60 wide and 100 high give maxDimension 100. The translation moves
        // left by (100 - 60) / 2 = 20, centring the square horizontally, while it stays aligned to
        // the top.
        float maxDimension = Math.max( this.shape.bounds.width(), this.shape.bounds.height() );
        mMatrix.setTranslate( this.shape.bounds.left - ( maxDimension - this.shape.bounds.width()) / 2.0f, this.shape.bounds.top);
        // preScale is applied to bitmap coordinates before the translation. Each axis is scaled on
        // its own, so a non-square bitmap is stretched to fill the square.
        mMatrix.preScale(maxDimension / bitmap.getWidth(), maxDimension / bitmap.getHeight());

        // CLAMP repeats the edge pixels beyond the bitmap, which matters only where the path
        // reaches past the square.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mMatrix);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);

        if (this.shape.effect != null) {
            paint.setPathEffect(this.shape.effect);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas)
    {
        canvas.drawPath(shape.path, paint);
    }
}
