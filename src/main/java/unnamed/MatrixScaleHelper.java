package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * Reads the scale and rotation out of a matrix (or its nine values), and fits one rectangle into
 * another.
 */
public final class MatrixScaleHelper {

    private MatrixScaleHelper() {
    }

    /**
     * The uniform scale of the matrix: the length of its transformed x axis.
     */
    public static float getScale(@NonNull float[] values) {
        final float scaleX = values[Matrix.MSCALE_X];
        final float skewY = values[Matrix.MSKEW_Y];
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    public static float getScale(@NonNull Matrix matrix) {
        final float[] values = new float[9];
        matrix.getValues(values);
        return getScale(values);
    }

    /**
     * The rotation of the matrix in degrees, as given to {@link Matrix#postRotate(float)}.
     */
    public static float getRotation(@NonNull float[] values) {
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    /**
     * Sets the matrix so that source is scaled, keeping its aspect ratio, to fit inside
     * destination, centered.
     */
    public static void fitRectToRect(@NonNull Matrix matrix, @NonNull RectF source, @NonNull RectF destination) {
        matrix.setRectToRect(source, destination, Matrix.ScaleToFit.CENTER);
    }
}
