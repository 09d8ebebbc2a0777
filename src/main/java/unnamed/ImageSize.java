/*
 * Holds an image width and height that can be built from two numbers, a Bitmap or a View, then
 * compared, hashed, printed, turned into a RectF and passed through a Parcel.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Provides information about dimensions of an image
 */
public final class ImageSize implements Comparable, Parcelable {

    /**
     * Reads width then height, the order writeToParcel writes them; reading them the other way
     * round would swap the two.
     */
    public static final Creator<ImageSize> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            ImageSize img = new ImageSize();
            img.width = in.readInt();
            img.height = in.readInt();
            return img;
        }

        @Override
        public Object[] newArray(int size) {
            return new ImageSize[size];
        }
    };

    public int width;
    public int height;

    public ImageSize() {
    }

    /**
     * Represents size of a bitmap.
     *
     * @param width  image width
     * @param height image height
     */
    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * A null bitmap gives 0x0, which isValid reports as invalid.
     */
    public ImageSize(Bitmap bm) {
        if (bm != null) {
            this.width = bm.getWidth();
            this.height = bm.getHeight();
        } else {
            this.width = 0;
            this.height = 0;
        }

    }

    /**
     * A null view, or one not yet laid out, gives zero sizes.
     */
    public ImageSize(View view) {
        if (view != null) {
            this.width = view.getWidth();
            this.height = view.getHeight();
        } else {
            this.width = 0;
            this.height = 0;
        }

    }

    @Override
    public int compareTo(Object obj) {
        ImageSize another = (ImageSize) obj;
        // Ordering uses width only: 100x50 and 100x80 compare as 0 although equals says they
        // differ.
        return this.width - another.width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            if (obj instanceof ImageSize) {
                ImageSize other = (ImageSize) obj;
                if (this.width == other.width && this.height == other.height) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Mixes the height with the width whose 16-bit halves are swapped.
     */
    @Override
    public int hashCode() {
        // Example: 1x2 gives (1 << 16) ^ 2 = 65538.
        return this.height ^ (this.width << 16 | this.width >>> 16);
    }

    public boolean isValid() {
        // Both sides must be positive; 0x100 is invalid.
        return this.width > 0 && this.height > 0;
    }

    @Override
    public String toString() {
        // Example: width 640 and height 480 print as 640x480.
        return this.width + "x" + this.height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Converts ImageSize to RectF
     */
    public RectF toRectF() {
        return new RectF(0.0F, 0.0F, (float) this.width, (float) this.height);
    }
}
