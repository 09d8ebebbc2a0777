/*
 * Settings action that asks the user to confirm resetting a group of settings. It is available
 * only while the group under settingKey has at least one enabled setting, which hasEnabledSetting
 * finds by searching recursively through collapsible entries. performAction shows a confirmation
 * dialog with reset and cancel actions, whose title and message are either used as given or
 * formatted with the item's name. The action is tinted with the theme's warning color.
 */
package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dortatra.wcl.COMLibApp
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl

/**
 * [ResetSettingsItem] implementation for reset action used in settings.
 *
 * @property nameRes item name description
 * @property titleRes confirmation dialog title res id
 * @property messageRes confirmation dialog message res id
 * @property settingKey setting key
 */
class ResetSettingsItem(
        private val nameRes: Int,
        private val titleRes: Int,
        private val messageRes: Int,
        settingKey: SettingKey<*>
) : ActionHost.ActionBase() {
    private val settingKey: SettingKey<*>

    override fun isAvailable(): Boolean {
        val children = (SettingsManager.getInstance() as SettingsManagerImpl).getGroupChildren(settingKey.key)
        return hasEnabledSetting(children)
    }

    override fun performAction(fragment: BaseFragment, actionHost: ActionHost) {
        val dialog = WmcDialog.builder("sg.caltevia.tpg4gvoice.SETTINGS_RESET")
        val positiveAction = DialogAction.positive()
        positiveAction.setTitleRes(R.string.action_group_reset)
        dialog.addAction(positiveAction)
        val negativeAction = DialogAction.negative()
        negativeAction.setTitleRes(R.string.cancel)
        dialog.addAction(negativeAction)
        // A nameRes of 0 means there is no name, so the title and message resources are used as
        // they are; otherwise the name string is passed as the format argument to both.
        if (nameRes == 0) {
            dialog.setTitle(titleRes)
            dialog.setMessage(messageRes)
            unnamed.showDialog(fragment, dialog.build())
        } else {
            val initialized = WmcApplication.initialized
            // Strings are resolved from the application context, not from the fragment.
            val context: Context = COMLibApp.getContext()
            val name = context.getString(nameRes)
            dialog.setTitle(context.getString(titleRes, name))
            dialog.setMessage(context.getString(messageRes, name))
            unnamed.showDialog(fragment, dialog.build())
        }
    }

    /**
     * Check if there is an enabled [BaseSetting].
     *
     * @param list list of the be checked [BaseSetting]s
     * @return true if there is an enabled setting a false if not
     */
    fun hasEnabledSetting(list: List<BaseSetting>): Boolean {
        for (setting in list) {
            when {
                // Collapsible entries are cast to CollectionItem and searched through their
                // subTasks; the cast throws if a collapsible setting is of another type.
                setting.type.collapsible -> {
                    val result = hasEnabledSetting((setting as CollectionItem).subTasks)
                    if (result) {
                        return true
                    }
                }
                else -> {
                    // A leaf counts only if it has a presenter, is active and has a selectable
                    // behavior; the first match ends the whole search.
                    val isEnabled = setting.presenter != null && setting.isActive() && setting.getBehavior().isSelectable()
                    if (isEnabled) {
                        return true
                    }
                }
            }
        }
        // An empty list, or one with no qualifying setting at any depth, gives false.
        return false
    }

    override fun getTintColor(fragment: Fragment): Int {
        val colorRes = AttributeManager.INSTANCE.getResourceId(R.attr.colorWarning)
        val initialized = WmcApplication.initialized
        return ContextCompat.getColor(COMLibApp.getContext(), colorRes)
    }

    init {
        this.settingKey = settingKey
    }
}
