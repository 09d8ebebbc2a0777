package unnamed

/**
 * Plain holder for one settings row; networkId is its only mutable field.
 */
open class SettingItem(

    val type: SettingsItemType,
    open val settingId: String,

    open var networkId: String,
    open val resTitle: String,
    open val resSubTitle: String,
    open val resIcon: String,
    open val resRightIcon: String,

    open val defaultOption: String,

    open val enabled: Boolean,
    open val visible: Boolean

)
