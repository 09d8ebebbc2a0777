package com.calmetra.wmc.imagelibrary.transformations.ui.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.imagelibrary.transformations.ui.CropImageView;
import com.calmetra.wmc.imagelibrary.transformations.ui.WMCImageView;

import unnamed.R;
import unnamed.AspectRatio;
import unnamed.ImageTransformState;
import unnamed.ImageViewport;
import unnamed.OverlayViewProvider;
import unnamed.PaintState;
import unnamed.RectUtils;
import unnamed.SharedHolder;
import unnamed.StrokePainter;

/**
 * View layer that handles user interactions with the crop area
 */
public class CropOverlayView extends View implements OverlayViewProvider {

    public @NonNull ImageViewport overlayCallback;
    public @Nullable StrokePainter overlayDrawer;
    public @Nullable PaintState cropConfig;

    public @NonNull RectF cropRect = new RectF();
    public @NonNull RectF previousCropRect = new RectF();
    public @NonNull RectF tempCropRect = new RectF();
    public @Nullable float[] cornerPoints;
    public @Nullable float[] guidelinesGridPoints;

    public @Nullable AspectRatio aspectRatio;
    public float lastTouchX = -1, lastTouchY = -1;

    public int cornerTouchThreshold = getResources().getDimensionPixelSize(R.dimen.default_crop_rect_corner_touch_threshold);
    public int minCropSize = getResources().getDimensionPixelSize(R.dimen.default_crop_rect_min_size);
    public int contentWidth, contentHeight;
    public int imageWidth, imageHeight;
    public int activeHandleIndex = -1;
    public float imageOffsetX, imageOffsetY;
    public boolean awaitingLayout = false;

    public CropOverlayView(@NonNull Context context) {
        this(context, null);
    }

    public CropOverlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropOverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageOffsetX = getPaddingLeft();
        imageOffsetY = getPaddingTop();
    }

    /**
     * Updates the crop rect to match given rect. This can be used to make the caller use its own
     * crop rect representation.
     * Note that this will not update the previous crop rect.
     *
     * @param newCropRect rect that will replace the current crop rect
     * @param scaleX      passed to the callback together with the width ratio
     * @param scaleY      passed to the callback together with the width ratio
     */
    public void updateCropRect(@NonNull RectF newCropRect, float scaleX, float scaleY) {
        // The ratio uses the width cropRect held before this call. An old width of 200 and a
        // committed width of 300 pass 1.5.
        final float initialCropWidth = cropRect.width();
        tempCropRect.set(newCropRect);
        // A rejected size leaves cropRect, guidelines and the callback untouched.
        if (!commitTempCropRect()) {
            return;
        }
        recomputeGuidelines();
        final float finalCropWidth = cropRect.width();
        overlayCallback.setScaleAndCenter(finalCropWidth / initialCropWidth, scaleX, scaleY);
        invalidate();
    }

    @Override
    public float[] getGuidelinesGridPoints() {
        return guidelinesGridPoints;
    }

    @Override
    @NonNull
    public RectF getOverlayViewRectF() {
        return cropRect;
    }

    @Override
    @NonNull
    public RectF getOverlayViewTempRectF() {
        return tempCropRect;
    }

    public final void resetLastTouch() {
        lastTouchX = -1;
        lastTouchY = -1;
    }

    /**
     * Get the horizontal distance to the origin, or the vertical one if there is no horizontal
     * distance
     *
     * @param x       current x position
     * @param y       current y position
     * @param originX origin x position
     * @param originY origin y position
     */
    public final float getTouchDelta(float x, float y, float originX, float originY) {
        final float dx = x - originX;
        // Falls back to the vertical delta only when dx is exactly 0. (110,100) from (100,100)
        // gives 10; (100,130) gives 30.
        return (dx == 0) ? (y - originY) : dx;
    }

    /**
     * Adjust crop rect based on given cropX and cropY
     *
     * @param cropX            the move distance
     * @param cropY            the move distance
     * @param isAutoCropResize true to move without checking that the rect stays visible
     */
    public final void moveCropRect(float cropX, float cropY, boolean isAutoCropResize) {
        tempCropRect.set(cropRect);
        tempCropRect.offset(cropX, cropY);

        // Auto resize skips the visibility check and its image translation.
        if (isAutoCropResize || isCropRectVisibleWithTranslation(cropX, cropY, tempCropRect)) {
            cropRect.set(tempCropRect);
            overlayCallback.setCenter(cropX, cropY);
            recomputeGuidelines();
            invalidate();
        }
    }

    /**
     * Check if the moved crop rect is inside the image bounds and visible
     */
    private boolean isCropRectVisibleWithTranslation(float cropX, float cropY, @NonNull RectF movedRect) {
        // The cast requires the callback to be a WMCImageView, which also holds for canResize.
        final WMCImageView imageView = (WMCImageView) overlayCallback;
        final CropImageView cropImageView = imageView.cropImageView;
        if (!cropImageView.isInsideCropRect(movedRect)) {
            return false;
        }
        if (imageView.isRectInside(movedRect)) {
            return true;
        }
        /* Otherwise translate the image by the opposite offsets */
        imageView.cropImageView.translate(-cropX, -cropY);
        return false;
    }

    /**
     * Check if the resized crop rect respects the minimum scale, is visible and inside the image bounds
     */
    private boolean canResize(@NonNull RectF previousRect, @NonNull RectF resizedRect) {
        final WMCImageView imageView = (WMCImageView) overlayCallback;
        boolean isScaleAllowed;
        if (!imageView.cropImageView.shouldLimitScale) {
            isScaleAllowed = true;
        } else {
            final float sizeRatio = RectUtils.computeScale(resizedRect, previousRect);
            // Rejects a resize that would push the image scale under the scale it had when the
            // crop started. For example, scale 1.0 with a size ratio of 0.8 against 0.9 gives
            // 0.8 < 0.9, so it is refused.
            isScaleAllowed = imageView.getImageInfo().scale * sizeRatio < imageView.initialScale ? false : imageView.cropImageView.canScale(sizeRatio);
        }
        if (!isScaleAllowed || !imageView.isRectInside(resizedRect)) {
            return false;
        }
        final CropImageView cropImageView = imageView.cropImageView;
        return cropImageView.isInsideCropRect(resizedRect);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // cropConfig is read whenever cropRect is non-empty, so it must be set by then. An empty
        // rect ignores all touches.
        if (cropRect.isEmpty() || !cropConfig.touchEnabled) {
            return false;
        }
        final float touchX = event.getX();
        final float touchY = event.getY();
        // Masking removes the pointer index, so multi-touch actions match their base action.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // This snapshot anchors canResize for the whole gesture and is reported to
                // animateToRect.
                previousCropRect.set(cropRect);
                activeHandleIndex = getCurrentTouchIndex(touchX, touchY);
                if (activeHandleIndex == -1) {
                    resetLastTouch();
                    return false;
                }
                lastTouchX = touchX;
                lastTouchY = touchY;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Moving with more than one finger, or without a handle, drops the tracked touch.
                if (event.getPointerCount() != 1 || activeHandleIndex == -1) {
                    resetLastTouch();
                    return false;
                }
                /* Clamp touch values to be inside its parent bounds */
                final float movedTouchY = Math.min(Math.max(touchY, getPaddingTop()), contentHeight + getPaddingTop());
                final float movedTouchX = Math.min(Math.max(touchX, getPaddingLeft()), contentWidth + getPaddingLeft());
                // Handle 4 is a drag inside the rect. Going by the cases below, 0 to 3 are the
                // top-left, top-right, bottom-right and bottom-left corners, and the opposite
                // corner stays fixed.
                if (activeHandleIndex == 4) {
                    moveCropRect(movedTouchX - lastTouchX, movedTouchY - lastTouchY, false);
                } else {
                    final AspectRatio aspectRatio = this.aspectRatio;
                    // aspectRatio is read here, so it must be set before any corner drag.
                    if (aspectRatio.locked) {
                        tempCropRect.set(cropRect);
                        switch (activeHandleIndex) {
                            case 0:
                                // Locked ratio: the touch delta sets the width, and the height
                                // follows as width / ratio. With left 100, right 300, a delta of
                                // -20 and a ratio of 2, the width becomes 220 and top becomes
                                // bottom - 110.
                                float touchDx = getTouchDelta(movedTouchX, movedTouchY, tempCropRect.left, tempCropRect.top);
                                float finalLeft = tempCropRect.left + touchDx;
                                float scaledWidth = Math.abs(tempCropRect.right - finalLeft);
                                float finalTop = tempCropRect.bottom - (scaledWidth / aspectRatio.getRatio());
                                tempCropRect.set(finalLeft, finalTop, cropRect.right, cropRect.bottom);
                                break;
                            case 1:
                                touchDx = getTouchDelta(movedTouchX, movedTouchY, tempCropRect.right, tempCropRect.top);
                                float finalRight = tempCropRect.right + touchDx;
                                scaledWidth = Math.abs(finalRight - tempCropRect.left);
                                finalTop = tempCropRect.bottom - (scaledWidth / aspectRatio.getRatio());
                                tempCropRect.set(cropRect.left, finalTop, finalRight, cropRect.bottom);
                                break;
                            case 3:
                                touchDx = getTouchDelta(movedTouchX, movedTouchY, tempCropRect.left, tempCropRect.bottom);
                                finalLeft = tempCropRect.left + touchDx;
                                scaledWidth = Math.abs(tempCropRect.right - finalLeft);
                                float finalBottom = tempCropRect.top + (scaledWidth / aspectRatio.getRatio());
                                tempCropRect.set(finalLeft, cropRect.top, cropRect.right, finalBottom);
                                break;
                            case 2:
                                touchDx = getTouchDelta(movedTouchX, movedTouchY, tempCropRect.right, tempCropRect.bottom);
                                finalRight = tempCropRect.right + touchDx;
                                scaledWidth = Math.abs(finalRight - tempCropRect.left);
                                finalBottom = tempCropRect.top + (scaledWidth / aspectRatio.getRatio());
                                tempCropRect.set(cropRect.left, cropRect.top, finalRight, finalBottom);
                                break;
                        }
                    } else {
                        tempCropRect.set(cropRect);
                        switch (activeHandleIndex) {
                            case 0:
                                tempCropRect.set(movedTouchX, movedTouchY, cropRect.right, cropRect.bottom);
                                break;
                            case 1:
                                tempCropRect.set(cropRect.left, movedTouchY, movedTouchX, cropRect.bottom);
                                break;
                            case 2:
                                tempCropRect.set(cropRect.left, cropRect.top, movedTouchX, movedTouchY);
                                break;
                            case 3:
                                tempCropRect.set(movedTouchX, cropRect.top, cropRect.right, movedTouchY);
                                break;
                        }
                    }
                    /* Check if crop rect is inside overlay and fully visible before updating its value */
                    if (canResize(previousCropRect, tempCropRect)) {
                        if (commitTempCropRect()) {
                            recomputeGuidelines();
                            invalidate();
                        }
                    }
                }
                // These advance even when the move or resize was rejected, so rejected movement is
                // not applied again on the next event.
                lastTouchX = movedTouchX;
                lastTouchY = movedTouchY;
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                resetLastTouch();
                if (overlayCallback != null) {
                    // Reports the handle before it is reset. It is -1 when the gesture started off
                    // every handle.
                    overlayCallback.animateToRect(previousCropRect, cropRect, activeHandleIndex);
                }
                activeHandleIndex = -1;
                return false;
        }
        return false;
    }

    /**
     * Updates {@link #cropRect} from {@link #tempCropRect} when its size is not below the minimum.
     *
     * @return true if rect was updated
     */
    public final boolean commitTempCropRect() {
        // Locked ratio: both sides must reach minCropSize or nothing changes. Unlocked: each axis
        // is accepted on its own. With minCropSize 100, a temp rect of 80x150 takes only the new
        // top and bottom. The horizontal edges stay as they were, and the method still returns
        // true.
        boolean isHeightInBounds = tempCropRect.height() >= minCropSize;
        boolean isWidthInBounds = tempCropRect.width() >= minCropSize;
        // update one side if the other is not within bounds
        if (aspectRatio.locked) {
            if (isHeightInBounds && isWidthInBounds) {
                cropRect.set(tempCropRect.left, tempCropRect.top, tempCropRect.right, tempCropRect.bottom);
            } else {
                return false;
            }
        } else if (isHeightInBounds) {
            if (isWidthInBounds) {
                cropRect.set(tempCropRect.left, tempCropRect.top, tempCropRect.right, tempCropRect.bottom);
            } else {
                cropRect.set(cropRect.left, tempCropRect.top, cropRect.right, tempCropRect.bottom);
            }
            return true;
        } else if (isWidthInBounds) {
            cropRect.set(tempCropRect.left, cropRect.top, tempCropRect.right, cropRect.bottom);
            return true;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Get index of the handle being touched
     *
     * @param x touch x position
     * @param y touch y position
     * @return index of the handle being touched. Returns -1 if no corner was touched
     */
    private int getCurrentTouchIndex(float x, float y) {
        int currentTouchIndex = -1;
        // Only handles strictly closer than cornerTouchThreshold count, and the nearest one wins.
        // The loop assumes cornerPoints holds x,y pairs, and i / 2 turns a pair into a handle
        // index.
        double minimumDistance = cornerTouchThreshold;
        if (cornerPoints != null) {
            for (int i = 0; i < cornerPoints.length; i = i + 2) {
                final float distanceToPointX = cornerPoints[i];
                final float distanceToPointY = cornerPoints[i + 1];
                /* Calculate distance between touch point and current handler */
                final double distToHandler = Math.sqrt(Math.pow(x - distanceToPointX, 2) + Math.pow(y - distanceToPointY, 2));
                /* Check if distance between touch point and current handler is the shortest so far */
                if (distToHandler < minimumDistance) {
                    minimumDistance = distToHandler;
                    currentTouchIndex = i / 2;
                }
            }
            // A drag of the whole rect needs a visible crop config, no corner hit, and a touch
            // inside the rect.
            if (cropConfig.movementsEnabled && currentTouchIndex < 0 && cropRect.contains(x, y)) {
                currentTouchIndex = 4;
            }
        } else {
            SharedHolder.instance.logDebug("CropOverlayView", "getCurrentTouchIndex", "Invalid grid corners!");
        }
        return currentTouchIndex;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        /* Draw grid, border and overlay */
        final StrokePainter overlayDrawer = this.overlayDrawer;
        // overlayDrawer must be set before the first draw.
        overlayDrawer.draw(canvas);
        if (overlayDrawer.guidelinesPaint != null) {
            final int verticalGuidelineCount = overlayDrawer.config.guidelinesColumnsCount;
            final int horizontalGuidelineCount = overlayDrawer.config.guidelinesRowsCount;
            // Cached points are reused until recomputeGuidelines clears them.
            float[] gridPoints = overlayDrawer.overlayViewProvider.getGuidelinesGridPoints();
            if (gridPoints != null) {
                canvas.drawLines(gridPoints, overlayDrawer.guidelinesPaint);
            } else {
                final RectF overlayRect = overlayDrawer.overlayViewProvider.getOverlayViewRectF();
                if (!overlayRect.isEmpty()) {
                    // Each line takes four floats: x0, y0, x1, y1. Fractions run (i + 1) / count,
                    // so the last line falls on the far edge. With count 2, height 300 and top 0,
                    // lines sit at y 150 and 300.
                    gridPoints = new float[(horizontalGuidelineCount + verticalGuidelineCount) * 4];
                    int index = 0;
                    /* Horizontal lines, each one from left to right */
                    for (int row = 0; row < horizontalGuidelineCount; row++) {
                        final float fraction = (row + 1.0F) / horizontalGuidelineCount;
                        gridPoints[index++] = overlayRect.left;
                        gridPoints[index++] = overlayRect.height() * fraction + overlayRect.top;
                        gridPoints[index++] = overlayRect.right;
                        gridPoints[index++] = overlayRect.height() * fraction + overlayRect.top;
                    }
                    /* Vertical lines, each one from top to bottom */
                    for (int column = 0; column < verticalGuidelineCount; column++) {
                        final float fraction = (column + 1.0F) / verticalGuidelineCount;
                        gridPoints[index++] = overlayRect.width() * fraction + overlayRect.left;
                        gridPoints[index++] = overlayRect.top;
                        gridPoints[index++] = overlayRect.width() * fraction + overlayRect.left;
                        gridPoints[index++] = overlayRect.bottom;
                    }
                    // The result is cached on the provider, so the cast requires it to be this
                    // view.
                    canvas.drawLines(gridPoints, overlayDrawer.guidelinesPaint);
                    ((CropOverlayView) overlayDrawer.overlayViewProvider).guidelinesGridPoints = gridPoints;
                }
            }
        }
        if (overlayDrawer.cornerPaint != null) {
            canvas.save();
            final float cornerSize = overlayDrawer.config.cornersTouchAreaSize;
            final RectF overlayRect = overlayDrawer.overlayViewProvider.getOverlayViewRectF();
            // This is the shared tempCropRect, so every draw with corners overwrites it with an
            // outset copy of the crop rect.
            final RectF tempRect = overlayDrawer.overlayViewProvider.getOverlayViewTempRectF();
            /* Clip everything but the corners before drawing the rect */
            tempRect.set(overlayRect);
            // Shrinking horizontally while growing vertically, then clipping the difference,
            // removes the middle of the top and bottom edges. The second clip does the same for
            // the left and right edges. Only corner segments about cornerSize long survive the
            // stroke.
            tempRect.inset(cornerSize, -cornerSize);
            canvas.clipRect(tempRect, Region.Op.DIFFERENCE);
            tempRect.set(overlayRect);
            tempRect.inset(-cornerSize, cornerSize);
            canvas.clipRect(tempRect, Region.Op.DIFFERENCE);
            canvas.drawRect(overlayRect, overlayDrawer.cornerPaint);
            canvas.restore();
        }
        if (overlayDrawer.borderPaint != null) {
            canvas.drawRect(overlayDrawer.overlayViewProvider.getOverlayViewRectF(), overlayDrawer.borderPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        /* If layout didn't change, we don't have to do anything. */
        if (!changed) {
            return;
        }
        /* Check if we were waiting for a layout */
        if (!awaitingLayout) {
            /* We were not expecting this layout changed, so we are just ignoring it. */
            return;
        }
        contentWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        contentHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        final ImageTransformState imageState = overlayCallback.getImageInfo();
        int drawableWidth = (int) (imageState.translateX * imageState.values[Matrix.MSCALE_X] - getPaddingRight());
        int drawableHeight = (int) (imageState.translateY * imageState.values[Matrix.MSCALE_Y] - getPaddingBottom());
        imageWidth = drawableWidth - getPaddingLeft();
        imageHeight = drawableHeight - getPaddingTop();
        // The image offset is the matrix translation plus the padding.
        imageOffsetX = imageState.values[Matrix.MTRANS_X] + getPaddingLeft();
        imageOffsetY = imageState.values[Matrix.MTRANS_Y] + getPaddingTop();
        // aspectRatio must be non-null here. Now that contentWidth is set, this computes the
        // bounds.
        setAspectRatio(aspectRatio); // Layout changed, recalculate crop bounds
    }

    @Override
    public void onRestoreInstanceState(@NonNull Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        cropRect = new RectF(savedState.cropRect);
        previousCropRect = new RectF(savedState.previousCropRect);
        tempCropRect = new RectF(savedState.tempCropRect);
        contentWidth = savedState.contentWidth;
        contentHeight = savedState.contentHeight;
        // The restored arrays are used directly, not copied.
        cornerPoints = savedState.cornerPoints;
        guidelinesGridPoints = savedState.guidelinesGridPoints;
        aspectRatio = savedState.aspectRatio;
        imageOffsetX = savedState.imageOffsetX;
        imageOffsetY = savedState.imageOffsetY;
        imageWidth = savedState.imageWidth;
        imageHeight = savedState.imageHeight;
        // The saved minCropSize overrides the resource value. cornerTouchThreshold is always read
        // again from resources.
        minCropSize = savedState.minCropSize;
    }

    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        if (superState == null) {
            // BaseSavedState rejects a null super state, hence the empty placeholder.
            superState = BaseSavedState.EMPTY_STATE;
        }
        SavedState state = new SavedState(superState);
        state.cropRect = new RectF(cropRect);
        state.previousCropRect = new RectF(previousCropRect);
        state.tempCropRect = new RectF(tempCropRect);
        state.contentWidth = contentWidth;
        state.contentHeight = contentHeight;
        if (cornerPoints != null) {
            // Saved as copies, so later changes to the live arrays do not alter the saved state.
            state.cornerPoints = cornerPoints.clone();
        }
        if (guidelinesGridPoints != null) {
            state.guidelinesGridPoints = guidelinesGridPoints.clone();
        }
        if (aspectRatio != null) {
            state.aspectRatio = new AspectRatio(aspectRatio.width, aspectRatio.height, aspectRatio.locked);
        }
        state.imageOffsetX = imageOffsetX;
        state.imageOffsetY = imageOffsetY;
        state.imageWidth = imageWidth;
        state.imageHeight = imageHeight;
        state.minCropSize = minCropSize;
        return state;
    }

    /**
     * Helper class for saving the current state of this view to a bundle
     */
    public static class SavedState extends BaseSavedState {
        public AspectRatio aspectRatio;
        public RectF cropRect, previousCropRect, tempCropRect;
        public float[] cornerPoints, guidelinesGridPoints;
        public int contentWidth, contentHeight;
        public float imageOffsetX, imageOffsetY;
        public int imageWidth, imageHeight;
        public int minCropSize;

        public SavedState(@NonNull Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            // The write order here must match the read order in the Parcel constructor below.
            super.writeToParcel(dest, flags);
            dest.writeParcelable(cropRect, flags);
            dest.writeParcelable(previousCropRect, flags);
            dest.writeParcelable(tempCropRect, flags);
            dest.writeInt(contentWidth);
            dest.writeInt(contentHeight);
            // aspectRatio and the float arrays may be null. Parcel writes a null marker, and
            // reading it back yields null.
            dest.writeParcelable(aspectRatio, flags);
            dest.writeFloatArray(cornerPoints);
            dest.writeFloatArray(guidelinesGridPoints);
            dest.writeFloat(imageOffsetX);
            dest.writeFloat(imageOffsetY);
            dest.writeInt(imageWidth);
            dest.writeInt(imageHeight);
            dest.writeInt(minCropSize);
        }

        private SavedState(Parcel in) {
            super(in);
            cropRect = in.readParcelable(RectF.class.getClassLoader());
            previousCropRect = in.readParcelable(RectF.class.getClassLoader());
            tempCropRect = in.readParcelable(RectF.class.getClassLoader());
            contentWidth = in.readInt();
            contentHeight = in.readInt();
            aspectRatio = in.readParcelable(AspectRatio.class.getClassLoader());
            cornerPoints = in.createFloatArray();
            guidelinesGridPoints = in.createFloatArray();
            imageOffsetX = in.readFloat();
            imageOffsetY = in.readFloat();
            imageWidth = in.readInt();
            imageHeight = in.readInt();
            minCropSize = in.readInt();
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

    //region Setup handlers

    /**
     * Update aspect ratio and setups crop bounds
     */
    public void setAspectRatio(@NonNull AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        // The algorithm to compute crop bounds requires the layout's size (contentWidth and contentHeight).
        // If those values aren't initialized yet, let's flag that we need relayout before computing
        // the crop bounds.
        if (contentWidth <= 0) {
            awaitingLayout = true;
            return;
        }
        setupCropBounds();
        // postInvalidate lets this run from a non-UI thread.
        postInvalidate();
    }

    public void setCropOverlayCallback(@NonNull ImageViewport overlayCallback) {
        this.overlayCallback = overlayCallback;
    }

    public void setCropRectF(@NonNull RectF rectF) {
        // The caller's rect instance is adopted as cropRect, so later edits on either side are
        // shared.
        this.tempCropRect = new RectF();
        this.cropRect = rectF;
    }

    /**
     * This method should be called after the layout dimensions are changed. (i.e.
     * {@link #setAspectRatio(AspectRatio)} or {@link #onLayout(boolean, int, int, int, int)})
     * It computes the overlay bounds from the aspect ratio, notifies the callback and then updates
     * the corner points.
     */
    public void setupCropBounds() {
        /* Compute how much area can be occupied by cropping bounds */
        computeCropBounds(aspectRatio, cropRect);
        if (overlayCallback != null) {
            // Setting up the bounds also reports a gesture end, using whatever activeHandleIndex
            // is current.
            overlayCallback.animateToRect(previousCropRect, cropRect, activeHandleIndex);
        }
        recomputeGuidelines();
    }

    public void computeCropBounds(@NonNull AspectRatio aspectRatio, @NonNull RectF outOverlayRect) {
        // comparison is the height a full-width rect would take at this ratio. If it is too tall,
        // the rect gets the full height and is centred horizontally. With a 1000x500 image and
        // ratio 1: width 500, left offset + 250, right offset + 750. Integer casts truncate.
        int comparison = (int) (imageWidth / aspectRatio.getRatio());
        if (comparison > imageHeight) {
            int cropWidth = (int) (imageHeight * aspectRatio.getRatio());
            int halfDiff = (imageWidth - cropWidth) / 2;
            float left = imageOffsetX + halfDiff, right = imageOffsetX + cropWidth + halfDiff;
            outOverlayRect.set(left, imageOffsetY, right, imageOffsetY + imageHeight);
        } else {
            // Despite its name, cropHeight is the half margin. With ratio 4 and height 500:
            // comparison 250, margin 125, spanning offset + 125 to offset + 375.
            int cropHeight = (imageHeight - comparison) / 2;
            float top = imageOffsetY + cropHeight, bottom = imageOffsetY + comparison + cropHeight;
            outOverlayRect.set(imageOffsetX, top, imageOffsetX + imageWidth, bottom);
        }
    }

    /**
     * Recompute currently used corner points, clear the cached guideline points and reset the
     * overlay drawer.
     */
    public final void recomputeGuidelines() {
        // Clearing the grid forces onDraw to rebuild the guidelines from the new rect.
        cornerPoints = RectUtils.toCornerArray(cropRect);
        this.guidelinesGridPoints = null;
        overlayDrawer.reset();
    }
    //endregion
}
