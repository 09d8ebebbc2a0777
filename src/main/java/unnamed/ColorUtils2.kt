package unnamed

import android.content.res.ColorStateList

/**
 * Colour state lists of the settings list's toggles.
 */
object ColorUtils2 {

    /**
     * Disabled first, then checked, else the normal colour.
     */
    @JvmStatic
    fun getTriStateColorStateList(disabledColor: Int, checkedColor: Int, normalColor: Int): ColorStateList =
        ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_checked),
                intArrayOf()
            ),
            intArrayOf(disabledColor, checkedColor, normalColor)
        )
}
