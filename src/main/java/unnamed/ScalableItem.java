package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

/**
 * An item that can be drawn on a canvas and scaled by a matrix.
 */
@SuppressWarnings({"DeprecatedIsStillUsed", "unused"})
public abstract class ScalableItem implements Parcelable {

    /**
     * The scale applied against the original draw.
     */
    public float scale;

    public ScalableItem() {
        // Starts at 1, meaning drawn at original size.
        this.scale = 1F;
    }

    /**
     * Draw the item into the given canvas.
     *
     * @param canvas The canvas into the item should be drawn.
     */
    public abstract void draw(@NonNull Canvas canvas, @NonNull Context context);

    /**
     * Apply the scale of the given transformation to the item.
     *
     * @param matrix The transformation matrix.
     */
    @CallSuper
    public void applyMatrix(@NonNull Matrix matrix) {
        final float[] values = new float[9];
        matrix.getValues(values);
        final float scale = MatrixScaleHelper.getScale(values);
        // Scale builds up across calls: applying a matrix with scale 2 twice gives 4.
        this.scale *= scale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    @CallSuper
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Subclasses calling super write scale first, and the Parcel constructor must read fields
        // in this same order.
        dest.writeFloat(scale);
    }

    public ScalableItem(@NonNull Parcel parcel) {
        // Reads scale first, matching the order used by writeToParcel.
        scale = parcel.readFloat();
    }
}
