package com.calmetra.wmc.imagelibrary.transformations.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

import unnamed.Cancellable;
import unnamed.CompatUtils;
import unnamed.CropScrollParams;
import unnamed.CropScrollRunnable;
import unnamed.ImageTransformState;
import unnamed.Offset;
import unnamed.RectUtils;
import unnamed.ScaledBitmapDrawable;

/**
 * Image view that keeps a crop rectangle covered by the image. Zoom is limited to a range, and the
 * image is moved or scaled back when the rectangle is left uncovered. The view is its own
 * Cancellable, so the no-argument wrap call has a callback whose cancel() does nothing.
 */
public class CropImageView extends BaseCustomImageView implements Cancellable {

    public RectF          cropRect;
    public Offset         scaleRange;
    public Matrix         cropMatrix;
    public boolean        shouldLimitScale;
    public float          aspectRatio;
    public int            animationDuration;

    public CropImageView(@NonNull Context context) {
        this(context, null);
    }

    public CropImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        imageInfo = new ImageTransformState(new Matrix());
        scaleType = 0;
        keepCurrentImageInfo = false;
        // The image is placed only through its matrix, so the platform must not refit it with
        // another scale type.
        setScaleType(ImageView.ScaleType.MATRIX);
        cropRect = new RectF();
        // With a factor of 10, maxScale is ten times minScale once updateScaleLimits runs.
        scaleRange = new Offset(10f);
        cropMatrix = new Matrix();
        shouldLimitScale = true;
        aspectRatio = 0;
        animationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    @Override
    @NonNull
    public ImageSavedState createSavedState(@NonNull Parcelable superState) {
        return new SavedState(superState);
    }

    /**
     * @return the drawable bitmap, or null if no drawable is set
     */
    @Nullable
    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }

        // Every drawable set on this view is cast to ScaledBitmapDrawable; any other type throws
        // ClassCastException here.
        return ((ScaledBitmapDrawable) drawable).bitmap;
    }

    /**
     * @return the current crop rect
     */
    public RectF getCropRect() {
        return cropRect;
    }

    @Override
    @CallSuper
    public void fillSavedState(@NonNull ImageSavedState savedState) {
        // The crop rect is copied and the matrix is flattened into a new nine-float array, so
        // later edits to the view leave the saved state as it was.
        savedState.imageInfo = new ImageTransformState(imageInfo);
        savedState.keepCurrentImageInfo = keepCurrentImageInfo;
        ((SavedState) savedState).cropRect = new RectF(cropRect);
        ((SavedState) savedState).scaleRange = new Offset(scaleRange);
        float[] values = new float[9];
        cropMatrix.getValues(values);
        ((SavedState) savedState).matrixValues = values;
        ((SavedState) savedState).aspectRatio = aspectRatio;
        ((SavedState) savedState).shouldLimitScale = shouldLimitScale;
    }

    /**
     * Updates current minimum and maximum of the allowed scaling range so that we don't scale the bitmap too
     * much, nor scale it too little to this view's container. The maximum scale is the minimum scale
     * multiplied by the factor of {@link #scaleRange}
     *
     * @param w width of the bitmap being displayed
     * @param h height of the bitmap being displayed
     */
    public final void updateScaleLimits(float w, float h) {
        // calculates the scaling factor that, when applied, causes the bitmap to
        // fill the container just fine, that is, it fills that dimension with
        // no padding at least on one image dimension while the other must be
        // centered vertically/horizontally
        float minimum = Math.min(cropRect.width() / w, cropRect.width() / h);

        float maximum = Math.min(cropRect.height() / h, cropRect.height() / w);

        // The chained assignment sets minScale first and then derives maxScale from it. Example:
        // crop 400x300, bitmap 800x600, factor 10 gives minimum 0.5, maximum 0.375, minScale 0.375
        // and maxScale 3.75.
        scaleRange.offsetZ = (scaleRange.offsetY = Math.min(minimum, maximum)) * scaleRange.offsetX;
    }

    /**
     * @param scaling the amount the image will be scaled
     *
     * @return true if the scaling amount is permitted, false otherwise
     */
    public boolean canScale(float scaling) {
        // scaling constrains is not applied
        if (!shouldLimitScale) {
            return true;
        }
        // resulting scale after applying the factor
        float scaler = imageInfo.scale * scaling;
        // A factor above 1 zooms in and is checked against the upper limit. A factor below 1 zooms
        // out and is checked against the lower limit. A factor of exactly 1 returns false.
        if (scaling > 1) {
            return scaler <= scaleRange.offsetZ;
        } else if (scaling < 1) {
            return scaler >= scaleRange.offsetY;
        }
        return false;
    }

    @Override
    @CallSuper
    public void onRestoreInstanceState(@NonNull Parcelable state) {
        super.onRestoreInstanceState(state);
        // The state must be the SavedState built by createSavedState, or the cast throws.
        SavedState savedState = (SavedState) state;
        // The restored rect and range objects replace the instances created in init.
        cropRect = savedState.cropRect;
        scaleRange = savedState.scaleRange;
        cropMatrix.setValues(savedState.matrixValues);
        aspectRatio = savedState.aspectRatio;
        shouldLimitScale = savedState.shouldLimitScale;
    }

    /**
     * @param bounds the bounds to check
     *
     * @return true if the current image covers the given bounds, false otherwise
     */
    public boolean isInsideCropRect(@NonNull RectF bounds) {
        float[] points = imageInfo.mappedPoints;
        return containsCropRect(points, bounds);
    }

    /**
     * @param points the mapped points of the bitmap
     * @param rect   the crop rectangle
     *
     * @return true if the area of the image points, without rotation, contains the rectangle, false otherwise
     */
    public boolean containsCropRect(float[] points, @NonNull RectF rect) {
        // cropMatrix is scratch space shared with setImageToWrapCropBounds, and its contents are
        // replaced here. Both corner sets are rotated by the inverse of the image rotation, so the
        // check compares axis-aligned boxes in the image's unrotated frame.
        cropMatrix.reset();
        cropMatrix.setRotate(-imageInfo.rotation);
        // The copy keeps the caller's array, such as imageInfo.mappedPoints, from being rotated in
        // place.
        float[] temp = Arrays.copyOf(points, points.length);
        cropMatrix.mapPoints(temp);
        float[] r = RectUtils.toCornerArray(rect);
        cropMatrix.mapPoints(r);
        return RectUtils.boundingRect(temp).contains(RectUtils.boundingRect(r));
    }

    /**
     * Zooms the image by a given factor and zooms around the pivot point given
     *
     * @param factor the scale amount
     * @param focusX pivot x location
     * @param focusY pivot y location
     *
     * @return true if the value was applied, false otherwise (factor is zero or is not permitted)
     */
    public boolean zoomBy(float factor, float focusX, float focusY) {
        // A rejected factor leaves the matrix and the listener untouched.
        if (!canScale(factor) || factor == 0) {
            return false;
        }

        // Scaling around the focus keeps that point fixed on screen.
        imageInfo.matrix.postScale(factor, factor, focusX, focusY);
        applyImageMatrix();

        if (listener != null) {
            listener.cubicTo(factor, focusX, focusY);
        }

        return true;
    }

    /**
     * Zooms the image to a scale with its center fixed at a given point
     *
     * @param scale new scale value
     * @param focusX pivot x location
     * @param focusY pivot y location
     *
     * @see #zoomBy(float, float, float)
     */
    public void zoomTo(float scale, float focusX, float focusY) {
        // Only the upper bound is checked here; a target below minScale is still passed on and may
        // be refused by canScale.
        if (scale <= scaleRange.offsetZ) {
            // This converts an absolute scale into a relative factor. For example, current 2 and
            // target 3 give 1.5.
            float zoomBy = scale / imageInfo.scale;
            zoomBy(zoomBy, focusX, focusY);
        }
    }

    /**
     * Sets a new crop rectangle and moves the image so that it covers it
     *
     * @param newRect the new crop rectangle
     */
    public void setCropRect(@NonNull RectF newRect) {
        // The aspect ratio is taken from the rect as given, before the padding offsets below.
        aspectRatio = newRect.width() / newRect.height();
        cropRect.set(newRect.left - getPaddingLeft(),
                newRect.top - getPaddingTop(),
                newRect.right - getPaddingRight(),
                newRect.bottom - getPaddingBottom());

        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The scale limits depend on the crop rect, so they are recomputed with it. With no
            // drawable, the previous limits stay.
            updateScaleLimits(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
        }

        setImageToWrapCropBounds();
    }

    /**
     * Checks if the current displayed bitmap covers the crop rectangle, if not then its position
     * is updated and a smooth animation is begun
     *
     * @see #setImageToWrapCropBounds(Cancellable)
     */
    public void setImageToWrapCropBounds() {
        setImageToWrapCropBounds(this);
    }

    public void setShouldLimitScale(boolean shouldLimitScale) {
        this.shouldLimitScale = shouldLimitScale;
    }

    /**
     * Updates the current matrix to fill the crop rectangle accordingly
     *
     * @param callback notified when no change is needed, or handed to the animation; when null the
     *                 change is applied at once
     *
     * @see #setImageToWrapCropBounds()
     */
    public void setImageToWrapCropBounds(@Nullable Cancellable callback) {
        // Nothing moves before layout is done, or while the rect is already covered. cancel()
        // tells the callback that no animation was started.
        if (!layoutDone || isInsideCropRect(cropRect)) {
            // layout not done yet or the image already covers the crop rect, no matrix transformations are applied
            if (callback != null) {
                callback.cancel();
            }
            return;
        }

        // By default the image's mapped center is moved onto the crop rect's center, starting from
        // the current scale.
        float[] values = imageInfo.mappedCenter;
        float currentX = values[0];
        float currentY = values[1];
        float currentScale = imageInfo.scale;
        float deltaX = cropRect.centerX() - currentX;
        float deltaY = cropRect.centerY() - currentY;
        float scaleRatio = 0;
        boolean cropsOutside = false;

        cropMatrix.reset();
        cropMatrix.setTranslate(deltaX, deltaY);

        float[] coords = imageInfo.mappedPoints;
        float[] coordsMoved = Arrays.copyOf(coords, coords.length);
        cropMatrix.mapPoints(coordsMoved);

        // This tests whether that pure translation alone would cover the rect.
        boolean willBeInside = containsCropRect(coordsMoved, cropRect);

        // The translation is enough, so only the smallest shift is computed. In the unrotated
        // frame, a positive left/top gap or a negative right/bottom gap is an uncovered strip.
        if (willBeInside) {
            float rotation = imageInfo.rotation;

            cropMatrix.reset();
            cropMatrix.setRotate(-rotation);

            float[] rotatedImageCorners = Arrays.copyOf(coords, coords.length);
            float[] cropRectCorners = RectUtils.toCornerArray(cropRect);

            cropMatrix.mapPoints(rotatedImageCorners);
            cropMatrix.mapPoints(cropRectCorners);

            RectF rotatedImageRect = RectUtils.boundingRect(rotatedImageCorners);
            RectF unrotatedCropRect = RectUtils.boundingRect(cropRectCorners);

            float deltaLeftPadding = rotatedImageRect.left - unrotatedCropRect.left;
            float deltaTopPadding = rotatedImageRect.top - unrotatedCropRect.top;
            float deltaRightPadding = rotatedImageRect.right - unrotatedCropRect.right;
            float deltaBottomPadding = rotatedImageRect.bottom - unrotatedCropRect.bottom;

            // Example: if the image box starts 20 right of the rect's left edge and every other
            // edge covers, rectDiffs is {20,0,0,0}. With no rotation this gives deltaX -20.
            float[] rectDiffs = new float[]{
                    (deltaLeftPadding > 0) ? deltaLeftPadding : 0,
                    (deltaTopPadding > 0) ? deltaTopPadding : 0,
                    (deltaRightPadding < 0) ? deltaRightPadding : 0,
                    (deltaBottomPadding < 0) ? deltaBottomPadding : 0
            };

            cropMatrix.reset();
            cropMatrix.setRotate(rotation);
            // The four values are mapped as two points, (left,top) and (right,bottom), and rotated
            // back into view space. This is why x sums [0]+[2] and y sums [1]+[3].
            cropMatrix.mapPoints(rectDiffs);

            deltaX = -(rectDiffs[0] + rectDiffs[2]);
            deltaY = -(rectDiffs[1] + rectDiffs[3]);
        } else {
            // Translation cannot cover the rect, so the image is centered and also scaled up.
            cropsOutside = true;
            RectF tempRect = new RectF(cropRect);
            cropMatrix.reset();
            cropMatrix.setRotate(imageInfo.rotation);
            // mapRect yields the bounding box of the rotated rect, which the image must cover.
            cropMatrix.mapRect(tempRect); //apply rotation to crop rect

            // These are the image's on-screen edge lengths, measured between its first three
            // corners, so rotation does not change them.
            float cropWidth = (float) Math.sqrt(Math.pow(coords[0] - coords[2], 2) + Math.pow(coords[1] - coords[3], 2));
            float cropHeight = (float) Math.sqrt(Math.pow(coords[2] - coords[4], 2) + Math.pow(coords[3] - coords[5], 2));

            // This finds the target scale at which both image sides cover the box, then keeps only
            // the difference from the current scale. Example: box 400x300, edges 200x300, scale 1
            // gives max(2,1)*1 = 2, so the delta is 1.
            scaleRatio = Math.max(tempRect.width() / cropWidth, tempRect.height() / cropHeight) * currentScale;
            scaleRatio = scaleRatio - currentScale;
        }

        // With a callback, a posted runnable animates the correction from the current center and
        // scale. Without one, the correction is applied at once.
        if (callback != null) {
            CropScrollParams params = new CropScrollParams();
            params.startX = currentX;
            params.startY = currentY;
            params.deltaX = deltaX;
            params.deltaY = deltaY;
            params.startScale = currentScale;
            params.deltaScale = scaleRatio;
            params.startTime = System.currentTimeMillis();
            params.duration = animationDuration;
            params.zoomEnabled = cropsOutside;

            post(new CropScrollRunnable(this, params, callback));
        } else {
            // The image is translated first, so the crop rect center then coincides with the image
            // center used as the zoom pivot.
            translate(deltaX, deltaY);
            if (cropsOutside) {
                zoomTo(currentScale + scaleRatio, cropRect.centerX(), cropRect.centerY());
            }
        }
    }

    @Override
    public void cancel() {
    }

    public static class SavedState extends ImageSavedState {

        public RectF   cropRect;
        public Offset scaleRange;
        public float[] matrixValues;
        public float aspectRatio;
        public boolean shouldLimitScale;

        public SavedState(@NonNull Parcelable superState) {
            super(superState);
        }

        /**
         * Fields must be read in exactly the order writeToParcel writes them.
         */
        public SavedState(@NonNull Parcel in) {
            super(in);
            cropRect = in.readParcelable(RectF.class.getClassLoader());
            scaleRange = in.readParcelable(Offset.class.getClassLoader());
            matrixValues = in.createFloatArray();
            aspectRatio = in.readFloat();
            // The boolean goes through CompatUtils on both sides, so the read and write encodings
            // match.
            shouldLimitScale = CompatUtils.readBoolean(in);
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(cropRect, flags);
            dest.writeParcelable(scaleRange, flags);
            dest.writeFloatArray(matrixValues);
            dest.writeFloat(aspectRatio);
            CompatUtils.writeBoolean(dest, shouldLimitScale);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @NonNull
            @Override
            public SavedState createFromParcel(@NonNull Parcel source) {
                return new SavedState(source);
            }

            @NonNull
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
