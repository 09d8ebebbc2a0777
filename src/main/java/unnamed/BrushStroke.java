package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a shared brush item that can be transferred to any device in a call
 */
public class BrushStroke extends ScalableItem {

    /**
     * A {@link List} of {@link Matrix} used to specify the position of every point that belongs to
     * this {@link BrushStroke}
     */
    public List<ParcelableMatrix> matrices;

    /**
     * The resources that compose this brush: a normal and an active icon and an enabled state
     */
    public BrushSpec brushSpec;

    /**
     * The color to be consider in case the brush is tinted
     */
    @ColorInt
    public int color;

    /**
     * The alpha to be consider for every brush stroke
     */
    public int alpha;

    /**
     * The {@link Paint} to be used when drawing this matrix into a {@link Canvas}
     */
    public Paint paint;

    /**
     * The spacing of this brush stroke
     */
    public int spacing;

    /**
     * A flag that indicates if the brush is tinted or not
     */
    public boolean tinted;

    /**
     * Create a BrushStroke
     *
     * @param matrices A {@link List} of {@link Matrix} for positioning this matrix
     * @param brushSpec The specification for this brush
     * @param color The color that should be consider for this {@link BrushStroke}
     * @param alpha The alpha to be applied for this {@link BrushStroke}
     * @param spacing The spacing inside this brush stroke
     * @param tinted If the brush is tinted or not
     */
    public BrushStroke(
        @NonNull List<ParcelableMatrix> matrices,
        @NonNull BrushSpec brushSpec,
        @ColorInt int color,
        int alpha,
        int spacing,
        boolean tinted) {

        // Only the list is copied. The ParcelableMatrix objects are shared with the caller, so
        // applyMatrix changes them for the caller too.
        this.matrices = new ArrayList<>(matrices);
        this.brushSpec = brushSpec;

        this.color = color;
        this.alpha = alpha;
        this.spacing = spacing;
        this.tinted = tinted;

        // Alpha is applied to this paint once. Changing the alpha field later does not update it.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(this.alpha);
    }

    /**
     * Create a {@link Bitmap} to be used as a brush for drawing in the screen
     *
     * @param context The context where this operation should be performed
     * @param iconResources The {@link BrushSpec} of the brush
     * @param colorToBeApplied The color that should be consider in case the brush is tinted
     * @param tinted If the brush is tinted or not
     * @return The brush as a {@link Bitmap}
     */
    @Nullable
    public static Bitmap createBrushBitmap(
        @NonNull Context context,
        @NonNull BrushSpec iconResources,
        @ColorInt int colorToBeApplied,
        boolean tinted) {

        Resources resources = context.getResources();
        // Each call decodes a new bitmap; nothing is cached between draws.
        Bitmap createdBitmap = BitmapFactory.decodeResource(resources, iconResources.normalIconRes);

        // A missing or undecodable normal icon yields null, which draw logs and skips.
        if (createdBitmap == null) {
            return null;
        }

        // If the brush is disabled we should just consider the normalIcon and just return it
        if (!iconResources.enabled) {

            // If is not tinted we just return it
            if (!tinted) {
                return createdBitmap;
            }

            // If the brush is tinted then we need to get the actual active brush
            // and convert it into a bitmap
            Bitmap overlaidBitmap = overlayBitmap(resources, createdBitmap, iconResources.activeIconRes, null);

            // overlayBitmap recycles createdBitmap only when it succeeds, so falling back to
            // createdBitmap on null is valid.
            return (overlaidBitmap != null) ? overlaidBitmap : createdBitmap;
        } else {

            Paint colorFilterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            colorFilterPaint.setColor(colorToBeApplied);
            // SRC_IN keeps each pixel's alpha from the icon and replaces its colour, so the icon's
            // shape is filled with colorToBeApplied.
            colorFilterPaint.setColorFilter(new PorterDuffColorFilter(colorToBeApplied, PorterDuff.Mode.SRC_IN));
            Canvas canvas;

            if (tinted) {
                // If the image is tinted and it's active we should just apply the color filter into the activeIcon and return it
                if (iconResources.activeIconRes != 0) {

                    // When the brush is tinted and enabled, the normal icon is drawn
                    // colour-filtered over the active icon.
                    Bitmap activeBitmap =
                        overlayBitmap(resources, createdBitmap,
                            iconResources.activeIconRes, colorFilterPaint);

                    // On null the normal bitmap is still intact, so the generic path below can
                    // reuse it.
                    if (activeBitmap != null) {
                        return activeBitmap;
                    }
                }
            }

            // If the image is not tinted or the activeIcon was not loaded then we need to apply the color filter
            // into the already created bitmap and return it
            Bitmap bitmapResult = Bitmap.createBitmap(
                createdBitmap.getWidth(), createdBitmap.getHeight(), createdBitmap.getConfig());

            // The new bitmap has the source's size and config and is mutable, which Canvas
            // requires.
            canvas = new Canvas(bitmapResult);
            canvas.drawBitmap(createdBitmap, 0, 0, colorFilterPaint);

            // The source is no longer needed once it is drawn; only bitmapResult is returned.
            createdBitmap.recycle();

            return bitmapResult;
        }
    }

    /**
     * Overlay a {@link Bitmap} into another one
     * @param resources The {@link Resources} associated to the given {@link Bitmap}'s
     * @param primaryBitmap The {@link Bitmap} that will be drawn into the decoded secondary bitmap
     * @param secondaryBitmapId The {@link Bitmap} ID that will be decoded and used as the base
     * @param paint The paint to be used in the drawing process
     * @return A {@link Bitmap} that contains both bitmaps, or {@code null} if the secondary one can't be loaded
     */
    @Nullable
    public static Bitmap overlayBitmap(
        @NonNull Resources resources,
        @NonNull Bitmap primaryBitmap,
        @DrawableRes int secondaryBitmapId,
        @Nullable Paint paint) {

        // 0 means there is no secondary icon. Returning before any decoding leaves primaryBitmap
        // unrecycled for the caller's fallback.
        if (secondaryBitmapId == 0) {
            return null;
        }

        Bitmap secondaryBitmap = BitmapFactory.decodeResource(resources, secondaryBitmapId);

        if (secondaryBitmap == null) {
            return null;
        }

        // A decoded resource may be immutable, and Canvas needs a mutable bitmap, so a mutable
        // ARGB_8888 copy is used. The secondary's size, not the primary's, sets the result size.
        Bitmap result = secondaryBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);

        canvas.drawBitmap(primaryBitmap, 0, 0, paint);
        // Both inputs are recycled here. Callers must not use primaryBitmap after a non-null
        // return.
        primaryBitmap.recycle();
        secondaryBitmap.recycle();

        return result;
    }

    @Override
    public void draw(@NonNull Canvas canvas, @NonNull Context context) {

        // The brush bitmap is rebuilt on every draw from the current brushSpec, color and tinted
        // values.
        Bitmap brushBitmap = createBrushBitmap(context, brushSpec, color, tinted);

        if (brushBitmap == null) {

            UiLog.debug("Brush", "drawToCanvas", "Invalid image found");

            return;
        }

        // Draw all matrices in the given canvas
        for (ParcelableMatrix matrix : matrices) {
            // Each matrix places one stamp of the same bitmap. An empty list draws nothing.
            canvas.drawBitmap(brushBitmap, matrix, paint);
        }
    }

    @Override
    public void applyMatrix(@NonNull Matrix matrix) {
        super.applyMatrix(matrix);

        for (ParcelableMatrix parcelableMatrix : matrices) {
            // postConcat applies matrix after each point's existing transform, in place.
            parcelableMatrix.postConcat(matrix);
        }
    }

    @Override
    public void writeToParcel(@NonNull Parcel out, int flags) {
        // scale comes first. After it, the fields are written in the same order the Parcel
        // constructor reads them after super(in).
        out.writeFloat(scale);
        out.writeTypedList(matrices);
        out.writeParcelable(brushSpec, 0);
        out.writeInt(color);
        out.writeInt(alpha);
        out.writeInt(spacing);
        CompatUtils.writeBoolean(out, tinted);
    }

    /**
     * this field is needed for Android to be able to create new objects, individually or as arrays.
     */
    public static final Parcelable.Creator<BrushStroke> CREATOR =
        new Parcelable.Creator<BrushStroke>() {

            @Override
            public BrushStroke createFromParcel(Parcel in) {
                return new BrushStroke(in);
            }

            @Override
            public BrushStroke[] newArray(int size) {
                return new BrushStroke[size];
            }
    };

    /**
     * Create the {@link BrushStroke} from {@link Parcel}
     *
     * @param in The {@link Parcel} to be used in the deserialization
     */
    public BrushStroke(@NonNull Parcel in) {

        super(in);
        matrices = in.createTypedArrayList(ParcelableMatrix.CREATOR);
        // An absent list is replaced so draw and applyMatrix can iterate without a null check.
        if (matrices == null) {
            matrices = new ArrayList<>();
        }

        brushSpec = in.readParcelable(BrushSpec.class.getClassLoader());
        color = in.readInt();
        alpha = in.readInt();
        spacing = in.readInt();
        tinted = CompatUtils.readBoolean(in);

        // Paint is not parcelled; it is rebuilt from the restored alpha.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(alpha);
    }
}
