/*
 * Handles a click on a settings row by switching on kind, casting item to the class that kind
 * stands for and passing host.fragment to that item's behavior. Kind 0 builds and shows a
 * single-choice dialog, 1 opens the text setting dialog and 2 runs an action. Kinds 3 to 5 run
 * their callback and then remove the setting when its visible2 flag is false, and any other kind
 * invokes a custom layout callback.
 */
package unnamed

import android.view.View
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R

class SettingActionClickListener(val host: SettingsListAdapter, val item: BaseSetting, val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // A kind that does not match the item's class fails here with ClassCastException.
                val listItem = item as SectionListItem<*>
                val dialogBuilder = WmcDialog.builder(listItem.settingId)
                dialogBuilder.setTitle(listItem.getTitle())
                if (listItem.titleResId != 0) {
                    dialogBuilder.setMessage(listItem.titleResId)
                }
                val wmcDialog = dialogBuilder.build()
                val binder = listItem.behavior as SectionListItem.ListItemBinder<Any>
                val selection = binder.itemValue
                // indexOf gives -1 when the current value is not in the list, and then no row gets
                // the toggled icon.
                val selectionIndex = listItem.items.indexOf(selection)
                for (index in 0 until listItem.items.size) {
                    val item = listItem.items[index]
                    val iconResId = AttributeManager.INSTANCE.getResourceId(if (selectionIndex == index) R.attr.ic_s_success_16_toggled else R.attr.ic_s_bullet_16)
                    // A null entry in items throws here.
                    val title = binder.formatItem(item!!)
                    val extras = BundleParcel.createEmpty()
                    // Each option carries its row index in its extras under this key.
                    extras.putSerializable("sg.caltevia.tpg4gvoice.INDEX", index)
                    val option = DialogOption.create()
                    option.setTitle(title)
                    option.icon = iconResId
                    option.setData(extras)
                    wmcDialog.addOption(option)
                }
                unnamed.showDialog(host.fragment, wmcDialog)
            }
            1 -> {
                SettingsListAdapter.showSettingDialog(item as TextSetting, host.fragment)
            }
            2 -> {
                val action = item as ActionHost
                (action.behavior as ActionHost.ActionBase).performAction(host.fragment, action)
            }
            3 -> {
                val buttonItem = item as ButtonItem
                val behavior = buttonItem.behavior as ButtonItem.Callbacks?
                behavior!!.showDialog(host.fragment, buttonItem)
                if (!buttonItem.visible2) {
                    behavior.removeSetting(buttonItem)
                }
            }
            4 -> {
                val configurableTask = item as ConfigurableTask
                val behavior = configurableTask.behavior as ConfigurableTask.FragmentBehavior?
                behavior!!.attach(host.fragment, configurableTask)
                if (!configurableTask.visible2) {
                    behavior.removeSetting(configurableTask)
                }
            }
            5 -> {
                val dialSetting = item as DialSetting
                val callback = dialSetting.callback as DialSetting.DialCallback?
                callback!!.onDialAction(host.fragment, dialSetting)
                if (!dialSetting.visible2) {
                    callback.removeSetting(dialSetting)
                }
            }
            else -> {
                // This branch is reached by any kind outside 0 to 5, negatives included.
                val request = item as CustomLayoutRequest
                (request.behavior as CustomLayoutRequest.FragmentCallback).invoke(host.fragment, request)
            }
        }
    }
}
