/*
 * Parcelable state of one placed image: its path, size, flip, mirror and rotation flags, and a
 * matrix that positions it. The constructor centres the image on the given point by translating it
 * by half its width and height, and translate moves it further while keeping mBounds equal to the
 * image rectangle mapped through the matrix. writeToParcel puts the concrete class name first so
 * CREATOR can rebuild either a FaceComponent or a plain ImageCropItem. The Parcel constructor then
 * reads fields in exactly the order writeToParcel writes them.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.CallSuper;

import com.calmetra.wmc.imagelibrary.components.ImageSize;

public class ImageCropItem implements Parcelable {

    public boolean mCropped;
    public float mCenterY;
    public float mCenterX;
    public boolean mFlipped;
    public int mRotation;
    public String mPath;
    public String mName;
    public ImageSize mImageInfo;
    public ParcelableMatrix mMatrix;
    public RectF mOriginalBounds;
    public RectF mBounds;
    public ParcelablePointF mCenter;
    public boolean mMirrored;
    public String mLabel;
    public float mMaxScale;
    public float mMinScale;

    public ImageCropItem(String path, String name, ImageSize imageInfo, float centerX, float centerY, boolean flipped, int rotation, boolean mirrored, boolean cropped, String label) {
        this.mPath = path;
        this.mName = name;
        this.mImageInfo = imageInfo;
        this.mRotation = rotation;
        this.mFlipped = flipped;
        this.mMirrored = mirrored;
        this.mCropped = cropped;
        this.mLabel = label;

        // Starts as the unmapped image rectangle and is mapped in place two lines below.
        mBounds = new RectF(0, 0, imageInfo.width, imageInfo.height);

        mMatrix = new ParcelableMatrix();
        // E.g. a 200x100 image centred at (500, 300) is translated by (400, 250), so mBounds
        // becomes (400, 250, 600, 350).
        mMatrix.setTranslate(centerX - imageInfo.width * .5f, centerY - imageInfo.height * .5f);
        mMatrix.mapRect(mBounds);
        // Holds the translated top-left corner, (400, 250) in the example above, not the centre
        // point passed in.
        mCenter = new ParcelablePointF(centerX - imageInfo.width * .5f, centerY - imageInfo.height * .5f);
        // Left and top are the centre truncated to whole numbers; right and bottom carry the image
        // width and height.
        mOriginalBounds = new RectF((int)centerX, (int)centerY, imageInfo.width, imageInfo.height);

        mCenterX = centerX;
        mCenterY = centerY;

        mMaxScale = 2f;
        mMinScale = .05f;
    }

    @CallSuper
    public void translate(float x, float y) {
        mMatrix.postTranslate(x, y);
        // Recomputing from the whole matrix, instead of offsetting mBounds, keeps it consistent
        // with every transform the matrix holds.
        mBounds.set(getMappedBounds(mMatrix));
    }

    public RectF getMappedBounds(Matrix matrix) {
        RectF rect = new RectF();

        // A null matrix yields an empty rectangle at the origin.
        if (matrix != null) {
            rect.top = 0;
            rect.bottom = mImageInfo.height;
            rect.left = 0;
            rect.right = mImageInfo.width;

            matrix.mapRect(rect);
        }

        return rect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The class name must come first, because CREATOR reads it before choosing which
        // constructor consumes the rest.
        dest.writeString(getClass().getName());
        CompatUtils.writeBoolean(dest, this.mCropped);
        dest.writeFloat(this.mCenterY);
        dest.writeFloat(this.mCenterX);
        CompatUtils.writeBoolean(dest, this.mFlipped);
        dest.writeInt(this.mRotation);
        dest.writeString(this.mPath);
        dest.writeString(this.mName);
        dest.writeParcelable(this.mImageInfo, flags);
        dest.writeParcelable(this.mMatrix, flags);
        dest.writeParcelable(this.mOriginalBounds, flags);
        dest.writeParcelable(this.mBounds, flags);
        dest.writeParcelable(this.mCenter, flags);
        CompatUtils.writeBoolean(dest, this.mMirrored);
        dest.writeString(this.mLabel);
        dest.writeFloat(this.mMaxScale);
        dest.writeFloat(this.mMinScale);
    }

    public static final Creator<ImageCropItem> CREATOR = new Creator<ImageCropItem>() {
        @Override
        public ImageCropItem createFromParcel(Parcel in) {
            String className = in.readString();
            // Only FaceComponent gets its own constructor; any other name is read as a plain
            // ImageCropItem.
            if (className.equals(FaceComponent.class.getName())) {
                return new FaceComponent(in);
            } else {
                return new ImageCropItem(in);
            }
        }

        @Override
        public ImageCropItem[] newArray(int size) {
            return new ImageCropItem[size];
        }
    };

    /**
     * CREATOR has already consumed the class name, so reading starts at mCropped; any change to
     * the order in writeToParcel must be mirrored here.
     */
    public ImageCropItem(Parcel in) {
        this.mCropped = CompatUtils.readBoolean(in);
        this.mCenterY = in.readFloat();
        this.mCenterX = in.readFloat();
        this.mFlipped = CompatUtils.readBoolean(in);
        this.mRotation = in.readInt();
        this.mPath = in.readString();
        this.mName = in.readString();
        this.mImageInfo = (ImageSize) in.readParcelable(ImageSize.class.getClassLoader());
        this.mMatrix = (ParcelableMatrix) in.readParcelable(ParcelableMatrix.class.getClassLoader());
        this.mOriginalBounds = (RectF) in.readParcelable(RectF.class.getClassLoader());
        this.mBounds = (RectF) in.readParcelable(RectF.class.getClassLoader());
        this.mCenter = (ParcelablePointF) in.readParcelable(ParcelablePointF.class.getClassLoader());
        this.mMirrored = CompatUtils.readBoolean(in);
        this.mLabel = in.readString();
        this.mMaxScale = in.readFloat();
        this.mMinScale = in.readFloat();
    }
}
