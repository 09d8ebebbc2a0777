/*
 * Lets an Android Matrix cross a Parcel by flattening it to its nine float values and rebuilding
 * it from them.
 */
package unnamed;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Parcelable {@link Matrix} that is written to and read from a parcel as its nine values.
 */
public class ParcelableMatrix extends Matrix implements Parcelable {

  public static final Creator<ParcelableMatrix> CREATOR =
      new Creator<ParcelableMatrix>() {
        @Override
        public ParcelableMatrix createFromParcel(Parcel parcel) {
          return new ParcelableMatrix(parcel);
        }

        @Override
        public ParcelableMatrix[] newArray(int size) {
          return new ParcelableMatrix[size];
        }
      };

  public ParcelableMatrix() {}

  public ParcelableMatrix(Parcel parcel) {
    float[] matrix = new float[9];
    // readFloatArray needs an array of the written length; writeToParcel always writes exactly
    // nine values in getValues order.
    parcel.readFloatArray(matrix);
    setValues(matrix);
  }

  public ParcelableMatrix(Matrix src) {
    super(src);
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so there are no content flags.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    float[] matrix = new float[9];
    getValues(matrix);
    parcel.writeFloatArray(matrix);
  }
}
