/*
 * Holds a mutable 2D float point that an Android Matrix can transform in place and that can be
 * written to and read from a Parcel.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Represents a point that can be mapped through a matrix.
 */
public class MatrixPoint implements Parcelable{
	public float x;
	public float y;

	public MatrixPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void mapPoints(@NonNull Matrix matrix) {
		// Matrix.mapPoints works on x,y pairs in an array, so the point is copied in, transformed
		// and written back.
		float[] points = {x, y};
		matrix.mapPoints(points);
		x = points[0];
		y = points[1];
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		}
		if(o == null || MatrixPoint.class != o.getClass()) {
			return false;
		}
		MatrixPoint matrixPoint = (MatrixPoint) o;
		// Float.compare makes NaN equal to NaN and keeps 0.0 and -0.0 apart.
		if(Float.compare(matrixPoint.x, x) != 0) {
			return false;
		}
		if(Float.compare(matrixPoint.y, y) != 0) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Both +0.0 and -0.0 compare equal to +0.0f here, so both hash as 0.
		int result = (x != +0.0f ? Float.floatToIntBits(x) : 0);
		result = 31 * result + (y != +0.0f ? Float.floatToIntBits(y) : 0);
		return result;
	}

	@Override
	public String toString() {
		return "{" +
				"" + x +
				"," + y +
				"}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the private Parcel constructor, which reads x and then y.
		dest.writeFloat(x);
		dest.writeFloat(y);
	}

	public static final Parcelable.Creator<MatrixPoint> CREATOR = new Parcelable.Creator<MatrixPoint>() {
		@Override
		public MatrixPoint createFromParcel(Parcel in) {
			return new MatrixPoint(in);
		}

		@Override
		public MatrixPoint[] newArray(int size) {
			return new MatrixPoint[size];
		}
	};

	private MatrixPoint(Parcel in) {
		x = in.readFloat();
		y = in.readFloat();
	}
}
