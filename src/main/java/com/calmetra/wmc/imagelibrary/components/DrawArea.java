/*
 * Freehand drawing surface on top of the crop-layer image view. Touch events build one stroke at a
 * time, drawLayer previews it, and on release the stroke is painted onto layerCanvas and a
 * matching layer object is appended to layers. properties.selectedIndex picks the tool: 0 erases
 * with PorterDuff CLEAR, 4 stamps a scaled brush bitmap along the finger path, and the other
 * values draw a smoothed path stroke. transformLayer applies a new image matrix to every stored
 * layer and repaints them, optionally updating scaleFactor, which scales stroke and brush widths.
 * setAreaProperties must run before touches or transforms, because layers and properties start out
 * null.
 */
package com.calmetra.wmc.imagelibrary.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.imagelibrary.transformations.ui.CropLayerImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.BrushStroke;
import unnamed.ConnectionCallbacks;
import unnamed.BrushSpec;
import unnamed.DrawLayers;
import unnamed.MatrixPoint;
import unnamed.MatrixScaleHelper;
import unnamed.ParcelableMatrix;
import unnamed.PointStroke;
import unnamed.ScalableItem;
import unnamed.SerializablePath;
import unnamed.SmoothStrokeShape;
import unnamed.StyledItem;

public final class DrawArea extends CropLayerImageView {

  public boolean shouldDrawBrushesBorder;
  public SerializablePath path;
  public Paint strokePaint;
  public PointF lastPoint;
  /**
   * Fill paint for the circle drawn at the finger position while erasing; its stroke width follows
   * baseStrokeWidth times scaleFactor.
   */
  public Paint dotPaint; // Used to draw when the eraser is selected.

  public PorterDuffXfermode eraseMode;
  public DrawLayers layers;
  public StyledItem properties;

  /**
   * Brush spec for which the cached bitmap in brushBitmapRef was built; stampBrush compares the
   * current spec against it to decide whether to rebuild.
   */
  public BrushSpec brushInfo;
  /**
   * Weak reference, so the brush bitmap can be reclaimed; stampBrush rebuilds it when cleared, and
   * drawStamps draws nothing while it is empty.
   */
  public WeakReference<Bitmap> brushBitmapRef;
  public Paint bitmapPaint;
  /**
   * Box around the last stamp. In brush mode a new stamp is laid down only when the finger moves
   * onto or past this box, which spaces stamps about one brush width apart.
   */
  public PointF boundsMin;
  public PointF boundsMax;
  /**
   * Stamp placements for the stroke in progress; cleared after each stroke is committed and in
   * clearLayer.
   */
  public List<ParcelableMatrix> stampMatrices;
  public float baseStrokeWidth;
  /**
   * Multiplier for stroke and brush widths; starts at 1 and changes only in transformLayer when
   * scaleFactorUpdateEnabled is set.
   */
  public float scaleFactor;
  public boolean scaleFactorUpdateEnabled;

  /**
   * Color used to build the cached brush bitmap; used to detect a color change for brushes whose
   * spec is enabled.
   */
  @ColorInt
  public int brushColor;

  public ConnectionCallbacks listener2;

  public DrawArea(@NonNull Context context) {
    this(context, null);
  }

  public DrawArea(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DrawArea(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Nullable
  private BrushSpec getBrushInfo() {
    return properties.selectedIndex == 4 ? properties.target : null;
  }

  /**
   * Stamp edge in pixels, 0 outside brush mode. Example: margin 10 and scaleFactor 1.5 give (10 +
   * 5) * 1.5 * 2 = 45. The cast truncates toward zero.
   */
  private int getBrushWidth() {
    if (properties.selectedIndex == 4) {
      return (int) ((properties.margin + 5) * scaleFactor * 2.0f);
    }
    return 0;
  }

  @Nullable
  private Bitmap getCurrentBrushBitmap() {
    return brushInfo == null
        ? null
        : BrushStroke.createBrushBitmap(getContext(), brushInfo, getDrawColor(), shouldDrawBrushesBorder);
  }

  /**
   * Alpha for the current tool: 0 for the eraser, 127 for index 2, and properties.padding for
   * every other index, including 1 and 4.
   */
  private int getDrawAlpha() {
    switch (properties.selectedIndex) {
      case 0: // Eraser
        return 0;
      case 1:
      case 4: // Brush
        return properties.padding;
      case 2:
        return 127;
    }
    return properties.padding;
  }

  private int getDrawColor() {
    switch (properties.selectedIndex) {
      case 0: // Eraser
        return 0;
    }
    return properties.color;
  }

  private Paint.Style getStrokeStyle() {
    return Paint.Style.STROKE;
  }

  private Paint.Join getJoinStyle() {
    return Paint.Join.ROUND;
  }

  /**
   * The eraser is 2.5 times wider than the configured value, for example value 8 gives 20 before
   * scaleFactor is applied.
   */
  private float getStrokeWidth() {
    switch (properties.selectedIndex) {
      case 0: // Eraser
        return (properties.value * 2.5f);
    }

    return properties.value;
  }

  public final boolean isEraserMode() {
    return properties.selectedIndex == 0;
  }

  public final boolean isBrushMode() {
    return properties.selectedIndex == 4;
  }

  /**
   * Handles one touch step given the action and coordinates. DOWN starts a stroke, MOVE extends
   * it, and UP or CANCEL commits it. It always returns true, so the gesture is consumed.
   */
  public boolean handleTouch(int action, float x, float y) {
    switch (action) {
      case MotionEvent.ACTION_MOVE:
        // Uses the previous point as the control point and the midpoint as the end point, which
        // smooths the line. Example: previous (10,10) and new (20,30) curve to (15,20).
        path.quadTo(lastPoint.x, lastPoint.y, (x + lastPoint.x) / 2, (y + lastPoint.y) / 2);
        path.points.add(new MatrixPoint(x, y));
        if (isBrushMode()) {
          // Integer division happens before conversion to float, so a 45 px stamp gives an offset
          // of 22; the offset centers the stamp's top-left corner on the finger.
          final float halfStamp = getBrushWidth() / 2;
          final PointF currPoint = new PointF(x - halfStamp, y - halfStamp);
          if (currPoint.x <= boundsMin.x || currPoint.x >= boundsMax.x || (currPoint.y <= boundsMin.y || currPoint.y >= boundsMax.y)) {
            stampBrush(currPoint);
          }
        } else if (isEraserMode()) {
          // Erasing is applied to layerCanvas on every move so the cleared pixels show live; the
          // transfer mode is removed afterwards so the preview path is drawn normally.
          strokePaint.setXfermode(eraseMode);
          layerCanvas.drawPath(path, strokePaint);
          strokePaint.setXfermode(null);
        }

        lastPoint.x = x;
        lastPoint.y = y;
        invalidate();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        path.lineTo(lastPoint.x, lastPoint.y);
        if (isBrushMode()) {
          // Draw pending stamps and prepare the layer instance for the end of the path
          drawStamps(layerCanvas);
          final BrushStroke layer = new BrushStroke(stampMatrices, brushInfo, getDrawColor(),
              getDrawAlpha(), getBrushWidth(), shouldDrawBrushesBorder);
          layers.add(layer);
        } else if (!path.isDegenerate()) { // Canvas.drawPath doesn't draw single point paths so check for that
          if (isEraserMode()) {
            strokePaint.setXfermode(eraseMode);
          }
          layerCanvas.drawPath(path, strokePaint);
          // The point list and the Paint are copied because path and strokePaint are reset and
          // reused for the next stroke.
          final ArrayList<MatrixPoint> points = new ArrayList<>(path.points);
          final SmoothStrokeShape layer = new SmoothStrokeShape(points, new Paint(strokePaint));
          layers.add(layer);
        } else {
          // Single-tap strokes are drawn as a point at the last touch position and stored as a
          // PointStroke built from the last recorded path point.
          if (isEraserMode()) {
            strokePaint.setXfermode(eraseMode);
            layerCanvas.drawPoint(lastPoint.x, lastPoint.y, strokePaint);
            strokePaint.setXfermode(null);
          } else {
            layerCanvas.drawPoint(lastPoint.x, lastPoint.y, strokePaint);
          }

          final MatrixPoint point = path.points.get(path.points.size() - 1);
          final PointStroke layer = new PointStroke(point, new Paint(strokePaint));
          layers.add(layer);
        }
        if (listener2 != null) {
          // The listener receives the finished path before path.reset() below clears it.
          listener2.onEvent(path);
        }
        // Resets the per-stroke state so the next DOWN starts with an empty path, no stamps and no
        // erase mode.
        strokePaint.setXfermode(null);
        path.reset();
        stampMatrices.clear();
        lastPoint.x = x;
        lastPoint.y = y;
        invalidate();
        break;
      case MotionEvent.ACTION_DOWN:
        lastPoint.x = x;
        lastPoint.y = y;
        if (listener2 != null) {
          listener2.onDisconnected();
        }
        if (isBrushMode()) {
          // Brush strokes use bitmapPaint, so the tool's alpha is set here; the first stamp is
          // placed immediately, centered on the touch point.
          bitmapPaint.setAlpha(getDrawAlpha());
          float halfStamp = getBrushWidth() / 2;
          stampBrush(new PointF(lastPoint.x - halfStamp, lastPoint.y - halfStamp));
        } else {
          // The paint is reconfigured at the start of each stroke, so tool, color or width changes
          // take effect from the next stroke.
          configureStrokePaint();
          path.moveTo(x, y);
        }
        break;
    }
    return true;
  }

  public void drawLayers(@NonNull DrawLayers layers, @NonNull Context context) {
    // Replays every stored layer onto the shared layerCanvas in list order, so later strokes,
    // including erasures, are drawn over earlier ones.
    for (ScalableItem layer : layers.items) {
      layer.draw(this.layerCanvas, context);
    }
  }

  @Override
  public void init() {
    super.init();
    path = new SerializablePath();
    strokePaint = new Paint();
    lastPoint = new PointF();
    boundsMin = new PointF();
    boundsMax = new PointF();
    stampMatrices = new ArrayList<>();

    bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    dotPaint = new Paint();
    dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    dotPaint.setColor(Color.GRAY);

    eraseMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    // A scale of 1 leaves widths unscaled until transformLayer computes a scale from the image
    // matrix.
    scaleFactor = 1.0f;
    scaleFactorUpdateEnabled = false;

    setDrawingCacheEnabled(true);
  }

  /**
   * @param layers Layers needed to reconstruct the drawing
   * @param properties Properties to style the drawing
   */
  public void setAreaProperties(@NonNull DrawLayers layers, @NonNull StyledItem properties, int strokeWidth) {
    this.layers = layers;
    this.properties = properties;
    baseStrokeWidth = strokeWidth;
    // Sets the unscaled dot width; transformLayer later multiplies it by scaleFactor.
    dotPaint.setStrokeWidth(baseStrokeWidth);
  }

  public void setScaleFactorUpdateEnabled(boolean scaleFactorUpdateEnabled) {
    this.scaleFactorUpdateEnabled = scaleFactorUpdateEnabled;
  }

  public void setShouldDrawBrushesBorder(boolean shouldDrawBrushesBorder) {
    this.shouldDrawBrushesBorder = shouldDrawBrushesBorder;
  }

  @Override
  public void clearLayer() {
    // The in-progress stroke state is dropped before the superclass clears the layer, so nothing
    // from the old stroke is redrawn.
    strokePaint.setXfermode(null);
    path.reset();
    stampMatrices.clear();
    super.clearLayer();
  }

  @Override
  public void drawLayer(@NonNull Canvas canvas) {
    canvas.save();
    if (isBrushMode()) {
      if (brushBitmapRef != null) {
        drawStamps(canvas);
      }
    } else {
      canvas.drawPath(path, strokePaint);
      if (isEraserMode()) {
        if (!path.isEmpty()) {
          canvas.drawCircle(lastPoint.x, lastPoint.y, strokePaint.getStrokeWidth() / 2, dotPaint);
        }
      }
    }
    canvas.restore();
  }

  @Override
  public void transformLayer(@NonNull Matrix imageMatrix) {
    if (scaleFactorUpdateEnabled) {
      float[] imgM = new float[9];
      imageMatrix.getValues(imgM);
      scaleFactor = MatrixScaleHelper.getScale(imgM);
    }
    dotPaint.setStrokeWidth(baseStrokeWidth * scaleFactor);
    for (ScalableItem layer : layers.items) {
      layer.applyMatrix(imageMatrix);
    }
    drawLayers(layers, getContext());
  }

  /**
   * Adds one stamp with its top-left corner at point, first rebuilding the cached brush bitmap if
   * needed. The bitmap is rebuilt when there is no brush yet, when the weak reference was cleared,
   * when an enabled brush's color changed, or when the spec differs.
   */
  public final void stampBrush(@NonNull PointF point) {
    final BrushSpec newBrush = getBrushInfo();
    if (newBrush != null) {
      final boolean stampNeeded = brushInfo == null
          || (brushBitmapRef != null && brushBitmapRef.get() == null)
          || (newBrush.enabled && brushColor != properties.color)
          || !newBrush.equals(brushInfo);
      if (stampNeeded) {
        // In case the brush has been updated, we need to set the new one and create the bitmap
        this.brushInfo = newBrush;
        final Bitmap currentBrush = getCurrentBrushBitmap();
        // Color and reference are updated only when a bitmap was produced; otherwise the old
        // reference stays and may be empty, which makes the method return below.
        if (currentBrush != null) {
          this.brushColor = properties.color;
          this.brushBitmapRef = new WeakReference<>(currentBrush);
        }
      }
    }

    final Bitmap brush = this.brushBitmapRef != null ? this.brushBitmapRef.get() : null;
    if (brush == null) {
      return;
    }
    final int bitmapWidth = brush.getWidth();
    final int bitmapHeight = brush.getHeight();

    float scaleX = 1.0f;
    float scaleY = 1.0f;
    final int stampBoxEdge = getBrushWidth();
    // Scales the bitmap to fill a square of brush width. Example: a 90x90 bitmap with width 45
    // gives a scale of 0.5 on both axes.
    if (bitmapWidth != stampBoxEdge || bitmapHeight != stampBoxEdge) {
      scaleX = stampBoxEdge / (float) bitmapWidth;
      scaleY = stampBoxEdge / (float) bitmapHeight;
    }
    final ParcelableMatrix stampMatrix = new ParcelableMatrix();
    // Scaling comes first so it happens about the origin, and the translation then moves the
    // scaled stamp to point unchanged.
    stampMatrix.postScale(scaleX, scaleY);
    stampMatrix.postTranslate(point.x, point.y);
    this.stampMatrices.add(stampMatrix);
    // The full brush width, not half, is used, so the box extends one width on each side of the
    // stamp corner.
    final float halfStamp = getBrushWidth();
    boundsMin.set(point.x - halfStamp, point.y - halfStamp);
    boundsMax.set(point.x + halfStamp, point.y + halfStamp);
  }

  public final void drawStamps(@NonNull Canvas canvas) {
    final Bitmap brush = this.brushBitmapRef != null ? this.brushBitmapRef.get() : null;
    if (brush == null) {
      return;
    }
    // Every pending placement reuses the same bitmap and paint, so alpha set on bitmapPaint at
    // DOWN applies to the whole stroke.
    for (Matrix stampMatrix : this.stampMatrices) {
      canvas.drawBitmap(brush, stampMatrix, bitmapPaint);
    }
  }

  public final void configureStrokePaint() {
    strokePaint.setStrokeCap(Paint.Cap.ROUND);
    // setAlpha runs after setColor because setColor also replaces the alpha, so the reverse order
    // would lose the tool alpha.
    strokePaint.setColor(getDrawColor());
    strokePaint.setStrokeWidth(getStrokeWidth() * scaleFactor);
    strokePaint.setStyle(getStrokeStyle());
    strokePaint.setStrokeJoin(getJoinStyle());
    strokePaint.setAntiAlias(true);
    strokePaint.setAlpha(getDrawAlpha());
  }
}
