package unnamed

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * getName and getIcon return resource ids. getLabel returns the text itself.
 */
interface ActionItem3 {
    fun getId(): Int
    @StringRes
    fun getName(): Int
    @DrawableRes
    fun getIcon(): Int
    fun getLabel(): String
    fun getDescription(): String?

    /**
     * By default an action is not available.
     */
    fun isAvailable(context: Context): Boolean = false
    fun start()
    fun stop()

    interface ActionListener {
        fun onActionSelected(action: ActionItem3)
        fun onActionWithArgument(action: ActionItem3, argument: String?)
    }
}
