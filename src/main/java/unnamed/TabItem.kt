package unnamed

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * name and icon are resource ids. label is the text itself.
 */
interface TabItem {
    val id: Int
    @get:StringRes
    val name: Int
    @get:DrawableRes
    val icon: Int
    val label: String?
    val description: String?

    /**
     * By default an action is not available.
     */
    fun isAvailable(context: Context): Boolean = false
    fun start()
    fun stop()

    interface ActionListener {
        fun onActionSelected(action: TabItem)
        fun onActionWithArgument(action: TabItem, argument: String?)
    }
}
