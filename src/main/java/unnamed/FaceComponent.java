/*
 * Crop item for a face sticker. The constructor sizes the face at 250 scaled by the sticker's
 * faceScale and sets up the paints and a fresh matrix. translate moves the item through the
 * inherited mMatrix while limiting how far its mapped center may drift from a fixed center point.
 * Mapped bounds always come from imageBounds passed through a matrix, and translate refreshes the
 * inherited mBounds after each move. Instances cross process boundaries as Parcelables:
 * writeToParcel appends fields after the parent's data, and the Parcel constructor must read them
 * back in the same order.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.calmetra.wmc.imagelibrary.components.ImageSize;

/**
 * An {@link ImageCropItem} for a face whose movement is kept within a tenth of the image size around a center point.
 */
public class FaceComponent extends ImageCropItem
{
    /**
     * Android requires this static creator to rebuild instances from a Parcel; it hands each
     * parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator<FaceComponent> CREATOR = new Parcelable.Creator() {
        public FaceComponent createFromParcel(Parcel in) {
            return new FaceComponent(in);
        }

        public FaceComponent[] newArray(int size) {
            return new FaceComponent[size];
        }
    };
    /**
     * Static, so every instance shares one stroke paint, and each initPaints call replaces it for
     * all of them.
     */
    public static Paint strokePaint;
    public final ImageSize imageBounds;
    public PointF center;
    public ImageEditState faceData;
    public SelfieSticker ratio;
    public Paint fillPaint;
    public Paint maskPaint;
    public int height;
    public int width;
    public Matrix matrix;
    public ParcelableMatrix state;

    public FaceComponent(String sourceFilePath, String cropFilePath, ImageSize sourceImageSize, float pivotX, float pivotY, boolean useAltCamera, int rotDegress, boolean flipHorizontally,
                         boolean anam, SelfieSticker ratio, ImageEditState faceData, String sourceImageUri, PointF center, ImageSize imageBounds) {

        super(sourceFilePath, null, sourceImageSize, pivotX, pivotY, useAltCamera, rotDegress, flipHorizontally, anam, sourceImageUri);

        this.width = 250;
        this.height = 250;
        this.faceData = faceData;
        this.center = center;
        this.imageBounds = imageBounds;
        this.ratio = ratio;

        //set the final width and height in relation to the scale of the face
        int mWidthHeight = (int) ((double) this.width * (double) ratio.faceScale);
        // Example: faceScale 0.5 gives 125.0, so the face is 125 by 125; the int cast truncates,
        // so 0.333 gives 83.25 and then 83. A null ratio throws here.
        this.width = mWidthHeight;
        this.height = mWidthHeight;

        //create the state matrix, which is written to the parcel
        this.state = new ParcelableMatrix();

        //init the paints and the matrix
        this.initPaints();

    }

    @Override
    public void translate(float xDelta, float yDelta)
    {
        // Starts from the full imageBounds rectangle and maps it through the current transform,
        // which gives where the face sits now.
        RectF bounds = new RectF(0, 0, imageBounds.width, imageBounds.height);

        Matrix tempMatrix = new Matrix(mMatrix);
        tempMatrix.mapRect(bounds);
        UiLog.d("FaceComponent", "moveImageComponent", "TOUCHED initial xDelta=" + xDelta + " yDelta=" + yDelta);

        //keep the bounds center within a tenth of the image size from the center point
        if (bounds.centerX() - center.x + xDelta > (mImageInfo.width * 0.10F) ||
                (bounds.centerX() - center.x + xDelta) < -(mImageInfo.width * 0.10F)) {
            // Replaces the delta so the center lands exactly on the nearer allowed edge. Example:
            // a width of 1000 gives a limit of 100; with the center 80 to the right of center.x
            // and xDelta 50, the sum 130 exceeds 100, so xDelta becomes -(80 - 100) = 20 and the
            // center ends at +100. The int cast drops any fraction.
            xDelta =
                    (int) ((xDelta < 0 && (bounds.centerX() - center.x) <= 0) ? -((bounds.centerX() - center.x) + (mImageInfo.width * 0.10F)) :
                            (xDelta < 0 && (bounds.centerX() - center.x + xDelta) >= 0) ? -((bounds.centerX() - center.x) - (mImageInfo.width * 0.10F)) :
                                    (xDelta > 0 && (bounds.centerX() - center.x + xDelta) >= 0) ? -((bounds.centerX() - center.x) - (mImageInfo.width * 0.10F)) :
                                            -((bounds.centerX() - center.x) + (mImageInfo.width * 0.10F))
                    );
        }
        // The same clamp on the vertical axis, using the height of mImageInfo rather than
        // imageBounds.
        if (bounds.centerY() - center.y + yDelta > (mImageInfo.height * 0.10F) ||
                (bounds.centerY() - center.y + yDelta) < -(mImageInfo.height * 0.10F)) {
            yDelta =
                    (int) ((yDelta < 0 && (bounds.centerY() - center.y) <= 0) ? -((bounds.centerY() - center.y) + (mImageInfo.height * 0.10F)) :
                            (yDelta < 0 && (bounds.centerY() - center.y + yDelta) >= 0) ? -((bounds.centerY() - center.y) - (mImageInfo.height * 0.10F)) :
                                    (yDelta > 0 && (bounds.centerY() - center.y + yDelta) >= 0) ? -((bounds.centerY() - center.y) - (mImageInfo.height * 0.10F)) :
                                            -((bounds.centerY() - center.y) + (mImageInfo.height * 0.10F))
                    );
        }
        // Applies the clamped move, then recomputes mBounds from the updated matrix so the two
        // stay in step.
        mMatrix.postTranslate(xDelta, yDelta);
        mBounds.set(getMappedBounds(mMatrix));

    }

    @Override
    public RectF getMappedBounds(Matrix matrix)
    {
        RectF bounds = new RectF();
        // A null matrix yields an empty rectangle at the origin instead of failing.
        if (matrix != null) {
            bounds.top = 0;
            bounds.bottom = imageBounds.height;
            bounds.left = 0;
            bounds.right = imageBounds.width;
            matrix.mapRect(bounds);
        }

        return bounds;
    }

    /**
     * Initialise the {@link Paint}s and the matrix.
     */
    public final void initPaints()
    {
        this.fillPaint = new Paint();

        this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps destination pixels only where this paint draws opaque source, so shapes
        // drawn with it cut out what is already on the canvas.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskPaint.setFilterBitmap(false);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        this.matrix = new Matrix();
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // The parent's data goes first, then the fields in a fixed order that the Parcel
        // constructor reads back one for one; a change to either side needs the same change on the
        // other.
        super.writeToParcel(out, flags);
        out.writeInt(this.width);
        out.writeInt(this.height);
        out.writeParcelable(this.imageBounds, flags);
        out.writeParcelable(this.center, flags);
        out.writeParcelable(this.ratio, flags);
        out.writeParcelable(this.state, flags);
    }

    public FaceComponent(Parcel in)
    {
        super(in);
        this.width = in.readInt();
        this.height = in.readInt();
        this.imageBounds = in.readParcelable(ImageSize.class.getClassLoader());
        this.center = in.readParcelable(PointF.class.getClassLoader());
        this.ratio = in.readParcelable(SelfieSticker.class.getClassLoader());
        this.state = in.readParcelable(ParcelableMatrix.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
