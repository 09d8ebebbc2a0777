/*
 * Turns the setting descriptions from SettingsListFactory into setting objects, choosing each
 * object's class from the description's type. An expandable description becomes a ChainedTask, and
 * its children are built the same way into subTasks. createItems repeats the top-level mapping for
 * child lists, recursing as deep as the settings are nested.
 */
package unnamed

import unnamed.SettingsItemType.*

object ItemFactory {

    fun getItems(): List<BaseSetting> {
        return SettingsListFactory.buildSettingsItems()
            .map { settingItem ->
                if (settingItem is ExpandableSettingItem) {
                    // This cast requires every expandable description to have a type whose class
                    // is ChainedTask; any other class throws ClassCastException.
                    val item = createItem(settingItem) as ChainedTask
                    item.subTasks = createItems(settingItem.getChildren())
                    item
                } else {
                    createItem(settingItem)
                }
            }
    }

    // The when covers every SettingsItemType constant without an else, so adding a constant breaks
    // compilation until it is mapped here.
    private fun createItem(settingItem: SettingItem): BaseSetting =
        when (settingItem.type) {
            COLLECTION -> CollectionItem(settingItem)
            HEADER -> HeaderField(settingItem)
            TOGGLE -> ForwardingToggleSetting(settingItem)
            LIST -> SectionListItem<Any>(settingItem)
            TEXT -> TextSetting(settingItem)
            DIAL -> DialSetting(settingItem)
            SEEKBAR -> DividerItem(settingItem)
            CUSTOM -> ActionHost(settingItem)
            PROGRESS -> ConfigurableTask(settingItem)
            WEBLINK -> ButtonItem(settingItem)
            CUSTOM_LAYOUT -> CustomLayoutRequest(settingItem)
            CUSTOM_PARTICIPANT -> CustomParticipantItem(settingItem)
        }

    // Works like getItems but on a given child list; each expandable child recurses again, so a
    // tree three levels deep makes three nested calls.
    private fun createItems(settingItems: List<SettingItem>): List<BaseSetting> {
        return settingItems.map { settingItem ->
            if (settingItem is ExpandableSettingItem) {
                val item = createItem(settingItem) as ChainedTask
                item.subTasks = createItems(settingItem.getChildren())
                item
            } else {
                createItem(settingItem)
            }
        }
    }

    @JvmStatic
    fun initModule(module: SingletonProvider) {
        val registryList = ThemeNames.themeKeys
    }
}
