/*
 * Glide bitmap transformation that draws the source bitmap through a shape built from the output
 * bounds, placed between two lists of drawable layers, onto a new ARGB_8888 bitmap. Every
 * transform call overwrites the bounds field and appendTo prints it, so the description shows the
 * size of the last output.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.util.ArrayList;
import java.util.List;

public class RoundedBitmapTransformation extends ColorDescriptor {
    @NonNull
    public final RectF bounds = new RectF();


    public RoundedBitmapTransformation(@NonNull List<DrawableLayer> primaryItems, @NonNull List<DrawableLayer> secondaryItems, @ColorInt int backgroundColor) {
        super("RoundTransformation", primaryItems, secondaryItems, backgroundColor);
    }

    @Override
    @NonNull
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        this.bounds.set(0.0F, 0.0F, (float)outWidth, (float)outHeight);
        PathShape shape = ShapeFactory.circle(this.bounds);
        ShaderCanvasDrawer shaderCanvasDrawer = new ShaderCanvasDrawer(shape, toTransform, this.backgroundColor);
        CompositeDrawable compositeDrawable = new CompositeDrawable(false);
        // After these steps the composite's item list holds the primary layers, then the drawer
        // for the source bitmap, then the secondary layers.
        compositeDrawable.setItems(this.primaryItems);
        ArrayList shaderItems = CollectionUtils2.singletonArrayList(shaderCanvasDrawer);
        compositeDrawable.items.addAll(shaderItems);
        compositeDrawable.items.addAll(this.secondaryItems);
        Bitmap resultBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        compositeDrawable.setBounds(0, 0, outWidth, outHeight);
        Canvas canvas = new Canvas(resultBitmap);
        compositeDrawable.drawItems(canvas, false);
        return resultBitmap;
    }

    @Override
    public void appendTo(@NonNull StringBuilder builder) {
        super.appendTo(builder);
        // With an output of 120 by 80, for example, this appends "Bounds=[0.0,0.0][120.0,80.0]".
        builder.append("Bounds=");
        builder.append(this.bounds.toShortString());
    }
}
