/*
 * Reads and writes app-upgrade state in the user preferences instance: the latest and
 * mandatory-latest version names, a Gson-serialized UpgradeInfo record, and the dialog-shown and
 * force flags. Every version check compares the installed version name from AppUtils with a stored
 * name using plain inequality, not ordering. A stored name that is older therefore also counts as
 * an upgrade. Reads default to the installed name, so an unset key means no upgrade.
 */
package unnamed

import com.google.gson.Gson
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.utils.AppUtils

fun shouldForceUpgrade(): Boolean = (ControlManager.getInstance() as ControlManagerImpl).isMasterSwitchEnabled && hasMandatoryUpgradeAvailable()

/**
 * && binds tighter than ||, so this is true when the installed name differs from the stored latest
 * name. It is also true when a mandatory record is stored and the mandatory version differs from
 * the installed one.
 */
val needsUpgrade: Boolean
    get() = AppUtils.getAppVersionName() != getLatestAppVersion() || mandatoryUpgrade != null && hasMandatoryUpgradeAvailable()

val mandatoryUpgrade: UpgradeInfo?
    get() {
        val str: String = PreferencesManager.getUserInstance(true).getPreferences().getString("app_upgrade_mandatory", "")
        // Parses back the JSON that setMandatoryUpgrade writes under the same key with
        // Gson.toJson.
        return Gson().fromJson(str, UpgradeInfo::class.java)
    }

fun setMandatoryLatestVersion(str: String?) = PreferencesHelper.savePreference(
    PreferencesManager.getUserInstance(true),
    "app_upgrade_mandatory_app_latest_version", str, "app_upgrade_mandatory_app_latest_version", str,
)

fun getLatestAppVersion(): String {
    return PreferencesManager.getUserInstance(true).getPreferences().getString("app_upgrade_app_latest_version", AppUtils.getAppVersionName())
}

fun setAppLatestVersion(str: String?) = PreferencesHelper.savePreference(
    PreferencesManager.getUserInstance(true),
    "app_upgrade_app_latest_version", str, "app_upgrade_app_latest_version", str,
)

fun setUpgradeDialogShown(z: Boolean) = PreferencesManager.getUserInstance(true).putBoolean("app_upgrade_dialog_shown", z)

/**
 * Example: installed "3.2" with stored mandatory "3.4" gives true. With the key unset, the default
 * is the installed name itself, so the result is false.
 */
fun hasMandatoryUpgradeAvailable(): Boolean {
        return AppUtils.getAppVersionName() != PreferencesManager.getUserInstance(true).getPreferences().getString(
            "app_upgrade_mandatory_app_latest_version", AppUtils.getAppVersionName(),
        )
}

fun setForceUpgrade(z: Boolean) {
    if (z) {
        PreferencesManager.getUserInstance(true).putBoolean("app_upgrade_force_ms", true)
    } else {
        PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(true), "app_upgrade_force_ms", "app_upgrade_force_ms", null)
    }
}

fun setMandatoryUpgrade(upgrade: UpgradeInfo?) {
        if (upgrade == null) {
            PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(true), "app_upgrade_mandatory", "app_upgrade_mandatory", null)
        } else {
            val json = Gson().toJson(upgrade)
            PreferencesHelper.savePreference(PreferencesManager.getUserInstance(true), "app_upgrade_mandatory", json, "app_upgrade_mandatory", json)
        }
}
