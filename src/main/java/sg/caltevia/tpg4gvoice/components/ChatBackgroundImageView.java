/*
 * Shows a bitmap as a background that covers the whole view, scaled about its center and cropped,
 * with an optional dim color painted over it. The image is refitted through updateImageMatrix
 * whenever the size grows, when refresh adds the SoftKeyboardUtils size as extra height, and when
 * clear removes it. lifecycleHelper is attached and detached with the window and is given this
 * view as the callback for those calls. minHeight remembers the tallest height seen, so a
 * shrinking height at the same width keeps the image at its larger fit.
 */
package sg.caltevia.tpg4gvoice.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import unnamed.SoftKeyboardHelper;
import unnamed.SoftKeyboardUtils;
import sg.caltevia.tpg4gvoice.R;
import unnamed.ViewCallback;

public final class ChatBackgroundImageView extends AppCompatImageView implements ViewCallback {

  @ColorInt
  public int dimColor;
  public boolean dimVisible;
  public SoftKeyboardHelper lifecycleHelper;

  public Bitmap image;
  public int topOffset;

  public boolean fitted;

  @Dimension
  public int minHeight;

  public ChatBackgroundImageView(@NonNull Context context) {
    super(context);
    initAttributes(context, null, 0);
  }

  public ChatBackgroundImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs, 0);
  }

  public ChatBackgroundImageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs, defStyleAttr);
  }

  /**
   * Does nothing when no dim color was set or the state is unchanged, so a redraw is only
   * requested on a real change.
   */
  private void setDimVisibility(boolean visible) {
    if (dimColor == 0) {
      return;
    }
    if (dimVisible == visible) {
      return;
    }
    dimVisible = visible;
    invalidate();
  }

  public final void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    if (isInEditMode()) {
      return;
    }
    // The helper is needed by onAttachedToWindow, with or without attributes.
    lifecycleHelper = new SoftKeyboardHelper();
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChatBackgroundImageView, defStyleAttr, 0);
      dimColor = a.getColor(0, Color.TRANSPARENT);
      dimVisible = a.getBoolean(1, true);
      a.recycle();
    }
  }

  /**
   * Requires a non-null image; every caller shown checks image first. Example: a 1080x1920 view
   * with no offset and a 1000x1000 image gives scale max(1.92, 1.08) = 1.92, a 1920x1920 result
   * and a translation of (-420, 0), cropping 420 px from each side.
   */
  public final void updateImageMatrix() {
    int viewWidth = getWidth();
    int viewHeight = getHeight() + topOffset;

    // Measuring against the remembered height stops the image from shrinking when the view gets
    // shorter.
    if (viewHeight < minHeight) {
      viewHeight = minHeight;
    }

    int imageWidth = image.getWidth();
    int imageHeight = image.getHeight();
    // Taking the larger ratio makes both scaled sides at least as large as the view, so it is
    // covered with no empty bands.
    float scale = Math.max((float) viewHeight / (float) imageHeight, (float) viewWidth / (float) imageWidth);

    Matrix matrix = new Matrix();
    matrix.postScale(scale, scale);
    matrix.postTranslate((viewWidth - (imageWidth * scale)) / 2f, (viewHeight - (imageHeight * scale)) / 2f);

    setScaleType(ScaleType.MATRIX);
    setImageMatrix(matrix);
  }

  @Override
  public boolean isActive() {
    return false;
  }

  @Override
  public void onSizeChanged2(int i, int i1) {

  }

  @Override
  public void refresh() {
    if (image == null) {
      return;
    }

    topOffset = SoftKeyboardUtils.getKeyboardSize();
    updateImageMatrix();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    lifecycleHelper.attach(this, this);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    lifecycleHelper.detach();
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (dimColor != Color.TRANSPARENT && dimVisible) {
      canvas.drawColor(dimColor);
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    if (image == null) {
      return;
    }

    // Same width and no taller than before: the image is fitted once if not yet fitted, otherwise
    // left as it is.
    if (w == oldw && h <= minHeight) {
      if (!fitted) {
        setBackground(null);
        setImageBitmap(image);
        updateImageMatrix();
        setDimVisibility(true);
        fitted = true;
        minHeight = getHeight();
      }
    } else {
      // Any other change raises minHeight to the new height if that is larger, then refits.
      if (minHeight < h) {
        minHeight = h;
      }
      updateImageMatrix();
    }
  }

  @Override
  public void clear() {
    if (image == null) {
      return;
    }

    topOffset = 0;
    updateImageMatrix();
  }

  /**
   * Sets an image to render as background of this view. Images are scaled and cropped to fill all
   * this view bounds.
   *
   * @param image the image to set. May be null.
   */
  @UiThread
  public void setImage(@Nullable Bitmap image) {
    this.image = image;
    if (image != null) {
      setBackground(null);
      setImageBitmap(this.image);
      updateImageMatrix();
      setDimVisibility(true);
      fitted = true;
    } else {
      setImageDrawable(null);
      setImageBitmap(null);
      setDimVisibility(false);
    }
  }
}
