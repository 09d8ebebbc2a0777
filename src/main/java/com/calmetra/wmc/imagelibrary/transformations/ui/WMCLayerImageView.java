/*
 * Combines a main crop image view with a frame image, a crop-result overlay and a list of crop
 * layer views, and keeps them moving together. Gesture callbacks move cropImageView and, when
 * frame gestures are enabled, frameView, while transform changes delivered to lineTo, quadTo and
 * transformPoints are repeated on each crop layer. A crop state of 0, 1 or 2 decides what is
 * shown: onCropStart hides the frame and overlay and records the image transform in lastImageInfo,
 * and onCropStopped can restore that transform, bakes each layer's matrix into its content and
 * shows the overlay. cropRect and lastImageInfo survive restarts through LayerSavedState.
 */
package com.calmetra.wmc.imagelibrary.transformations.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.calmetra.wmc.imagelibrary.transformations.ui.overlay.CropOverlayLayerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.ActionConfirmListener;
import unnamed.BackgroundColorTransformation;
import unnamed.ImageLoadCallback;
import unnamed.GlideOptions2;
import unnamed.GlideRequestManager;
import unnamed.ImageTransformState;
import unnamed.RectUtils;
import unnamed.SharedHolder;

/**
 * Image view that shows a frame on top of the image and keeps a set of crop layers
 * in sync with the transformations of the image.
 * <p>
 * When the crop is stopped, an overlay view shows the cropped area.
 *
 * @see CropLayerImageView
 * @see CropImageView
 */
public class WMCLayerImageView
  extends WMCImageView<ActionConfirmListener>
{
  /**
   * Set by initView; onRestoreInstanceState shows the crop view for state 1 and the cropped
   * overlay for state 2.
   */
  public static final int DEFAULT_CROP_STATE = 0;

  /**
   * Layers that follow the image: each gets the same translations, rotations, matrix values and
   * zooms.
   */
  public List<CropLayerImageView> cropLayerViews;
  public FrameLayout overlaysContainer;
  public CropImageView frameView;
  /**
   * Shows the cropped result; findViews enables its drawing cache, which getCurrentCropLayerImage
   * reads.
   */
  public CropOverlayLayerView cropLayerOverlayView;

  /**
   * When true, the frame is moved, rotated and zoomed with the image; read from the layout
   * attributes.
   */
  public boolean frameGesturesEnabled;
  @ColorInt
  public int croppedImageOverlayFrameColor;
  /**
   * Crop rect set by applyCrop, by the first animateToRect or by a restore; null before any of
   * these.
   */
  public RectF cropRect;
  /**
   * Image transform captured at onCropStart, which onCropStopped(true) moves the image back to.
   */
  public ImageTransformState lastImageInfo;

  /**
   * Public constructors
   */
  public WMCLayerImageView(@NonNull final Context context)
  {
    this(context, null);
  }

  public WMCLayerImageView(@NonNull final Context context, @Nullable final AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public WMCLayerImageView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Overridden methods
   */
  @LayoutRes
  @Override
  public int getLayoutRedId()
  {
    return R.layout.wmc_layer_image_view_layout;
  }

  @Override
  public int getClearAllTransformationsType()
  {
    return 6;
  }

  @Override
  public void findViews()
  {
    super.findViews();
    overlaysContainer = findViewById(R.id.fl_overlays_container);
    cropLayerOverlayView = findViewById(R.id.v_crop_layer_overlay_view);
    // Enabled so getDrawingCache builds a bitmap of the overlay when getCurrentCropLayerImage asks
    // for it.
    cropLayerOverlayView.setDrawingCacheEnabled(true);
    setImageViewComponents(frameView = findViewById(R.id.civ_frame_view));
  }

  @Override
  public void loadImage(@NonNull final String imagePath, @NonNull final ImageLoadCallback callback)
  {
    // A different image gets the background color transformation
    if (!imagePath.equals(this.imagePath))
      addTransformation(new BackgroundColorTransformation(croppedImageOverlayFrameColor, imagePath));

    loadImageInternal(imagePath, false, callback);
  }

  @Override
  public void setViewsAttrs(@NonNull final TypedArray a)
  {
    super.setViewsAttrs(a);
    // Relies on findViews having bound frameView and cropLayerOverlayView. The overlay starts with
    // the crop overlay's current rect and the frame color, white when the attribute is unset.
    frameGesturesEnabled = a.getBoolean(R.styleable.WMCImageView_hasFrameGesturesDetector, false);

    final int frameScaleType = a.getInt(R.styleable.WMCImageView_frameScaleType, 0);
    frameView.setWMCScaleType(frameScaleType);

    croppedImageOverlayFrameColor = a.getColor(R.styleable.WMCImageView_croppedImageOverlayFrameColor, Color.WHITE);
    final CropOverlayLayerView overlayView = cropLayerOverlayView;
    overlayView.cropRect.set(cropOverlayView.getOverlayViewRectF());
    overlayView.overlayColor = croppedImageOverlayFrameColor;
  }

  @Override
  public void initView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyle)
  {
    super.initView(context, attrs, defStyle);
    // After the base setup: no layers, frame gestures off, crop state 0 and an identity transform
    // in lastImageInfo.
    logTag = "WMCLayerImageView";
    isCropUpdating = false;
    cropLayerViews = new ArrayList<>();
    frameGesturesEnabled = false;
    cropState = DEFAULT_CROP_STATE;
    lastImageInfo = new ImageTransformState(new Matrix());
  }

  @Override
  public boolean canZoomTo(final float newScale, final float x, final float y)
  {
    // With frame gestures on and the frame laid out, the frame must accept the zoom first; if it
    // refuses, the image is not zoomed and false is returned. A frame not yet laid out is skipped.
    if (frameGesturesEnabled)
    {
      final CropImageView frame = frameView;
      if (frame.layoutDone && !frame.zoomBy(newScale, x, y))
      {
        SharedHolder.instance.logDebug(logTag, "scaleMainImageView", "Frame cannot be scaled!");
        return false;
      }
    }

    return cropImageView.zoomBy(newScale, x, y);
  }

  @Override
  public void onRestoreInstanceState(@NonNull final Parcelable savedState)
  {
    super.onRestoreInstanceState(savedState);
    // Valid only because createSavedState always returns a LayerSavedState.
    final LayerSavedState state = (LayerSavedState) savedState;
    // cropState was restored by the superclass call; the switch matches visibility to it and
    // resets an unknown value to 0.
    cropRect = state.cropRect;
    lastImageInfo.copyFrom(state.imageInfo);
    SharedHolder.instance.logDebug(logTag, "handleRestoredCropState", "CropState=" + cropState);

    switch (cropState)
    {
      case 1:
        setCropViewVisible(true);
        setCropLayerOverlayVisible(false);
        break;
      case 2:
        setCropViewVisible(false);
        setCropLayerOverlayVisible(true);
        break;
      case 0:
        break;
      default:
        SharedHolder.instance.logRuntimeException(new RuntimeException("handleRestoredCropState: Invalid crop state=" + cropState));
        cropState = 0;
        break;
    }
  }

  @Override
  public void copyStateTo(@NonNull final CropSavedState savedState)
  {
    super.copyStateTo(savedState);
    final LayerSavedState state = (LayerSavedState) savedState;
    // Copies, so later changes to the live rect and transform don't alter the saved state.
    state.cropRect = new RectF(cropRect);
    state.imageInfo = new ImageTransformState(lastImageInfo);
  }

  @NonNull
  @Override
  public CropSavedState createSavedState(@NonNull final Parcelable superState)
  {
    return new LayerSavedState(superState);
  }

  /**
   * Callback methods
   */
  @Override
  public void onCropStart()
  {
    // Hides the frame while cropping. If a crop was already applied (state 2), each layer's baked
    // matrix is undone and moved back into its image matrix, the reverse of onCropStopped, and the
    // saved crop rect is recentred.
    setFrameVisible(false);
    if (cropState == 2)
    {
      for (final CropLayerImageView cropLayer : cropLayerViews)
      {
        // Apply the layer matrix to the image matrix of the layer
        final Matrix inverseMatrix = new Matrix(cropLayer.layerMatrix);
        // invert writes into inverseMatrix only when layerMatrix can be inverted; otherwise the
        // copy of layerMatrix remains.
        cropLayer.layerMatrix.invert(inverseMatrix);
        cropLayer.clearLayer();
        cropLayer.transformLayer(inverseMatrix);
        final Matrix imageMatrix = cropLayer.getImageInfo().matrix;
        imageMatrix.postConcat(cropLayer.layerMatrix);
        cropLayer.setImageMatrix(imageMatrix);
      }

      // x and y hold the rect's centre Y and X; deltaX and deltaY are its offset from the view
      // centre. Example: view 1000x800 and cropRect (100,100,300,300) give delta (-300,-200) and
      // centred rect (400,300,600,500).
      final RectF zoomedCropRect = new RectF(cropRect);
      final float x = zoomedCropRect.centerY();
      final float y = zoomedCropRect.centerX();
      final float centerY = getHeight() / 2;
      final float centerX = getWidth() / 2;
      final float deltaX = y - centerX;
      final float deltaY = x - centerY;
      zoomedCropRect.offset(-deltaX, -deltaY);
      // While isCropUpdating is true, setScaleAndCenter and setCenter pass the overlay's changes
      // on to the image; outside this block they do nothing.
      isCropUpdating = true;
      cropOverlayView.updateCropRect(zoomedCropRect, centerX, centerY);
      cropOverlayView.moveCropRect(deltaX, deltaY, true);
      isCropUpdating = false;
    }

    for (final CropLayerImageView cropLayer : cropLayerViews)
      cropLayer.enableLayer();

    setCropLayerOverlayVisible(false);
    // Recorded after the layers are restored, for onCropStopped(true) to return to.
    lastImageInfo.copyFrom(getImageInfo());
    super.onCropStart();
  }

  @Override
  public void onCropStopped(final boolean applyChanges)
  {
    super.onCropStopped(applyChanges);

    setFrameVisible(true);
    if (applyChanges)
    {
      // Restore the image transformations saved when the crop started
      final float centerY = getHeight() / 2;
      final float centerX = getWidth() / 2;
      final ImageTransformState lastState = getImageInfo();
      // Ratio and differences from the current transform: saved scale 2 and current 1.6 give a
      // zoom factor of 1.25, saved rotation 30 and current 10 a 20 degree turn, then the mapped
      // centres' difference is translated.
      final float newScale = lastImageInfo.scale / lastState.scale;
      final float newRotation = lastImageInfo.rotation - lastState.rotation;
      cropImageView.zoomBy(newScale, centerX, centerY);
      cropImageView.rotate(newRotation, centerX, centerY);
      final float deltaX = lastImageInfo.mappedCenter[0] - lastState.mappedCenter[0];
      final float deltaY = lastImageInfo.mappedCenter[1] - lastState.mappedCenter[1];
      cropImageView.translate(deltaX, deltaY);

      // Changes from state 1 (crop view shown) to 2 (cropped overlay); the saved cropRect is then
      // put back on the crop overlay and applied.
      if (previousCropState == 1)
        setCropState(2);

      cropOverlayView.setCropRectF(new RectF(cropRect));
      applyCropRect(cropOverlayView.getOverlayViewRectF());
    }
    setCropLayerOverlayVisible(true);

    // Bakes each layer's image matrix into its content: the matrix moves into layerMatrix, the
    // image matrix becomes identity and the layer is redrawn transformed by layerMatrix, with
    // layerReady cleared first.
    for (final CropLayerImageView cropLayer : cropLayerViews)
    {
      cropLayer.layerReady = false;
      cropLayer.layerMatrix.set(cropLayer.getImageInfo().matrix);
      cropLayer.setImageMatrix(new Matrix());
      cropLayer.clearLayer();
      cropLayer.transformLayer(cropLayer.layerMatrix);
    }

    // With applyChanges false the listener, which must be set, gets onActionConfirmed; applyCrop
    // reaches this through onCropStopped(false).
    if (!applyChanges)
      listener.onActionConfirmed();
  }

  @Override
  public void onFirstImageLoad()
  {
    super.onFirstImageLoad();
    // From now on a new bitmap on cropImageView keeps its current transform and crop and only
    // notifies its listener, as BaseCustomImageView.setImageBitmap does.
    cropImageView.setShouldKeepCurrentImageInfo(true);
  }

  /**
   * Setters
   */
  @UiThread
  public void setFrame(@NonNull final String framePath)
  {
    GlideRequestManager.with(getContext())
      .asBitmap()
      .load(framePath)
      .apply(new GlideOptions2())
      .into(frameView);
  }

  @UiThread
  public void setFrame(@NonNull final Bitmap frameBitmap)
  {
    // Goes through BaseCustomImageView.setImageBitmap, so a laid-out frame has its crop and matrix
    // rebuilt unless it keeps its current image info.
    frameView.setImageBitmap(frameBitmap);
  }

  /**
   * Getters
   */
  @Nullable
  public Bitmap getCurrentCropLayerImage()
  {
    // Null when the overlay's crop is empty or equals the padded view bounds, so nothing was
    // cropped; otherwise the overlay's drawing cache bitmap.
    final RectF cropRect = getCurrentCropLayerRectF();
    if (cropRect.isEmpty())
      return null;

    final RectF photoRect = new RectF();
    RectUtils.loadPaddedBounds(this, photoRect);
    if (cropRect.equals(photoRect))
      return null;

    return cropLayerOverlayView.getDrawingCache(true);
  }

  @NonNull
  public RectF getCurrentCropLayerRectF()
  {
    return cropLayerOverlayView.getCropRectF();
  }

  @Nullable
  public Bitmap getCurrentFrame()
  {
    return frameView.getDrawingCache(true);
  }

  /**
   * Private methods
   */
  private void setFrameVisible(final boolean isVisible)
  {
    frameView.setVisibility(isVisible ? VISIBLE : GONE);
  }

  private void setCropLayerOverlayVisible(final boolean isVisible)
  {
    cropLayerOverlayView.setVisibility(isVisible ? VISIBLE : GONE);
  }

  public final void applyCropRect(@NonNull final RectF newCropRect)
  {
    // The view bounds are the reference rect for the new crop rect
    updateCropRect(newCropRect, new RectF(getLeft(), getTop(),
                                          getRight(), getBottom()), true, false);
    // Mirrors the crop overlay's resulting rect onto the layer overlay so both show the same area.
    cropLayerOverlayView.setCropRectF(cropOverlayView.getOverlayViewRectF());
  }

  /**
   * Implementation methods
   */
  @Override
  public boolean onTranslate(final float deltaX, final float deltaY)
  {
    // Gesture deltas are applied negated; the frame moves only when frame gestures are on, and the
    // gesture is always reported as handled.
    if (frameGesturesEnabled)
      frameView.translate(-deltaX, -deltaY);
    cropImageView.translate(-deltaX, -deltaY);
    return true;
  }

  @Override
  public void zoom(final float scale, final float centerX, final float centerY)
  {
    // Only the crop layers are zoomed here.
    for (final CropLayerImageView cropLayer : cropLayerViews)
      cropLayer.zoomBy(scale, centerX, centerY);
  }

  @Override
  public void onRotate(final float degrees, final float centerX, final float centerY)
  {
    if (frameGesturesEnabled)
      frameView.rotate(degrees, centerX, centerY);
    cropImageView.rotate(degrees, centerX, centerY);
  }

  @Override
  public void setScaleAndCenter(final float scale, final float centerX, final float centerY)
  {
    // Runs only during onCropStart's recentring; the scale limit is lifted for this one zoom and
    // restored after.
    if (!isCropUpdating)
      return;

    cropImageView.setShouldLimitScale(false);
    cropImageView.zoomBy(scale, centerX, centerY);
    cropImageView.setShouldLimitScale(true);
  }

  @Override
  public void setCenter(final float centerX, final float centerY)
  {
    // Same guard; the values are handed to translate as a shift, not a position.
    if (!isCropUpdating)
      return;
    cropImageView.translate(centerX, centerY);
  }

  @Override
  public void transformPoints(@NonNull final float[] matrixValues)
  {
    // Matrix values, translations (lineTo) and rotations (quadTo), as BaseCustomImageView reports
    // them to its listener, are repeated on each layer.
    for (final CropLayerImageView cropLayer : cropLayerViews)
      cropLayer.setMatrixValues(matrixValues);
  }

  @Override
  public void lineTo(final float transX, final float transY)
  {
    for (final CropLayerImageView cropLayer : cropLayerViews)
      cropLayer.translate(transX, transY);
  }

  @Override
  public void quadTo(final float rotation, final float rotCenterX, final float rotCenterY)
  {
    for (final CropLayerImageView cropLayer : cropLayerViews)
      cropLayer.rotate(rotation, rotCenterX, rotCenterY);
  }

  @Override
  public void applyCrop(final boolean isToApply)
  {
    // Needs cropRect already set. Stores the overlay's rect, applies it, ends cropping through
    // onCropStopped(false), which confirms to the listener, then moves to state 2.
    cropRect.set(cropOverlayView.getOverlayViewRectF());
    applyCropRect(cropRect);
    onCropStopped(false);
    setCropState(2);
  }

  @Override
  public void animateToRect(@NonNull final RectF targetCropRect, @NonNull final RectF animCropRect,
                            final int animDurationMS)
  {
    super.animateToRect(targetCropRect, animCropRect, animDurationMS);
    // The first animation target becomes the starting cropRect; later animations leave it
    // unchanged.
    if (cropRect == null)
      cropRect = new RectF(animCropRect);
  }

  /**
   * Static classes
   */
  public static class LayerSavedState
    extends CropSavedState
  {
    public static final Parcelable.Creator<LayerSavedState> CREATOR = new Parcelable.Creator<LayerSavedState>()
    {
      @NonNull
      @Override
      public LayerSavedState createFromParcel(@NonNull final Parcel in)
      {
        return new LayerSavedState(in);
      }

      @NonNull
      @Override
      public LayerSavedState[] newArray(final int size)
      {
        return new LayerSavedState[size];
      }
    };

    public RectF cropRect;
    public ImageTransformState imageInfo;

    public LayerSavedState(@NonNull final Parcelable superState)
    {
      super(superState);
    }

    public LayerSavedState(@NonNull final Parcel in)
    {
      super(in);
      // Read in writeToParcel order: superclass data, cropRect, then imageInfo.
      cropRect = in.readParcelable(RectF.class.getClassLoader());
      imageInfo = in.readParcelable(ImageTransformState.class.getClassLoader());
    }

    @Override
    public void writeToParcel(@NonNull final Parcel out, final int flags)
    {
      super.writeToParcel(out, flags);
      out.writeParcelable(cropRect, flags);
      out.writeParcelable(imageInfo, flags);
    }
  }
}
