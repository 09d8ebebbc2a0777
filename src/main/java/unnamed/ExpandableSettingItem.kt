package unnamed

/**
 * Setting item that owns a mutable list of child items. An empty string is passed for one base
 * constructor argument.
 */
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
    /**
     * The constructor values are kept in these fields and returned by the overrides below.
     */
    private var settingId: String = settingId
    private var networkId: String = networkId
    private var resTitle: String = resTitle
    private var resSubTitle: String = resSubTitle
    private var resIcon: String = resIcon
    private var resRightIcon: String = resRightIcon
    private var hasArrow: Boolean = hasArrow
    private var isSelectable: Boolean = isSelectable

    private val children: MutableList<SettingItem> = mutableListOf()

    override fun isVisible(): Boolean {
        return isSelectable
    }

    override fun isEnabled(): Boolean {
        return hasArrow
    }

    override fun getSettingId(): String {
        return settingId
    }

    override fun getNetworkId(): String {
        return networkId
    }

    override fun getResIcon(): String {
        return resIcon
    }

    override fun getResRightIcon(): String {
        return resRightIcon
    }

    override fun getResSubTitle(): String{
        return resSubTitle
    }

    override fun getResTitle(): String {
        return resTitle
    }

    /**
     * Returns the live list, so callers add or remove children directly.
     */
    fun getChildren(): MutableList<SettingItem> {
        return children
    }
}
