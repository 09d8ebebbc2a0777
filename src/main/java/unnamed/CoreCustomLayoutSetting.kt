/*
 * A custom-layout settings item that holds a class name and an optional class. All of the base
 * class's text fields are passed as empty strings. Its visible and enabled states are kept in its
 * own autoBind and enabled fields. equals, hashCode and toString all use the same six values.
 */
package unnamed

class CoreCustomLayoutSetting(
    settingId: String,
    extra: String?,
    val className: String,
    @JvmField val classPath: Class<*>?,
    private var enabled: Boolean,
    private var autoBind: Boolean
) : SettingItem(
    SettingsItemType.CUSTOM_LAYOUT,
    settingId,
    "",
    "",
    "",
    "",
    "",
    "",
    enabled,
    autoBind
) {

    /**
     * Kept here, so settingId returns this copy rather than reading it back from SettingItem.
     */
    override var settingId = settingId

    // The extra value given to the constructor is stored
    @JvmField val extra: String? = extra

    /**
     * Visibility reads and writes autoBind. Setting isVisible or isEnabled therefore changes
     * equals and hashCode, so don't change them while the instance is a key in a hash-based
     * collection.
     */
    override var isVisible: Boolean
        get() = autoBind
        set(value) { autoBind = value }
    override var isEnabled: Boolean
        get() = enabled
        set(value) { enabled = value }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoreCustomLayoutSetting) return false

        // settingId here is this class's own copy, so that copy is what gets compared.
        if (settingId != other.settingId) return false
        // extra may be null on either side; == compares it null-safely.
        if (extra != other.extra) return false
        if (className != other.className) return false
        if (classPath != other.classPath) return false
        if (enabled != other.enabled) return false
        if (autoBind != other.autoBind) return false

        return true
    }

    /**
     * Uses the same six fields as equals, so equal instances always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = settingId.hashCode()
        result = 31 * result + (extra?.hashCode() ?: 0)
        result = 31 * result + className.hashCode()
        result = 31 * result + (classPath?.hashCode() ?: 0)
        // Each Boolean adds 1 for true and 0 for false before the next multiply by 31.
        result = 31 * result + (if (enabled) 1 else 0)
        result = 31 * result + (if (autoBind) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "CoreCustomLayoutSetting(settingId=$settingId, extra=$extra, className=$className, classPath=$classPath, enabled=$enabled, autoBind=$autoBind)"
    }
}
