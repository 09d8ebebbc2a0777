/*
 * Describes a PROGRESS-type settings entry with a progress label and an accessory flag, passing
 * its id, title, subtitle and icon names up to SettingItem with empty strings in two other slots.
 * Equality, hashing and the text form all use the same nine values in the same order, so instances
 * built from equal arguments compare equal and hash alike.
 */
package unnamed

class CoreProgressSetting(
	settingId: String,
	resTitle: String,
	resSubTitle: String,
	resIcon: String,
	resRightIcon: String,
	@JvmField val progressLabel: String,
	@JvmField val showAccessory: Boolean,
	enabled: Boolean,
	autoBind: Boolean
) : SettingItem(
	SettingsItemType.PROGRESS,
	settingId,
	"",
	resTitle,
	resSubTitle,
	resIcon,
	resRightIcon,
	"",
	enabled,
	autoBind)
{
	/**
	 * These overriding properties hold their own copies of the constructor values, and the members
	 * below read these copies.
	 */
	override var settingId: String = settingId
	override var resTitle: String = resTitle
	override var resSubTitle: String = resSubTitle
	override var resIcon: String = resIcon
	override var resRightIcon: String = resRightIcon
	/**
	 * Private here, these two flags are used only by equals, hashCode and toString.
	 */
	private var enabled: Boolean = enabled
	private var autoBind: Boolean = autoBind


	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is CoreProgressSetting) return false

		if (settingId != other.settingId) return false
		if (resTitle != other.resTitle) return false
		if (resSubTitle != other.resSubTitle) return false
		if (resIcon != other.resIcon) return false
		if (resRightIcon != other.resRightIcon) return false
		if (progressLabel != other.progressLabel) return false
		if (showAccessory != other.showAccessory) return false
		if (enabled != other.enabled) return false
		if (autoBind != other.autoBind) return false

		return true
	}


	override fun hashCode(): Int {
		var result = settingId.hashCode()
		result = 31 * result + resTitle.hashCode()
		result = 31 * result + resSubTitle.hashCode()
		result = 31 * result + resIcon.hashCode()
		result = 31 * result + resRightIcon.hashCode()
		result = 31 * result + progressLabel.hashCode()
		// Booleans add 1 or 0, so the hash is rebuilt from current values on each call.
		result = 31 * result + (if (showAccessory) 1 else 0)
		result = 31 * result + (if (enabled) 1 else 0)
		result = 31 * result + (if (autoBind) 1 else 0)
		return result
	}


	override fun toString(): String {
		return "CoreProgressSetting(settingId=$settingId, resTitle=$resTitle, resSubTitle=$resSubTitle, resIcon=$resIcon, resRightIcon=$resRightIcon, progressLabel=$progressLabel, showAccessory=$showAccessory, enabled=$enabled, autoBind=$autoBind)"
	}
}
