/*
 * Draws a row or column of rounded-rectangle indicator items on a canvas, with the selected item
 * painted over the others. Default corner radius, item width and height come from dimension
 * resources and are overridden by the styled attributes when set. drawItem then steps through the
 * items by spacing plus width, filling and optionally outlining each one, and finally fills the
 * selected slot.
 */
package unnamed

import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.RectF

 class RoundedRectIndicatorStyle(typedArray: TypedArray, resources: Resources) : PaintStyleConfig(typedArray, resources) {
    var cornerRadius: Float
    var itemWidth: Float
    var itemHeight: Float

    init {
        cornerRadius = resources.getDimension(2131165576)
        itemWidth = resources.getDimension(2131165574)
        itemHeight = resources.getDimension(2131165573)
        // Attribute values win over the resource defaults read above, since those defaults are
        // passed as the fallbacks.
        cornerRadius = typedArray.getDimension(5, cornerRadius)
        itemWidth = typedArray.getDimension(3, itemWidth)
        itemHeight = typedArray.getDimension(2, itemHeight)
    }

    override fun getColorCount(): Int {
        return itemWidth.toInt()
    }

    override fun getSize(): Int {
        return itemHeight.toInt()
    }

    override fun drawItem(
        canv: Canvas?,
        canvViewWidth: Int,
        progress: Int,
        paddingStartEnd: Int,
        paddingTopBottom: Int,
        dotsSize: Int,
        selectedPosition: Int
    ) {
        // Corner radius of the unselected items, shrunk by half the outline width
        var mCornerRadius = cornerRadius
        val mItemWidth = itemWidth
        val mHeightVal = itemHeight
        val step = spacing + mItemWidth
        val centerY = mHeightVal / 2 + paddingTopBottom
        var mPos = progress
        // Example: view width 200, progress 10, padding 20 and four items with step 24 give
        // (200-10-20)/2 - 4*24/2 = 85 - 48 = 37, so mPos becomes 47.
        if (enabled) {
            // Shift the start so that the row of items sits in the middle of the free space
            mPos += ((canvViewWidth - progress - paddingStartEnd) / 2.0f - dotsSize * step / 2.0f).toInt()
        }
        // Only a positive stroke width makes mCornerRadius differ from cornerRadius, which turns on
        // the outline pass below.
        if (strokePaint.strokeWidth > 0) mCornerRadius -= strokePaint.strokeWidth / 2
        for (i in 0 until dotsSize) {
            val l = i * step + mPos
            // With alignment 0 the items run along x at a fixed y; any other value lays them down
            // y at a fixed x.
            val x = if (alignment == 0) l else centerY
            val y = if (alignment == 0) centerY else l
            val isUnselectedItemVisible = fillPaint.alpha > 0
            if (isUnselectedItemVisible && canv != null) canv.drawRoundRect(
                RectF(
                    x, y, (x + mItemWidth),
                    y + mHeightVal
                ),
                mCornerRadius,
                mCornerRadius,
                backgroundPaint
            )
            val isUnselectedItemOutlineVisible = mCornerRadius != cornerRadius
            if (isUnselectedItemOutlineVisible && canv != null) canv.drawRoundRect(
                RectF(
                    x, y, (x + mItemWidth),
                    y + mHeightVal
                ),
                cornerRadius,
                cornerRadius,
                strokePaint
            )
        }
        // The selected item is drawn last, so it covers the unselected item at its slot, using the
        // full corner radius and fillPaint.
        val l = mPos + selectedPosition * step
        val x = if (alignment == 0) l else centerY
        val y = if (alignment == 0) centerY else l
        val left = x
        val top = y
        val right = (x + mItemWidth)
        val bottom = y + mHeightVal
        canv?.drawRoundRect(RectF(left, top, right, bottom), cornerRadius, cornerRadius, fillPaint)
    }
}
