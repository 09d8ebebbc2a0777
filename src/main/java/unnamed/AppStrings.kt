package unnamed

import com.dortatra.wcl.COMLibApp
import kotlin.jvm.internal.Intrinsics

/**
 * Class containing static methods to get localized strings
 */
object AppStrings {

    /**
     * Get string with the given [resId].
     *
     * @param resId Resource id.
     * @param expression Expression named in the error when the string is null.
     * @return Localized string
     */
    @JvmStatic
    @JvmOverloads
    fun getLocalizedString(resId: Int, expression: String = "getString(resId)"): String {
        val string = COMLibApp.getContext().getString(resId)
        // Throws, naming the given expression in the message, if getString returned null.
        Intrinsics.checkNotNullExpressionValue(string, expression)
        return string
    }
}
