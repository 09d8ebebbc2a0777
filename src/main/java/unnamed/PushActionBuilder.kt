package unnamed

import android.os.Bundle
import androidx.annotation.StringRes

/**
 * Builds a push action identified by [id].
 */
class PushActionBuilder(val id: String) {

    /**
     * Title of the action.
     */
    var title: CharSequence = ""

    /**
     * Whether the action is enabled.
     */
    var enabled: Boolean = true

    /**
     * Badge count of the action.
     */
    var badgeCount: Int = 0

    /**
     * The container for the action extras.
     */
    var extras: BundleParcel = BundleParcel(Bundle())
        private set

    /**
     * Set [value] as the action extras.
     */
    fun setExtras(value: BundleParcel): PushActionBuilder = apply {
        extras = value
    }

    /**
     * Sets the title to [titleRes] written as text.
     */
    fun setTitleRes(@StringRes titleRes: Int): PushActionBuilder = apply {
        title = titleRes.toString()
    }
}
