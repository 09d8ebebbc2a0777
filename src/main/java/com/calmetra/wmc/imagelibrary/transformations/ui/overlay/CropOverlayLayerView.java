/*
 * Darkens everything outside a crop rectangle with one color. setCropRectF copies a rect into
 * cropRect, and onDraw clips that rect out and fills the rest of the canvas with overlayColor. The
 * color and the rect survive save and restore through the nested SavedState parcel. Neither setter
 * calls invalidate, so changes show only on the next redraw.
 */
package com.calmetra.wmc.imagelibrary.transformations.ui.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * View layer for displaying the crop overlay
 */
public class CropOverlayLayerView extends View {

    /**
     * getCropRectF returns this same instance, so a caller that edits it changes what the next
     * draw leaves uncovered.
     */
    public @NonNull RectF cropRect = new RectF();
    /**
     * Stays 0 until assigned, and an ARGB value of 0 is fully transparent, so the fill is then
     * invisible.
     */
    public @ColorInt int overlayColor;

    public CropOverlayLayerView(@NonNull Context context) {
        this(context, null);
    }

    public CropOverlayLayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropOverlayLayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    public RectF getCropRectF() {
        return cropRect;
    }

    public void setCropRectF(@NonNull RectF cropOverlayRectF) {
        // Copies the values, so later edits to the argument do not reach this view.
        this.cropRect.set(cropOverlayRectF);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        /* Draw overlay */
        canvas.save();
        {
            /* Clip area occupied by rectangle since we don't want to draw over it */
            canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
            /* Draw overlay using the provided color */
            canvas.drawColor(overlayColor);
        }
        // Restoring drops the DIFFERENCE clip, so later drawing on this canvas is not confined to
        // the area outside the rect.
        canvas.restore();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        overlayColor = savedState.overlayColor;
        // A fresh copy replaces the instance that getCropRectF handed out earlier.
        cropRect = new RectF(savedState.cropRect);
    }

    @Nullable
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        if (superState == null) {
            // SavedState needs a non-null super state, so the empty one is used when the parent
            // saved nothing.
            superState = BaseSavedState.EMPTY_STATE;
        }
        SavedState state = new SavedState(superState);
        state.overlayColor = overlayColor;
        // Copied so that later edits to cropRect leave the saved snapshot unchanged.
        state.cropRect = new RectF(cropRect);
        return state;
    }

    /**
     * Helper class for saving the current state of this view to a bundle
     */
    public static class SavedState extends BaseSavedState {
        public @ColorInt int overlayColor;
        public RectF cropRect;

        public SavedState(@NonNull Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Write order must match the read order in the parcel constructor: color first, then
            // rect.
            dest.writeInt(overlayColor);
            dest.writeParcelable(cropRect, 0);
        }

        private SavedState(Parcel in) {
            super(in);
            overlayColor = in.readInt();
            cropRect = in.readParcelable(RectF.class.getClassLoader());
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
