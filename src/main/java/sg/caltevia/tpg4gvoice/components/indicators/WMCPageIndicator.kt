/*
 * Draws a row of page markers, with a renderer chosen once from the styled attributes doing all
 * the painting and supplying the sizes used for measuring. Callers set the count through
 * setItemCount and the selection through setCurrentItem. Both redraw, and a count change also
 * requests layout because the measured width depends on pageCount. SavedState carries only
 * currentPage across state saving, so pageCount starts at 0 again until the owner sets it.
 */
package sg.caltevia.tpg4gvoice.components.indicators

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.UiThread
import kotlin.jvm.JvmOverloads
import kotlin.math.min
import unnamed.CanvasDrawer
import unnamed.CircleIndicatorDrawable
import unnamed.ClassOnlyMarker
import unnamed.RoundedRectIndicatorStyle
import sg.caltevia.tpg4gvoice.R

open class WMCPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Assigned once in init and never replaced. It paints the markers and reports the colorCount
     * and size values that onMeasure sizes the view from.
     */
    private val renderer: CanvasDrawer
    /**
     * While this is 0, onDraw draws nothing. Assigning it directly skips the requestLayout and
     * invalidate that setItemCount performs.
     */
    var pageCount = 0
    var currentPage = 0

    init {
        // Load attributes
        val typedArray: TypedArray = context.obtainStyledAttributes(
            attrs, R.styleable.WMCPageIndicator, defStyleAttr, 0
        )
        // A value of 1 at styled-attribute index 11 selects the rounded-rect style. Any other
        // value, including the default 0 when the attribute is absent, selects the circle
        // drawable.
        renderer = if (typedArray.getInt(11, 0) == 1) {
            RoundedRectIndicatorStyle(typedArray, resources)
        } else {
            CircleIndicatorDrawable(typedArray, resources)
        }
        // The array is recycled only after the chosen renderer's constructor has read from it.
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pageCount == 0) {
            return
        }

        // An out-of-range selection is clamped rather than drawn. For example, with pageCount 3
        // and currentPage 5, this frame calls setCurrentItem(2) and draws nothing; drawing waits
        // for the invalidate that follows.
        if (currentPage >= pageCount) {
            setCurrentItem(pageCount - 1)
        } else {
            val viewWidth = width
            val paddingLeft = paddingLeft
            val paddingRight = paddingRight
            val paddingTop = paddingTop
            renderer.drawItem(
                canvas, viewWidth, paddingLeft, paddingRight, paddingTop, pageCount, currentPage
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthSize = renderer.colorCount

        if (widthSpecMode != MeasureSpec.EXACTLY && widthSize != 0) {
            // Each page takes twice the renderer size, gaps take one size each, and 1 is added.
            // For example, 3 pages, colorCount 4 and no padding give 24 + 8 + 1 = 33.
            widthSpecSize =
                (paddingLeft.toFloat() + paddingRight.toFloat() + (pageCount.toFloat() * 2.0f * widthSize + (pageCount - 1).toFloat() * widthSize) + 1.0f).toInt()
            // Under AT_MOST the computed width is capped at the parent's limit. An EXACTLY spec,
            // or a size of 0, keeps the spec size unchanged.
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                widthSpecSize = min(widthSpecSize, MeasureSpec.getSize(widthMeasureSpec))
            }
        }

        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightSize = renderer.size

        if (heightSpecMode != MeasureSpec.EXACTLY && heightSize != 0) {
            // For example, size 4 with top and bottom padding of 2 gives 8 + 4 + 1 = 13.
            heightSpecSize = heightSize * 2 + this.paddingTop + this.paddingBottom + 1
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                heightSpecSize = min(heightSpecSize, MeasureSpec.getSize(heightMeasureSpec))
            }
        }

        setMeasuredDimension(widthSpecSize, heightSpecSize)
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        // The cast throws unless the state is the SavedState produced by onSaveInstanceState
        // below.
        val savedState = parcelable as SavedState
        super.onRestoreInstanceState(savedState.superState)
        this.currentPage = savedState.currentPage
        requestLayout()
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        return SavedState(this.currentPage, superState)
    }

    /**
     * Does no range check; onDraw clamps values at or beyond pageCount.
     */
    open fun setCurrentItem(item: Int) {
        if (currentPage == item) {
            return
        }
        this.currentPage = item
        invalidate()
    }

    fun setItemCount(count: Int) {
        if (pageCount == count) {
            return
        }
        this.pageCount = count
        requestLayout()
        invalidate()
    }

    @UiThread
    fun setSelectedColor(@ColorInt color: Int) {
        // Redraws only when the renderer returns true for the given colour.
        if (renderer.hasColor(color)) {
            invalidate()
        }
    }

    @UiThread
    fun setNotSelectedColor(@ColorInt color: Int) {
        if (renderer.isColorMatched(color)) {
            invalidate()
        }
    }

    @ClassOnlyMarker
    class SavedState : View.BaseSavedState {
        val currentPage: Int
        val savedSuperState: Parcelable?

        constructor(currentPage: Int, superState: Parcelable?) : super(superState) {
            this.currentPage = currentPage
            this.savedSuperState = superState
        }

        override fun describeContents() = 0

        /**
         * The write order (page, then super state) must match the read order in createFromParcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(this.currentPage)
            dest.writeParcelable(savedSuperState, flags)
        }

        private class SavedStateCreator : Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel): SavedState {
                val currentPage = source.readInt()
                val superState = source.readParcelable<Parcelable>(
                    SavedState::class.java.classLoader
                )
                return SavedState(currentPage, superState)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = SavedStateCreator()
        }
    }
}
