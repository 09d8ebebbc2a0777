/*
 * Keeps an image Matrix together with values derived from it and a tracked rectangle. The derived
 * values are its nine entries, scale and rotation. The rectangle is four corner points and a
 * centre, each also mapped through the matrix. updateFromMatrix rebuilds every derived value after
 * the matrix changes, and setMatrix and copyFrom both go through it. Instances can wrap a matrix,
 * copy another instance in depth, or come back from a Parcel whose field order must match
 * writeToParcel.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImageTransformState implements Parcelable {
    /**
     * The nine Matrix entries, refreshed by updateFromMatrix.
     */
    public final float[] values;
    public float translateY;
    public final Matrix matrix;
    /**
     * Four corners as x,y pairs, which is why the wrapping constructor gives it eight floats;
     * mappedPoints holds the same corners mapped through the matrix.
     */
    public float[] points;
    public float rotation;
    public float translateX;
    public float scale;
    public float[] center;

    public final float[] mappedPoints;
    public final float[] mappedCenter;

    /**
     * Reads the fields in exactly the order writeToParcel writes them and rebuilds the matrix from
     * values. Scale and rotation are taken from the parcel rather than recomputed.
     */
    public ImageTransformState(@NonNull Parcel in) {
        this.values = in.createFloatArray();
        this.matrix = new Matrix();
        this.matrix.setValues(this.values);
        this.mappedPoints = in.createFloatArray();
        this.mappedCenter = in.createFloatArray();
        this.points = in.createFloatArray();
        this.center = in.createFloatArray();
        this.translateX = in.readFloat();
        this.translateY = in.readFloat();
        this.scale = in.readFloat();
        this.rotation = in.readFloat();
    }

    /**
     * Keeps the caller's Matrix object itself, so later setMatrix calls also change the caller's
     * matrix. Points and centre start at zero until setBounds.
     */
    public ImageTransformState(@NonNull Matrix targetMatrix) {
        this.matrix = targetMatrix;
        this.values = new float[9];
        this.matrix.getValues(this.values);
        this.scale = MatrixScaleHelper.getScale(this.values);
        this.rotation = MatrixScaleHelper.getRotation(this.values);
        this.mappedPoints = new float[8];
        this.mappedCenter = new float[2];
        this.points = new float[8];
        this.center = new float[2];
        this.translateX = 0;
        this.translateY = 0;
    }

    /**
     * Copies in depth: arrays are cloned and the matrix is duplicated, so neither instance changes
     * the other.
     */
    public ImageTransformState(@NonNull ImageTransformState other) {
        this.values = other.values.clone();
        this.mappedPoints = other.mappedPoints.clone();
        this.mappedCenter = other.mappedCenter.clone();
        this.points = other.points.clone();
        this.center = other.center.clone();
        this.matrix = new Matrix(other.matrix);
        this.translateX = other.translateX;
        this.translateY = other.translateY;
        this.scale = other.scale;
        this.rotation = other.rotation;
    }

    public final void updateFromMatrix() {
        this.matrix.getValues(this.values);
        this.scale = MatrixScaleHelper.getScale(this.values);
        this.rotation = MatrixScaleHelper.getRotation(this.values);
        // Maps the current points and centre through the matrix into the mapped arrays.
        this.matrix.mapPoints(this.mappedPoints, this.points);
        this.matrix.mapPoints(this.mappedCenter, this.center);
    }

    public void copyFrom(@NonNull ImageTransformState other) {
        // Points and centre are replaced before setMatrix, so the mapping inside it uses the new
        // values. The other matrix's entries are copied into this matrix, not shared.
        this.points = other.points.clone();
        this.center = other.center.clone();
        this.translateX = other.translateX;
        this.translateY = other.translateY;
        this.setMatrix(other.matrix);
    }

    public void setMatrix(@Nullable Matrix newMatrix) {
        // Matrix.set(null) resets this matrix to identity.
        this.matrix.set(newMatrix);
        this.updateFromMatrix();
    }

    /**
     * Replaces the rectangle but leaves the mapped arrays stale until updateFromMatrix or
     * setMatrix runs. For example, rect (0, 0, 100, 50) gives centre {50, 25}.
     */
    public void setBounds(@NonNull RectF rectF) {
        this.points = RectUtils.toCornerArray(rectF);
        this.center = new float[]{rectF.centerX(), rectF.centerY()};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The write order here is the read order of the Parcel constructor.
        dest.writeFloatArray(this.values);
        dest.writeFloatArray(this.mappedPoints);
        dest.writeFloatArray(this.mappedCenter);
        dest.writeFloatArray(this.points);
        dest.writeFloatArray(this.center);
        dest.writeFloat(this.translateX);
        dest.writeFloat(this.translateY);
        dest.writeFloat(this.scale);
        dest.writeFloat(this.rotation);
    }

    public static final Creator<ImageTransformState> CREATOR = new Creator<ImageTransformState>() {
        @Override
        public ImageTransformState createFromParcel(Parcel source) {
            return new ImageTransformState(source);
        }

        @Override
        public ImageTransformState[] newArray(int size) {
            return new ImageTransformState[size];
        }
    };
}
