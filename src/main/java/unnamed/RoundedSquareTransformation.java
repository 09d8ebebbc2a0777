package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Transformation that draws images into a square. It's possible to decide if the square has rounded
 * corners or is just a square rectangle.
 */
public class RoundedSquareTransformation extends ColorDescriptor {

    /**
     * Bounds of the shape.
     */
    @NonNull
    public final RectF bounds = new RectF();

    /**
     * Flag that decides if the square has rounded corners or just a rectangle.
     */
    public boolean hasRoundedCorners;

    /**
     * Builds an instance of {@link RoundedSquareTransformation}.
     *
     * @param displaySquareWithRoundedCorners flag that defines if the square is displayed with rounded corners or just as a rectangle.
     * @param beforeLayers                    layer to draw behind the transformed Bitmap.
     * @param afterLayers                     layer to draw above the transformed Bitmap.
     * @param bgColor                         color to apply on the background under the transformed Bitmap.
     */
    public RoundedSquareTransformation(
        boolean displaySquareWithRoundedCorners,
        @NonNull List<DrawableLayer> beforeLayers,
        @NonNull List<DrawableLayer> afterLayers,
        @ColorInt int bgColor) {
        super("SquareTransformation", beforeLayers, afterLayers, bgColor);
        this.hasRoundedCorners = displaySquareWithRoundedCorners;
    }

    @NonNull
    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {

        // bounds is a field overwritten on each call. The shape covers the whole output, e.g.
        // 100x100 gives 0,0 to 100,100.
        bounds.set(0, 0, outWidth, outHeight);

        PathShape shapePath = hasRoundedCorners ? ShapeFactory.roundedSquare(bounds) : ShapeFactory.rect(bounds);
        // Creating a new ShaderCanvasDrawer with the given parameters.
        final ShaderCanvasDrawer contentDrawer = new ShaderCanvasDrawer(shapePath, toTransform, backgroundColor);

        // Creating a new CompositeDrawable and adding the required Drawables according to the presentation layers order.
        final CompositeDrawable compositeDrawable = new CompositeDrawable(false);
        // Items are drawn in list order: primaryItems, then the shaped content, then
        // secondaryItems on top.
        compositeDrawable.setItems(primaryItems);
        final ArrayList contentItems = CollectionUtils2.singletonArrayList(contentDrawer);
        compositeDrawable.items.addAll(contentItems);
        compositeDrawable.items.addAll(secondaryItems);

        // Creating the result bitmap.
        Bitmap result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        // The drawable bounds match the output, so every item spans the full result.
        compositeDrawable.setBounds(0, 0, outWidth, outHeight);
        // Drawing the transformed bitmap into the result bitmap.
        compositeDrawable.drawItems(new Canvas(result), false);
        // A new bitmap is returned on every call.
        return result;
    }

    @Override
    public void appendTo(@NonNull StringBuilder builder) {
        super.appendTo(builder);
        // There are no separators, so it reads e.g.
        // Bounds=[0.0,0.0][100.0,100.0]HasRoundedCorners=true. Bounds show the last transform's
        // size.
        builder.append("Bounds=").append(bounds.toShortString());
        builder.append("HasRoundedCorners=").append(hasRoundedCorners);
    }
}
