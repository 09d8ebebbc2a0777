/*
 * A collection-type expandable setting whose equality, hash and text form depend only on its id,
 * title, icon and enabled flag.
 */
package unnamed

/**
 * Passes COLLECTION as the type, empty strings for the base item's other text fields, and false as
 * the last flag.
 */
internal class CoreCollectionSetting(
    override var settingId: String,
    override var resTitle: String,
    override var resIcon: String,
    override var isEnabled: Boolean
) : ExpandableSettingItem(
    SettingsItemType.COLLECTION,
    settingId,
    "",
    resTitle,
    "",
    resIcon,
    "",
    isEnabled,
    false
) {

    /**
     * Only these four properties are compared, and the other object must also be a
     * CoreCollectionSetting.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoreCollectionSetting) return false

        if (settingId != other.settingId) return false
        if (resTitle != other.resTitle) return false
        if (resIcon != other.resIcon) return false
        if (this.isEnabled != other.isEnabled) return false
        return true
    }

    /**
     * Combines the same four properties as equals with the 31 multiplier, so equal items hash
     * alike. The properties are vars, so changing one after the item is put in a hash set or map
     * stops it being found.
     */
    override fun hashCode(): Int {
        var result = settingId.hashCode()
        result = 31 * result + resTitle.hashCode()
        result = 31 * result + resIcon.hashCode()
        result = 31 * result + if (isEnabled) 1 else 0
        return result
    }

    override fun toString(): String = ToStringHelper.finish(
        StringBuilderUtils.builderOf("CoreCollectionSetting(settingId=").append(this.settingId).append(", resTitle=")
            .append(this.resTitle).append(", resIcon=").append(this.resIcon).append(", enabled="),
        this.isEnabled, ")"
    )
}
