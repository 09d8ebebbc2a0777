/*
 * Draws the input bitmap inside a hexagon sized to the output, between primary and secondary
 * layers, onto a new ARGB_8888 bitmap of the requested size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Transforms a {@link Bitmap} into a hexagon.
 */
public class HexagonalTransformation extends ColorDescriptor {

    /**
     * Creates an hexagonal transformation
     */
    public HexagonalTransformation(@NonNull List<DrawableLayer> primaryLayers,
                                    @NonNull List<DrawableLayer> secondaryLayers,
                                    @ColorInt int backgroundColor) {
        super("HexagonalTransformation", primaryLayers, secondaryLayers, backgroundColor);
    }

    @NonNull
    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
                            int outHeight) {
        final PathShape hexagonShape = ShapeFactory.hexagon(outWidth, outHeight);
        // The shader drawer fills the hexagon path with toTransform and uses backgroundColor as
        // given.
        ShaderCanvasDrawer baseDrawable = new ShaderCanvasDrawer(hexagonShape, toTransform, backgroundColor);
        CompositeDrawable drawable = new CompositeDrawable(false);
        drawable.setItems(primaryItems);
        // Items are ordered primary first, then the hexagon, then secondary, so primary items come
        // before the image in the list and secondary items after it.
        ArrayList drawables = CollectionUtils2.singletonArrayList(baseDrawable);
        drawable.items.addAll(drawables);
        drawable.items.addAll(secondaryItems);

        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);

        // The bounds cover the full output, so every item draws into the whole outWidth by
        // outHeight area.
        drawable.setBounds(0, 0, outWidth, outHeight);
        drawable.drawItems(new Canvas(result), false);
        return result;
    }


}
