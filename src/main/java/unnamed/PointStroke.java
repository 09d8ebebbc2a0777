/*
 * Drawable point that keeps its own copy of a Paint's color, stroke width and alpha. When the
 * copied color is fully transparent, the point is drawn in CLEAR mode. applyMatrix moves the
 * point, and the stroke width is multiplied by scale when drawing. writeToParcel and the Parcel
 * constructor save and restore these fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Scalable item for drawing a point.
 */
public class PointStroke extends ScalableItem {
    public MatrixPoint point;
    public int color;
    public float strokeWidth;
    public boolean transparent;
    public int alpha;

    public PointStroke(MatrixPoint point, Paint paint) {
        this.point = point;
        color = paint.getColor();
        strokeWidth = paint.getStrokeWidth();
        // Only the exact TRANSPARENT value (0) sets this. A color with alpha 0 but nonzero RGB
        // does not.
        transparent = color == Color.TRANSPARENT;
        alpha = paint.getAlpha();
    }

    @Override
    public void draw(@NonNull Canvas canvas, @NonNull Context context) {
        Paint paint = new Paint();
        // The stored width is multiplied by scale: a width of 4 at scale 1.5 draws a 6 px point.
        paint.setStrokeWidth(strokeWidth * scale);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        // Set after setColor, because setColor also sets alpha, and this line restores the saved
        // value.
        paint.setAlpha(alpha);

        if (transparent) {
            paint.setColor(Color.TRANSPARENT);
            // CLEAR mode removes existing pixels under the point instead of painting over them.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        canvas.drawPoint(point.x, point.y, paint);
    }

    @Override
    public void applyMatrix(@NonNull Matrix transformMatrix) {
        super.applyMatrix(transformMatrix);
        // The point itself is transformed in addition to whatever the superclass does with the
        // matrix.
        point.mapPoints(transformMatrix);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // scale is written first. The remaining writes must follow the order the Parcel
        // constructor reads them back after super(parcel).
        dest.writeFloat(scale);
        dest.writeParcelable(point, flags);
        dest.writeInt(color);
        dest.writeFloat(strokeWidth);
        CompatUtils.writeBoolean(dest, transparent);
        dest.writeInt(alpha);
    }

    public PointStroke(Parcel parcel) {
        super(parcel);
        // Reads in the same order writeToParcel writes: point, color, strokeWidth, transparent,
        // alpha.
        point = parcel.readParcelable(MatrixPoint.class.getClassLoader());
        color = parcel.readInt();
        strokeWidth = parcel.readFloat();
        transparent = CompatUtils.readBoolean(parcel);
        alpha = parcel.readInt();
    }

    public static final Parcelable.Creator<PointStroke> CREATOR = new Parcelable.Creator<PointStroke>() {

        @Override
        public PointStroke createFromParcel(Parcel source) {
            return new PointStroke(source);
        }

        @Override
        public PointStroke[] newArray(int size) {
            return new PointStroke[size];
        }
    };
}
