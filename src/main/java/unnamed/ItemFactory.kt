package unnamed

import unnamed.SettingType.*

object ItemFactory {

    // Expandable items become ChainedTask instances whose subTasks are built recursively from
    // their children.
    fun getItems(): List<BaseSetting> {
        return SettingsListFactory.buildSettingsItems()
            .map { settingItem ->
                if (settingItem is ExpandableSettingItem) {
                    // The type of every ExpandableSettingItem must map to a ChainedTask, or this
                    // cast throws ClassCastException.
                    val item = createItem(settingItem) as ChainedTask
                    item.subTasks = createItems(settingItem.children)
                    item
                } else {
                    createItem(settingItem)
                }
            }
    }

    private fun createItem(settingItem: SettingItem): BaseSetting =
        when (settingItem.type) {
            INPUT_TEXT_FIELD -> InputTextSetting(settingItem)
            DIRECTION -> DirectionSetting(settingItem)
            INPUT_NUMBER_FIELD -> InputNumberSetting(settingItem)
            MULTILINE_INPUT_FIELD -> InputMultilineSetting(settingItem)
            DETAILS_ITEM -> DetailsItem(settingItem)
            BUTTON -> ButtonItem(settingItem)
            COLLECTION -> CollectionItem(settingItem)
            TEXT_FIELD -> TextSetting(settingItem)
            FORWARDING_TOGGLE -> ForwardingToggleSetting(settingItem)
            DIVIDER -> DividerItem(settingItem)
            HEADER -> HeaderField(settingItem)
            TASK_WITH_CONFIGURATION -> ConfigurableTask(settingItem)
        }

    // Recursion goes as deep as the nesting; empty children give an empty subTasks list.
    private fun createItems(settingItems: List<SettingItem>): List<BaseSetting> {
        return settingItems.map { settingItem ->
            if (settingItem is ExpandableSettingItem) {
                val item = createItem(settingItem) as ChainedTask
                item.subTasks = createItems(settingItem.children)
                item
            } else {
                createItem(settingItem)
            }
        }
    }

    @JvmStatic
    fun initModule(module: SingletonProvider) {
        val registryList = ThemeNames.THEME_KEYS
    }
}
