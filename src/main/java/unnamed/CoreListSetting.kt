/*
 * Holds a list-type setting. The constructor forwards its values to SettingItem with type LIST,
 * but defaultOptionSmsOnly stays in this class only. Equality, hashing and the string form are
 * written out by hand over the same nine constructor values, so all three must be changed together
 * when a field is added or removed.
 */
package unnamed

/**
 * A list [SettingItem].
 *
 */
class CoreListSetting
    (override var settingId: String,
     override var networkId: String,
     override var resTitle: String,
     override var resSubTitle: String,
     override var resIcon: String,
     override var defaultOption: String,
     private val defaultOptionSmsOnly: String,
     private val enabled: Boolean,
     private val autoBind: Boolean) : SettingItem(SettingsItemType.LIST,
  settingId,
  networkId,
  resTitle,
  resSubTitle,
  resIcon,
  "",
  defaultOption,
  enabled,
  autoBind) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because of the exact-class check, a subclass instance never equals a CoreListSetting,
        // even with identical values.
        if (other == null || javaClass != other.javaClass) return false

        val that = other as CoreListSetting

        if (settingId != that.settingId) return false
        if (networkId != that.networkId) return false
        if (resTitle != that.resTitle) return false
        if (resSubTitle != that.resSubTitle) return false
        if (resIcon != that.resIcon) return false
        if (defaultOption != that.defaultOption) return false
        // Two items that differ only in defaultOptionSmsOnly are unequal, even though SettingItem
        // never receives that value.
        if (defaultOptionSmsOnly != that.defaultOptionSmsOnly) return false
        if (enabled != that.enabled) return false
        return autoBind == that.autoBind
    }

    override fun hashCode(): Int {
        // Folds each value in with a multiplier of 31, and booleans add 1 or 0. If the result were
        // 0 before the enabled step, enabled=true and autoBind=false would give 1 and then 31. The
        // hashed values are vars, so changing one while the item is in a hash-based collection
        // makes the item unfindable there.
        var result = settingId.hashCode()
        result = 31 * result + networkId.hashCode()
        result = 31 * result + resTitle.hashCode()
        result = 31 * result + resSubTitle.hashCode()
        result = 31 * result + resIcon.hashCode()
        result = 31 * result + defaultOption.hashCode()
        result = 31 * result + defaultOptionSmsOnly.hashCode()
        result = 31 * result + (if (enabled) 1 else 0)
        result = 31 * result + (if (autoBind) 1 else 0)
        return result
    }

    override fun toString(): String {
        return ("CoreListSetting(settingId=" + settingId +
                ", networkId=" + networkId +
                ", resTitle=" + resTitle +
                ", resSubTitle=" + resSubTitle +
                ", resIcon=" + resIcon +
                ", defaultOption=" + defaultOption +
                ", defaultOptionSmsOnly=" + defaultOptionSmsOnly +
                ", enabled=" + enabled +
                ", autoBind=" + autoBind +
                ")")
    }

}
