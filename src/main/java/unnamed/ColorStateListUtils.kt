package unnamed

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * Colour helpers of the chat themes: blends and the tint lists built from one theme colour.
 */
object ColorStateListUtils {

    /** Share of black mixed into a colour for its pressed or checked state */
    private const val STATE_DARKENING = 0.2f

    /**
     * Mixes two colours channel by channel (alpha included); ratio 0 gives [from], 1 gives [to].
     */
    @JvmStatic
    @ColorInt
    fun blendColors(@ColorInt from: Int, @ColorInt to: Int, ratio: Float): Int {
        val inverse = 1f - ratio
        val a = Color.alpha(from) * inverse + Color.alpha(to) * ratio
        val r = Color.red(from) * inverse + Color.red(to) * ratio
        val g = Color.green(from) * inverse + Color.green(to) * ratio
        val b = Color.blue(from) * inverse + Color.blue(to) * ratio
        return Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt())
    }

    /** The colour, and a darker shade of it while pressed */
    @JvmStatic
    fun getPressedColorStateList(@ColorInt color: Int): ColorStateList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
        intArrayOf(blendColors(color, Color.BLACK, STATE_DARKENING), color)
    )

    /** The colour, and a darker shade of it while checked */
    @JvmStatic
    fun getCheckedColorStateList(@ColorInt color: Int): ColorStateList = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
        intArrayOf(blendColors(color, Color.BLACK, STATE_DARKENING), color)
    )
}

/** [ColorStateListUtils.getPressedColorStateList] of this colour */
val Int.pressedColorStateList: ColorStateList
    get() = ColorStateListUtils.getPressedColorStateList(this)

/** [ColorStateListUtils.getCheckedColorStateList] of this colour */
val Int.checkedColorStateList: ColorStateList
    get() = ColorStateListUtils.getCheckedColorStateList(this)
