/*
 * Keeps an ImageView's drawn matrix and an ImageTransformState in step, and builds the starting
 * crop rectangle and image matrix once the content size is known. onLayout and setImageBitmap both
 * lead to setupInitialImage, which lays out by the integer scale type (0 to 3), writes the result
 * into imageInfo, marks layout done and notifies the listener. rotate, translate and
 * setMatrixValues change imageInfo.matrix, push it to the view through applyImageMatrix and report
 * the same change to the PathSink listener. Subclasses supply init and the saved-state object, and
 * imageInfo and keepCurrentImageInfo travel through ImageSavedState.
 */
package com.calmetra.wmc.imagelibrary.transformations.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import unnamed.CompatUtils;
import unnamed.ImageTransformState;
import unnamed.MatrixScaleHelper;
import unnamed.PathSink;
import unnamed.ScaledBitmapDrawable;
import unnamed.SharedHolder;

/**
 * ImageView class that adds support for transformations through a given matrix.
 */
public abstract class BaseCustomImageView
  extends AppCompatImageView
{
  /**
   * Not assigned in this class, so a subclass must set it (init runs from the constructor) before
   * any layout, matrix change or state restore; setImageMatrix copies each matrix the view is
   * given into it and refreshes its derived values.
   */
  public ImageTransformState imageInfo;
  /**
   * Receives each rotate, translate and setMatrixValues change; notifyImageChanged also casts it
   * to WMCImageView, so a listener of another type fails there.
   */
  public PathSink listener;

  /**
   * False until setupInitialImage runs with a drawable; while false, onLayout reruns setup on
   * every layout pass and setImageBitmap leaves setup to that pass.
   */
  public boolean layoutDone;
  /**
   * Content size inside the padding, set by onLayout; setRectToFit and the crop and matrix setup
   * are sized against it.
   */
  public int viewWidth;
  public int viewHeight;
  /**
   * Chooses the layout in setupInitialImage and setImageRect: 0, 2 and 3 use the crop aspect ratio
   * for the crop rect, 1 fills the view, and any other value is logged as an error.
   */
  public int scaleType;
  /**
   * When true, a new bitmap or layout keeps the current matrix and crop rect and only notifies the
   * listener.
   */
  public boolean keepCurrentImageInfo;

  /**
   * Public constructors
   */
  public BaseCustomImageView(@NonNull final Context context)
  {
    this(context, null);
  }

  public BaseCustomImageView(@NonNull final Context context, @Nullable final AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public BaseCustomImageView(@NonNull final Context context, @Nullable final AttributeSet attrs,
                             final int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    // init runs inside this constructor, before any subclass field initializers, so it must not
    // depend on them.
    init();
  }

  /**
   * Overridden methods
   */
  @Override
  public void onLayout(final boolean changed, final int left, final int top, final int right,
                       final int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);

    // Reruns setup when the bounds change, or until the first setup succeeds, because
    // setupInitialImage returns early without a drawable and leaves layoutDone false. Example: a
    // 1080x800 view with 16 px padding on each side gives viewWidth 1048 and viewHeight 768.
    if (changed || !layoutDone)
    {
      final int leftX = getPaddingLeft();
      final int topY = getPaddingTop();
      final int rightX = getWidth() - getPaddingRight();
      final int bottomY = getHeight() - getPaddingBottom();

      viewWidth = rightX - leftX;
      viewHeight = bottomY - topY;

      setupInitialImage();
    }
  }

  @Override
  public final void setImageBitmap(@Nullable final Bitmap imageBitmap)
  {
    // Wrapping in ScaledBitmapDrawable is required because setupInitialImage casts the drawable to
    // that type.
    setImageDrawable(new ScaledBitmapDrawable(imageBitmap));

    // Before the first layout the view size is unknown, so onLayout will run the setup instead.
    if (!layoutDone)
      return;

    // Keeps the current transform and crop for the new bitmap and only tells the listener.
    if (keepCurrentImageInfo)
    {
      notifyImageChanged(imageBitmap);
      return;
    }

    // Requires this view to be a CropImageView. An empty crop rect and an aspect ratio of 0 make
    // setupInitialImage derive both again from the new bitmap.
    final CropImageView cropView = (CropImageView) this;
    cropView.cropRect = new RectF();
    cropView.aspectRatio = 0.0F;
    layoutDone = false;
    setupInitialImage();
  }

  @CallSuper
  @Override
  public void onRestoreInstanceState(@NonNull final Parcelable state)
  {
    // The cast holds only if the subclass's createSavedState returned an ImageSavedState; the
    // matrix is copied into the existing imageInfo and then shown.
    final ImageSavedState ss = (ImageSavedState) state;
    super.onRestoreInstanceState(ss.getSuperState());
    imageInfo.copyFrom(ss.imageInfo);
    keepCurrentImageInfo = ss.keepCurrentImageInfo;
    applyImageMatrix();
  }

  @Nullable
  @Override
  public Parcelable onSaveInstanceState()
  {
    final Parcelable superStateParcelable = super.onSaveInstanceState();
    // The saved-state base constructor rejects null, so EMPTY_STATE is passed when the superclass
    // saves nothing; the subclass creates the object and fillSavedState fills it.
    final ImageSavedState ss = createSavedState(superStateParcelable != null
                                                ? superStateParcelable : BaseSavedState.EMPTY_STATE);
    fillSavedState(ss);
    return ss;
  }

  @Override
  public void setImageMatrix(@Nullable final Matrix matrix)
  {
    // Every matrix the view receives, including imageInfo.matrix itself through applyImageMatrix,
    // is copied back into imageInfo and its derived values recomputed.
    super.setImageMatrix(matrix);
    imageInfo.matrix.set(matrix);
    imageInfo.updateFromMatrix();
  }

  /**
   * Callback methods
   */
  private void notifyImageChanged(@Nullable final Bitmap bitmap)
  {
    final boolean isValidImage = (bitmap != null);
    SharedHolder.instance.logDebug("BaseCustomImageView", "onImageChanged", "Image has changed! isValidImage=" + isValidImage);

    if (listener != null)
    {
      // The listener's pending-load flag is cleared before onImageLoaded, which receives null when
      // no bitmap was set.
      final WMCImageView imageView = (WMCImageView) listener;
      imageView.pendingImageLoad = false;
      imageView.onImageLoaded(bitmap);
    }
  }

  /**
   * Setters
   */
  public void setListener(@Nullable final PathSink listener)
  {
    this.listener = listener;
  }

  public void setShouldKeepCurrentImageInfo(final boolean keepImageInfo)
  {
    this.keepCurrentImageInfo = keepImageInfo;
  }

  public void setWMCScaleType(final int scaleType)
  {
    this.scaleType = scaleType;
  }

  /**
   * Getters
   */
  @NonNull
  public ImageTransformState getImageInfo()
  {
    return imageInfo;
  }

  public int getWMCScaleType()
  {
    return scaleType;
  }

  /**
   * Private methods
   */
  public final void setupInitialImage()
  {
    // Builds the starting state: image bounds, crop rect in view coordinates, scale limits and
    // image matrix. Runs only with a drawable, which must be the ScaledBitmapDrawable set by
    // setImageBitmap, and requires this to be a CropImageView.
    final Drawable drawable = getDrawable();
    if (drawable == null)
      return;
    final ScaledBitmapDrawable bitmapDrawable = (ScaledBitmapDrawable) drawable;

    // With keepCurrentImageInfo set, neither transform nor crop is touched; only layoutDone and
    // the notification below happen.
    if (!keepCurrentImageInfo)
    {
      setImageRect(bitmapDrawable);
      applyImageMatrix();

      final CropImageView cropView = (CropImageView) this;
      final float imageWidth = bitmapDrawable.bitmapWidth;
      final float imageHeight = bitmapDrawable.bitmapHeight;
      imageInfo.translateX = imageWidth;
      imageInfo.translateY = imageHeight;
      // A ratio left at 0 by setImageBitmap is taken from the bitmap, so 1200x800 gives 1.5; a
      // nonzero ratio set earlier is kept.
      if (cropView.aspectRatio == 0.0F)
        cropView.aspectRatio = imageWidth / imageHeight;

      // Initial crop rect, centered in the view with the crop aspect ratio
      switch (scaleType)
      {
        case 1:
          cropView.cropRect.set(0.0F, 0.0F, viewWidth, viewHeight);
          break;
        case 0:
        case 2:
        case 3:
        {
          // View 1000x800 at ratio 1.5: height 666 fits, top 67, rect (0,67,1000,733). At ratio
          // 1.0 the height 1000 exceeds 800, so width 800, left 100, rect (100,0,900,800). The int
          // casts drop fractions.
          final float width = viewWidth;
          final float aspectRatio = cropView.aspectRatio;
          final int cropHeight = (int) (width / aspectRatio);
          if (cropHeight <= viewHeight)
          {
            final int cropTop = (viewHeight - cropHeight) / 2;
            cropView.cropRect.set(0.0F, cropTop, width, cropHeight + cropTop);
          }
          else
          {
            final float height = viewHeight;
            final int cropWidth = (int) (aspectRatio * height);
            final int cropLeft = (viewWidth - cropWidth) / 2;
            cropView.cropRect.set(cropLeft, 0.0F, cropWidth + cropLeft, height);
          }
          break;
        }
        default:
          // The error is logged and cropRect keeps its previous value.
          SharedHolder.instance.logRuntimeException(new IllegalArgumentException("setInitialCropRect: Invalid WMCScaleType=" + scaleType));
          break;
      }

      // The second switch replaces the matrix that setImageRect built with one made for the same
      // scale type, then stores it in imageInfo and shows it.
      cropView.updateScaleLimits(imageWidth, imageHeight);
      final RectF imageRect = new RectF(0.0F, 0.0F, imageWidth, imageHeight);
      final RectF viewRect = new RectF(0.0F, 0.0F, viewWidth, viewHeight);
      final Matrix matrix = new Matrix();
      switch (scaleType)
      {
        case 0:
        case 2:
          MatrixScaleHelper.fitRectToRect(matrix, imageRect, viewRect);
          break;
        case 1:
        {
          // Stretches each axis on its own, so the aspect ratio is not kept: a 500x250 image in a
          // 1000x1000 view gives scaleX 2 and scaleY 4.
          final float scaleX = viewRect.width() / imageRect.width();
          final float scaleY = viewRect.height() / imageRect.height();
          matrix.reset();
          matrix.postScale(scaleX, scaleY);
          break;
        }
        case 3:
        {
          MatrixScaleHelper.fitRectToRect(matrix, imageRect, viewRect);
          final float width = viewRect.width();
          final float height = viewRect.height();
          final float[] values = new float[9];
          matrix.getValues(values);
          // Reads the scale that fitRectToRect produced to get the image's on-screen size.
          final float scaledHeight = imageRect.height() * values[Matrix.MSCALE_Y];
          final float scaledWidth = imageRect.width() * values[Matrix.MSCALE_X];
          final float minSize = Math.min(width, height);
          // Scale up the image when it doesn't cover the smaller view dimension
          if (!(scaledHeight >= minSize) || !(scaledWidth >= minSize))
          {
            // Only one side is grown, chosen by view orientation: in an 800x1000 view a fitted
            // 800x400 image has height 400 under 800, so it scales by 2 about (400, 500). In a
            // landscape view only a scaled width below the view height triggers scaling.
            if (width < height)
            {
              if (scaledHeight < width)
              {
                final float scale = width / scaledHeight;
                matrix.postScale(scale, scale, width / 2.0F, height / 2.0F);
              }
            }
            else if (scaledWidth < height)
            {
              final float scale = height / scaledWidth;
              matrix.postScale(scale, scale, width / 2.0F, height / 2.0F);
            }
          }
          break;
        }
        default:
          // An unknown type leaves imageInfo.matrix as setImageRect left it, but still ends setup
          // so the listener learns of the image.
          SharedHolder.instance.logRuntimeException(new IllegalArgumentException("setInitialImagePosition: Invalid WMCScaleType=" + scaleType));
          layoutDone = true;
          notifyImageChanged(bitmapDrawable.bitmap);
          return;
      }
      imageInfo.matrix.set(matrix);
      imageInfo.updateFromMatrix();
      applyImageMatrix();
    }

    layoutDone = true;

    notifyImageChanged(bitmapDrawable.bitmap);
  }

  public void setImageRect(@NonNull final Drawable drawable)
  {
    // Uses the drawable's intrinsic size as the image bounds. Type 0 records the bounds only;
    // types 1 to 3 also set a matrix mapping the image onto the view, FILL stretching and CENTER
    // keeping the ratio and centring.
    final float width = drawable.getIntrinsicWidth();
    final float height = drawable.getIntrinsicHeight();
    SharedHolder.instance.logDebug("BaseCustomImageView", "setImageRect", "Image size: width=" + width + ", height= " + height);
    final RectF imageRect = new RectF(0, 0, width, height);
    switch (scaleType)
    {
      case 0:
        imageInfo.setBounds(imageRect);
        break;
      case 1:
        setRectToFit(imageRect, Matrix.ScaleToFit.FILL);
        break;
      case 2:
      case 3:
        setRectToFit(imageRect, Matrix.ScaleToFit.CENTER);
        break;
      default:
        SharedHolder.instance.logRuntimeException(new IllegalArgumentException("setImageRect: Invalid WMCScaleType=" + scaleType));
        break;
    }
  }

  @CallSuper
  public abstract void init();

  /**
   * Implementation methods
   */
  public void rotate(final float degrees, final float centerX, final float centerY)
  {
    // Zero is ignored. Angles outside 0 to 360 are folded into it: -90 % 360 is -90, plus 360
    // gives 270; 450 gives 90. The listener receives the folded angle through quadTo.
    if (degrees == 0.0F)
      return;
    float rotation = degrees;
    if (degrees < 0.0F || degrees > 360.0F)
    {
      rotation %= 360.0F;
      if (!(degrees >= 0.0F))
        rotation += 360.0F;
    }
    imageInfo.matrix.postRotate(rotation, centerX, centerY);
    applyImageMatrix();

    if (listener != null)
      listener.quadTo(rotation, centerX, centerY);
  }

  public void translate(final float deltaX, final float deltaY)
  {
    // A zero move is dropped without notifying the listener; otherwise the shift is post-applied
    // in view coordinates and reported through lineTo.
    if (deltaX == 0.0F && deltaY == 0.0F)
      return;
    imageInfo.matrix.postTranslate(deltaX, deltaY);
    applyImageMatrix();

    if (listener != null)
      listener.lineTo(deltaX, deltaY);
  }

  public void applyImageMatrix()
  {
    // Passes imageInfo's own matrix, which the setImageMatrix override then copies onto itself
    // while refreshing derived values.
    setImageMatrix(imageInfo.matrix);
  }

  public void setMatrixValues(@NonNull final float[] values)
  {
    // Replaces the whole matrix with the nine values in Matrix order and forwards the same array
    // to the listener before redrawing.
    imageInfo.matrix.setValues(values);
    imageInfo.updateFromMatrix();

    if (listener != null)
      listener.transformPoints(values);

    applyImageMatrix();
    invalidate();
  }

  public final void setRectToFit(@NonNull final RectF imageRect, @NonNull final Matrix.ScaleToFit scaleToFit)
  {
    // Sets imageInfo's bounds and matrix without showing the matrix; callers apply it with
    // applyImageMatrix.
    final RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
    final ImageTransformState imageState = imageInfo;
    imageState.setBounds(imageRect);
    imageState.matrix.setRectToRect(imageRect, viewRect, scaleToFit);
  }

  /**
   * Abstract and template methods
   */
  @CallSuper
  public abstract void fillSavedState(@NonNull ImageSavedState ss);

  /**
   * Returns the ImageSavedState subtype that onRestoreInstanceState later casts back;
   * onSaveInstanceState passes it to fillSavedState.
   */
  @NonNull
  public abstract ImageSavedState createSavedState(@NonNull Parcelable superState);

  /**
   * Static classes
   */
  public static class ImageSavedState
    extends BaseSavedState
  {
    public static final Creator<ImageSavedState> CREATOR = new Creator<ImageSavedState>()
    {
      @NonNull
      @Override
      public ImageSavedState createFromParcel(@NonNull final Parcel in)
      {
        return new ImageSavedState(in);
      }

      @NonNull
      @Override
      public ImageSavedState[] newArray(final int size)
      {
        return new ImageSavedState[size];
      }
    };

    public ImageTransformState imageInfo;
    public boolean keepCurrentImageInfo;

    public ImageSavedState(@NonNull final Parcelable superState)
    {
      super(superState);
    }

    public ImageSavedState(@NonNull final Parcel in)
    {
      super(in);
      // Read in the order writeToParcel writes: superclass data, imageInfo, then the flag.
      imageInfo = in.readParcelable(ImageTransformState.class.getClassLoader());
      keepCurrentImageInfo = CompatUtils.readBoolean(in);
    }

    @Override
    public void writeToParcel(@NonNull final Parcel out, final int flags)
    {
      super.writeToParcel(out, flags);
      out.writeParcelable(imageInfo, 0);
      CompatUtils.writeBoolean(out, keepCurrentImageInfo);
    }
  }
}
