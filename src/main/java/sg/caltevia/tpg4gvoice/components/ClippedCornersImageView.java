/*
 * Draws the image with rounded corners by rendering it into an offscreen layer and then erasing
 * everything outside a rounded rectangle, optionally adding an outline along that edge.
 * initAttributes reads the corner radius, the outline and the square-sizing option, and sets up
 * the erasing paint and a hardware layer. onSizeChanged rebuilds the clip path and outline
 * rectangle for the new size, and onDraw uses them. Without XML attributes the corner radius is 0
 * and no outline is drawn.
 */
package sg.caltevia.tpg4gvoice.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.CompatUtils;
import sg.caltevia.tpg4gvoice.R;

public class ClippedCornersImageView extends AppCompatImageView {
  public Path clipPath;
  public Paint clearPaint;
  public Paint strokePaint;
  public RectF strokeRect;
  public int cornerRadius;
  public int strokeInset;
  public boolean matchWidth;

  public ClippedCornersImageView(Context context) {
    super(context);
    initAttributes(context, null, 0);
  }

  public ClippedCornersImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs, 0);
  }

  public ClippedCornersImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs, defStyleAttr);
  }

  public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
    if (isInEditMode()) {
      return;
    }
    if (attrs != null) {
      TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ClippedCornersImageView, defStyleAttr, 0);
      cornerRadius = styledAttributes.getDimensionPixelSize(2, getResources().getDimensionPixelSize(2131165523));
      matchWidth = styledAttributes.getBoolean(3, false);
      int strokeWidth = styledAttributes.getDimensionPixelSize(1, 0);
      int strokeColor = styledAttributes.getColor(0, Color.TRANSPARENT);
      styledAttributes.recycle();

      if (strokeColor != Color.TRANSPARENT) {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        // Integer half of the width, so an odd width such as 3 gives an inset of 1.
        strokeInset = strokeWidth / 2;
      } else {
        strokePaint = null;
        strokeInset = 0;
      }
    }

    clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    clipPath = new Path();
    setLayerType(View.LAYER_TYPE_HARDWARE, null);
  }

  @Override
  @SuppressLint("CanvasSize")
  public void onDraw(Canvas canvas) {
    float contentWidth = canvas.getWidth();
    float contentHeight = canvas.getHeight();

    // Draw on a separate layer so the area outside the rounded corners can be cleared.
    if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
      // An opaque layer bounded by the canvas. The CLEAR paint then erases pixels in this layer
      // only, and restore composites the result.
      canvas.saveLayerAlpha(0f, 0f, contentWidth, contentHeight, 255);
    } else {
      canvas.saveLayerAlpha(0f, 0f, contentWidth, contentHeight, 255, Canvas.ALL_SAVE_FLAG);
    }
    super.onDraw(canvas);
    // The inverse fill type makes this path cover everything outside the rounded rectangle, so
    // CLEAR removes the image's corners.
    canvas.drawPath(clipPath, clearPaint);
    if (strokePaint != null) {
      canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint);
    }
    canvas.restore();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // With matchWidth the width spec also serves as the height spec, so the view is measured as if
    // both sides had the same constraint.
    super.onMeasure(widthMeasureSpec, matchWidth ? widthMeasureSpec : heightMeasureSpec);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    if (w != oldw || h != oldh) {
      final RectF clippedRect = new RectF(0, 0, w, h);
      clipPath.reset();
      // The clip radius is larger by the inset so it matches the outline's outer edge. Example: a
      // 4 px outline gives an inset of 2, the stroke on a rectangle inset by 2 spans 0 to 4 px,
      // and its outer corner radius is cornerRadius + 2.
      clipPath.addRoundRect(clippedRect, cornerRadius + strokeInset, cornerRadius + strokeInset, Path.Direction.CW);
      clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);

      if (strokePaint != null) {
        strokeRect = new RectF(strokeInset, strokeInset, w - strokeInset, h - strokeInset);
      }
    }

    super.onSizeChanged(w, h, oldw, oldh);
  }
}
