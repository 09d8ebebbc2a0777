/*
 * Holds the paints and layout values that a subclass draws with, all loaded once in init. The two
 * color setters change a paint only when its color differs and report whether it changed.
 */
package unnamed

import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Paint
import androidx.annotation.ColorInt
import sg.caltevia.tpg4gvoice.R

/**
 * Reads the centering flag, alignment, item spacing and three paints from a styled TypedArray by
 * fixed index; every color defaults to transparent.
 */
abstract class PaintStyleConfig(typedArray: TypedArray, resources: Resources) : CanvasDrawer {
  /**
   * Returns true only on a real change: setting the current fill color returns false and leaves
   * the paint untouched.
   */
  override fun hasColor(@ColorInt color: Int): Boolean {
    if (fillPaint.color == color) {
      return false
    } else {
      fillPaint.color = color
      return true
    }
  }

  /**
   * Same rule as hasColor, applied to the background paint.
   */
  override fun isColorMatched(@ColorInt color: Int): Boolean {
    if (backgroundPaint.color == color) {
      return false
    } else {
      backgroundPaint.color = color
      return true
    }
  }
  var enabled = true

  /**
   * This start value is overwritten in init by index 6, which falls back to the same corner-radius
   * dimension.
   */
  var spacing = resources.getDimension(R.dimen.default_corner_radius)
  val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
  val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
  val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
  var alignment = 0

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the paints above
     * already exist when this block runs.
     */
    init {
      val defaultStrokeWidth = resources.getDimension(R.dimen.default_stroke_width)
      val defaultCornerRadius = resources.getDimension(R.dimen.default_corner_radius)
      enabled = typedArray.getBoolean(4, enabled)
      alignment = typedArray.getInt(0, alignment)
      spacing = typedArray.getDimension(6, defaultCornerRadius)
      fillPaint.style = Paint.Style.FILL
      fillPaint.color = typedArray.getColor(8, Color.TRANSPARENT)
      strokePaint.style = Paint.Style.STROKE
      strokePaint.color = typedArray.getColor(9, Color.TRANSPARENT)
      // Falls back to the default_stroke_width dimension when index 10 is not set.
      strokePaint.strokeWidth = typedArray.getDimension(10, defaultStrokeWidth)
      backgroundPaint.style = Paint.Style.FILL
      backgroundPaint.color = typedArray.getColor(7, Color.TRANSPARENT)
    }
}
