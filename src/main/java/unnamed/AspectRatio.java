package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Aspect ratio of a crop rect, width to height. A locked ratio keeps its proportions while a corner
 * of the crop rect is dragged.
 */
public class AspectRatio implements Parcelable {

    public final float width;
    public final float height;
    public final boolean locked;

    public AspectRatio(float width, float height, boolean locked) {
        this.width = width;
        this.height = height;
        this.locked = locked;
    }

    /**
     * A preset ratio, locked.
     */
    public AspectRatio(float width, float height) {
        this(width, height, true);
    }

    public float getRatio() {
        return width / height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeFloat(width);
        dest.writeFloat(height);
        dest.writeInt(locked ? 1 : 0);
    }

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel in) {
            return new AspectRatio(in.readFloat(), in.readFloat(), in.readInt() != 0);
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };
}
