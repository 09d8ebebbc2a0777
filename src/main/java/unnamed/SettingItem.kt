package unnamed

/**
 * Plain holder for one settings row, as the settings tree declares it.
 */
open class SettingItem(

    val type: SettingsItemType,
    open var settingId: String,

    open var networkId: String,
    open var resTitle: String,
    open var resSubTitle: String,
    open var resIcon: String,
    open var resRightIcon: String,

    open var defaultOption: String,

    open var isEnabled: Boolean,
    open var isVisible: Boolean

)
