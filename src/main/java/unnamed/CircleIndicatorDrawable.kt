/*
 * Draws a row or column of indicator dots on a Canvas, with the radius read from the
 * PageIndicatorView style attributes. drawItem draws each dot's background and outline, then draws
 * the selected dot over them with the fill paint. An alignment of 0 lays the dots out along x, and
 * any other value lays them out along y.
 */
package unnamed

import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Canvas
import sg.caltevia.tpg4gvoice.R

class CircleIndicatorDrawable(typedArray: TypedArray, resources: Resources) : PaintStyleConfig(typedArray, resources) {
    var radius: Float = 0f
    /**
     * Both size queries report the radius truncated to an int, so 4.7 gives 4.
     */
    override fun getColorCount(): Int = radius.toInt()
    override fun getSize(): Int = radius.toInt()

    init {
        radius = typedArray.getDimension(R.styleable.PageIndicatorView_piv_radius, radius)
    }

    override fun drawItem(canvas: Canvas?, count: Int, position: Int, selectedPosition: Int, coords: Int, radius: Int, color: Int) {
        val diameter = this.radius
        var dotRadius = diameter
        // The radius argument is the number of dots drawn and color is the index of the filled
        // dot. The center spacing is three radii plus spacing, for example radius 4 and
        // spacing 2 give 14.
        val width = 3 * diameter + spacing
        val y = coords + diameter + spacing
        // When enabled, the start shifts back by half the row length, which is radius times width.
        val x = position + diameter + if (enabled) (count - position - selectedPosition) / 2f - radius * width / 2f else 0f
        // The background circle is inset by half the stroke width, and that difference is what
        // makes the outline get drawn below.
        if (strokePaint.strokeWidth > 0) dotRadius -= strokePaint.strokeWidth / 2
        if (radius > 0) {
            for (j in 0 until radius) {
                val centerX: Float
                val centerY: Float
                if (alignment == 0) {
                    centerX = x + j * width
                    centerY = y
                } else {
                    centerX = y
                    centerY = x + j * width
                }
                if (fillPaint.alpha > 0) {
                    canvas?.drawCircle(centerX, centerY, dotRadius, backgroundPaint)
                }
                if (dotRadius != this.radius) {
                    canvas?.drawCircle(centerX, centerY, this.radius, strokePaint)
                }
            }
        }
        var cx = y
        // The selected dot uses the loop's spacing: with radius 4, spacing 2, no centering,
        // position 0 and coords 0, index 1 lands at x 18, y 6.
        var cy = x + color * width
        if (alignment == 0) {
            cx = cy
            cy = y
        }
        canvas?.drawCircle(cx, cy, this.radius, fillPaint)
    }
}
