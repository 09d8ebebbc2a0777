/*
 * An abstract setting item that keeps child items in a private list. getChildren returns that list
 * itself, so callers change the children in place. The superclass gets an empty string between
 * resRightIcon and hasArrow.
 */
package unnamed

abstract class ExpandableSettingItem(
    settingType: SettingsItemType,
    settingId: String,
    networkId: String,
    resTitle: String,
    resSubTitle: String,
    resIcon: String,
    resRightIcon: String,
    hasArrow: Boolean,
    isSelectable: Boolean
): SettingItem(
    settingType,
    settingId,
    networkId,
    resTitle,
    resSubTitle,
    resIcon,
    resRightIcon,
    "",
    hasArrow,
    isSelectable
) {
    private val children: MutableList<SettingItem> = mutableListOf()

    fun getChildren(): MutableList<SettingItem> {
        return children
    }
}
