/*
 * Shows a Lottie animation over a filled shape whose color reflects the selected state. A nonzero
 * resource attribute sets hasAnimation, and only then are bounds, clipPath and paint created;
 * every other method checks hasAnimation before using them. onLayout and setShape mark the shape
 * stale by clearing pathDirty, and the next onDraw rebuilds it from ShapeFactory and then draws it
 * beneath the animation. refreshAnimation reloads the animation from animationResId when no
 * composed Lottie drawable is present, then plays it or jumps to its end.
 */
package com.calmetra.wmc.lottiewrapper.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.UiThread;

import com.airbnb.lottie.LottieDrawable;

import unnamed.R;
import unnamed.PathShape;
import unnamed.RectUtils;
import unnamed.ShapeFactory;

public final class WMCLottieImageView extends WMCLottieView {

  /**
   * Animation info.
   */
  @RawRes
  public int animationResId;
  /**
   * True only when the resource attribute was nonzero; without attributes it stays false and the
   * view draws like its parent.
   */
  public boolean hasAnimation;

  /**
   * Shape info.
   */
  public int shape;
  /**
   * Fill color while selected; 0, which is transparent, is used when not selected.
   */
  @ColorInt
  public int selectedColor;

  /**
   * Dependencies to be recreated in case of bounds change.
   */
  public boolean pathDirty;
  public RectF bounds;
  public Path clipPath;
  public Paint paint;

  public WMCLottieImageView(@NonNull Context context) {
    this(context, null);
  }

  public WMCLottieImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WMCLottieImageView(@NonNull Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    if (attrs != null) {
      TypedArray a =
          context.obtainStyledAttributes(attrs, R.styleable.WMCLottieImageView, defStyleAttr, 0);
      animationResId = a.getResourceId(R.styleable.WMCLottieImageView_resource, 0);
      // Shape code 1 is the default, and the code is passed to ShapeFactory unchanged.
      shape = a.getInt(R.styleable.WMCLottieImageView_shape, 1);
      selectedColor = a.getColor(R.styleable.WMCLottieImageView_backgroundSelectedColor, 0);
      a.recycle();

      hasAnimation = animationResId != 0;

      if (hasAnimation) {
        bounds = new RectF();
        clipPath = new Path();

        pathDirty = false;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(isSelected() ? selectedColor : 0);
      }
    }
  }

  @UiThread
  public void refreshAnimation(boolean cancelAnimation) {
    // No need to refresh the animation cache if there is not animation
    if (!hasAnimation) {
      return;
    }

    // Both a LottieDrawable and a loaded composition are required; anything else, such as a plain
    // image or null, triggers a reload.
    boolean isLottieDrawable = getDrawable() instanceof LottieDrawable && getComposition() != null;
    if (!isLottieDrawable) {
      // Rewind animation
      setProgress(0.0f);

      // Reset drawable - this will remove cached values being reused
      setImageDrawable(null);

      // Reset animation
      setAnimation(animationResId);
    }

    // true shows the final frame without playing, and false starts playback from the current
    // progress.
    if (cancelAnimation) {
      // Put animation at end
      setProgress(1.0f);
    } else {
      playAnimation();
    }
  }

  @UiThread
  public void setShape(int shape) {
    // Invalidate clip path so it is rebuilt with the new shape
    if (this.shape != shape) {
      this.shape = shape;

      pathDirty = false;
    }
  }

  @Override
  public void setSelected(boolean selected) {
    // Cannot change the selected color when there is no animation
    if (!hasAnimation) {
      super.setSelected(selected);
      return;
    }

    // XOR is true only when the state flips, so repeated calls with the same value leave the paint
    // untouched.
    boolean notify = isSelected() ^ selected;

    super.setSelected(selected);

    if (notify) {
      // Read after super, so isSelected() already holds the new value.
      paint.setColor(isSelected() ? selectedColor : 0);
    }
  }

  @Override
  @UiThread
  public void cancelAnimation() {
    super.cancelAnimation();

    updateLayerType();
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    updateLayerType();

    super.setImageDrawable(drawable);
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (!hasAnimation) {
      super.onDraw(canvas);
      return;
    }

    // Clip path
    if (!pathDirty) {
      pathDirty = true;
      // Uses the bounds from the last changed layout; before that layout they are an empty RectF.
      PathShape pathShape = ShapeFactory.makeShape(shape, bounds);
      clipPath.reset();
      paint.setPathEffect(pathShape.effect);
      clipPath.set(pathShape.path);
    }

    canvas.save();
    // Fills the shape with the paint color, which is transparent when unselected; drawing it
    // before super.onDraw puts it behind the animation frame.
    canvas.drawPath(clipPath, paint);
    canvas.restore();

    super.onDraw(canvas);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    // Invalidate clip path so it is rebuilt with the new bounds
    if (changed && hasAnimation) {
      // Only a changed layout reloads the bounds, so unchanged layouts keep the current shape.
      RectUtils.loadPaddedBounds(this, bounds);

      pathDirty = false;
    }
  }


}
