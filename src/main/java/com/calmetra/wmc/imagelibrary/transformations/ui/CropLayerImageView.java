/*
 * Extends the crop view with a drawing layer: a bitmap-backed Canvas whose bitmap is shown as the
 * view's image. setAreaSize creates that bitmap and canvas, and clearLayer swaps in a blank one of
 * the same pixel size; both pre-scale the canvas by scaleX and scaleY. onSizeChanged multiplies
 * the ratio of old to new size into those factors and into the canvas. getAreaWidth and
 * getAreaHeight divide the canvas size by the same factors. Until enableLayer sets layerReady,
 * onDraw also calls the subclass's drawLayer. LayerSavedState carries the layer fields across save
 * and restore.
 */
package com.calmetra.wmc.imagelibrary.transformations.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.CompatUtils;

public abstract class CropLayerImageView extends CropImageView {

    public boolean layerReady;
    public RectF   layerRect;
    public Matrix  layerMatrix;
    public Canvas  layerCanvas;
    public float scaleX;
    public float scaleY;

    public CropLayerImageView(@NonNull Context context) {
        this(context, null);
    }

    public CropLayerImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropLayerImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layerMatrix = new Matrix();
        layerRect = new RectF();
        scaleX = 1;
        scaleY = 1;
    }

    @Override
    @NonNull
    public ImageSavedState createSavedState(@NonNull Parcelable superState) {
        return new LayerSavedState(superState);
    }

    /**
     * @return the layer area height
     */
    public int getAreaHeight() {
        // Divides the bitmap's pixel height by scaleY; for example, a 1000-pixel canvas with
        // scaleY 2 gives 500. layerCanvas is only assigned in setAreaSize, so that method must
        // have run first.
        return (int) (layerCanvas.getHeight() / scaleY);
    }

    /**
     * @return the layer area width
     */
    public int getAreaWidth() {
        return (int) (layerCanvas.getWidth() / scaleX);
    }

    @Override
    public void fillSavedState(@NonNull ImageSavedState savedState) {
        super.fillSavedState(savedState);
        ((LayerSavedState) savedState).scaleX = scaleX;
        ((LayerSavedState) savedState).scaleY = scaleY;
        // The layer matrix is stored as its nine values, which onRestoreInstanceState hands back
        // to setValues.
        float[] matrixValues = new float[9];
        layerMatrix.getValues(matrixValues);
        ((LayerSavedState) savedState).matrixValues = matrixValues;
        ((LayerSavedState) savedState).layerReady = layerReady;
        ((LayerSavedState) savedState).layerRect = new RectF(layerRect);
    }

    /**
     * Draws the layer
     *
     * @param canvas the canvas the view is drawn on
     */
    public abstract void drawLayer(@NonNull Canvas canvas);

    /**
     * Applies a transformation to the layer
     *
     * @param matrix the transformation
     */
    public abstract void transformLayer(@NonNull Matrix matrix);

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // drawLayer draws on the view's canvas after the image has been drawn, and only while
        // layerReady is false.
        if (!layerReady) {
            drawLayer(canvas);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Parcelable state) {
        super.onRestoreInstanceState(state);
        LayerSavedState savedState = (LayerSavedState) state;
        scaleX = savedState.scaleX;
        scaleY = savedState.scaleY;
        layerMatrix.setValues(savedState.matrixValues);
        layerReady = savedState.layerReady;
        layerRect.set(savedState.layerRect);
    }

    @Override
    @CallSuper
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Returns without rescaling when there is no layer yet or when any old or new dimension is
        // zero or negative, as on the first layout, where oldw is 0. This also keeps the ratios
        // below from dividing by zero.
        if (layerCanvas == null || (w <= 0 || oldw <= 0 || h <= 0 || oldh <= 0)) {
            return;
        }

        // The ratio is old over new, so shrinking from 1000 to 500 wide gives ratioX 2 and doubles
        // scaleX. Canvas.scale multiplies onto the canvas's existing scale.
        float ratioX = (float) oldw / (float) w;
        float ratioY = (float) oldh / (float) h;
        scaleX *= ratioX;
        scaleY *= ratioY;

        layerCanvas.scale(ratioX, ratioY);
    }

    /**
     * Prepares the layer with its width and height
     */
    @CallSuper
    public void setAreaSize(int width, int height) {
        // layerRect holds the requested size, while the canvas is scaled by the current factors,
        // which may have come from a restored state.
        layerRect.set(0, 0, width, height);
        Bitmap layerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layerBitmap);
        layerCanvas.scale(scaleX, scaleY);

        // If the layer is not yet ready, the new bitmap is simply shown. If a restored state
        // marked it ready, the flag is set again and keep-current-image-info is turned on before
        // the bitmap is set.
        if (!layerReady) {
            setImageBitmap(layerBitmap);
            return;
        }

        enableLayer();
        setShouldKeepCurrentImageInfo(true);
        setImageBitmap(layerBitmap);
    }

    /**
     * Clears the drawn layer and replaces it with a new empty bitmap of the same size
     */
    @CallSuper
    public void clearLayer() {
        // The old canvas is cleared and then replaced. The new Canvas starts unscaled, so the
        // scale factors are applied again.
        layerCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Bitmap layerBitmap = Bitmap.createBitmap(layerCanvas.getWidth(),
                layerCanvas.getHeight(),
                Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layerBitmap);
        layerCanvas.scale(scaleX, scaleY);
        setImageBitmap(layerBitmap);
    }

    /**
     * Sets the layer flag; while it is set, {@link #onDraw(Canvas) onDraw} no longer draws the layer
     *
     * @see #setAreaSize(int, int)
     */
    @CallSuper
    public void enableLayer() {
        layerReady = true;
    }

    public static class LayerSavedState extends SavedState {

        public float scaleX;
        public float scaleY;
        public float[] matrixValues;
        public boolean layerReady;
        public RectF   layerRect;

        public LayerSavedState(@NonNull Parcelable superState) {
            super(superState);
        }

        /**
         * Reached through CREATOR; the fields are read after the parent's, in the same order that
         * writeToParcel writes them.
         */
        private LayerSavedState(@NonNull Parcel in) {
            super(in);
            scaleX = in.readFloat();
            scaleY = in.readFloat();
            matrixValues = in.createFloatArray();
            layerReady = CompatUtils.readBoolean(in);
            layerRect = in.readParcelable(RectF.class.getClassLoader());
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeFloat(scaleX);
            dest.writeFloat(scaleY);
            dest.writeFloatArray(matrixValues);
            CompatUtils.writeBoolean(dest, layerReady);
            dest.writeParcelable(new RectF(layerRect), flags);
        }

        public static final Creator<LayerSavedState> CREATOR = new Creator<LayerSavedState>() {
            @NonNull
            @Override
            public LayerSavedState createFromParcel(@NonNull Parcel source) {
                return new LayerSavedState(source);
            }

            @NonNull
            @Override
            public LayerSavedState[] newArray(int size) {
                return new LayerSavedState[size];
            }
        };
    }
}
