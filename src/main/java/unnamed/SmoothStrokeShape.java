package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Class that holds data about a shape that was drawn with a smooth line
 */
public class SmoothStrokeShape extends ScalableItem {

    /**
     * List of points to be displayed
     */
    public ArrayList<MatrixPoint> points;

    /**
     * Used color to lay down strokes
     */
    public int color;

    /**
     * Width of the stroke that lays down path
     */
    public float strokeWidth;

    /**
     * Defines if this shape erases what is below it, which is the case when its color is transparent
     */
    public boolean erase;

    /**
     * Alpha used for the current paint
     */
    public int alpha;

    /**
     * Creates a new instance for a smooth stroke shape
     *
     * @param points List of points to draw
     * @param paint  paint properties used to draw
     */
    public SmoothStrokeShape(@NonNull ArrayList<MatrixPoint> points, @NonNull Paint paint) {
        // The list is kept as given, not copied, so applyMatrix changes the caller's points.
        this.points = points;
        this.color = paint.getColor();
        this.strokeWidth = paint.getStrokeWidth();
        // A fully transparent color turns this shape into an eraser.
        this.erase = color == Color.TRANSPARENT;
        this.alpha = paint.getAlpha();
        scale = 1.0F;
    }

    @Override
    public void draw(@NonNull Canvas canvas, @NonNull Context context) {
        Paint paint = new Paint();
        // The stroke width grows with scale. For example, width 4 at scale 1.5 draws 6 pixels
        // wide.
        paint.setStrokeWidth(strokeWidth * scale);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setAlpha(alpha);

        // Eraser strokes clear the pixels under them rather than painting.
        if (erase) {
            paint.setColor(Color.TRANSPARENT);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        Path path = new Path();

        // Requires at least one point.
        MatrixPoint p1 = points.get(0);
        path.moveTo(p1.x, p1.y);

        // Each step curves to the midpoint between the previous point and the current one. Every
        // point after the first is visited, and the path then ends with a straight line to the
        // last point.
        for (int i = 1; i < points.size(); i++) {
            MatrixPoint p2 = points.get(i);

            float midX = (p1.x + p2.x) / 2;
            float midY = (p1.y + p2.y) / 2;

            path.quadTo(p1.x, p1.y, midX, midY);

            p1 = p2;
        }

        path.lineTo(p1.x, p1.y);

        canvas.drawPath(path, paint);
    }

    @Override
    public void applyMatrix(@NonNull Matrix matrix) {
        super.applyMatrix(matrix);

        for (MatrixPoint point : points) {
            point.mapPoints(matrix);
        }
    }

    @Override
    public void writeToParcel(@NonNull Parcel out, int flags) {
        out.writeFloat(scale);
        out.writeList(points);
        out.writeInt(color);
        out.writeFloat(strokeWidth);
        CompatUtils.writeBoolean(out, erase);
        out.writeInt(alpha);
        out.writeFloat(scale);
    }

    /**
     * Fields must be read in the same order writeToParcel writes them.
     */
    public SmoothStrokeShape(@NonNull Parcel in) {
        super(in);

        points = new ArrayList<>();
        in.readList(points, MatrixPoint.class.getClassLoader());
        color = in.readInt();
        strokeWidth = in.readFloat();
        erase = CompatUtils.readBoolean(in);
        alpha = in.readInt();
        scale = in.readFloat();
    }

    public static final Parcelable.Creator<SmoothStrokeShape> CREATOR = new Parcelable.Creator<SmoothStrokeShape>() {

        public SmoothStrokeShape createFromParcel(Parcel in) {
            return new SmoothStrokeShape(in);
        }

        public SmoothStrokeShape[] newArray(int size) {
            return new SmoothStrokeShape[size];
        }
    };
}
