/*
 * Maps an announcement's numeric id to one launch action on a FragmentActivity: opening a redirect
 * page in a browser, starting an app upgrade, opening service settings, or starting a mail or dial
 * intent built by the shared helper. For the browser, mail and dial cases, finding no app to
 * handle the intent shows a short no-app-found toast instead.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.upgradesystem.AppUpgradeManager
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

object IntentLauncher {
    /**
     * Returns true for any of the five handled ids even when nothing is launched, for example when
     * the settings object is null; only an unlisted id returns false, leaving the caller to handle
     * it.
     */
    @JvmStatic
    fun handleFlagIntent(activity: FragmentActivity, params: AnnouncementParams): Boolean {
        when (params.id) {
            524288 -> {
                // Opens the Wi-Fi redirect page in a browser
                if (TextUtils.isEmpty("http://1.1.1.1/")) {
                    UiLog.debug("WifiConnectivityManager", "launchIntentForRedirectUrl", "invalid redirect url")
                } else if (CompatUtils.isActivityAlive(activity)) {
                    val uri = Uri.parse("http://1.1.1.1/")
                    val intent = SharedHelperHolder.getHelper().createViewIntent(uri)
                    if (!AppUtils.safeStartActivity(activity, intent)) {
                        UiLog.warn("WifiConnectivityManager", "launchIntentForRedirectUrl", "No application to handle intent. $intent")
                        AppUtils.showToast(activity, R.string.no_app_found, Toast.LENGTH_SHORT)
                    }
                }
            }

            8388608 -> {
                AppUpgradeManager.doUpgradeApp(activity)
            }

            8192 -> {
                val setting = AppUtils.getRcseServiceSetting()
                if (setting != null) {
                    val intent: Intent =
                        SharedHelperHolder.getHelper().createSettingsIntent(activity, setting)
                    // The settings screen is asked to show as a dialog only when the device is a
                    // tablet.
                    intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", DeviceUtils.isTablet())
                    activity.startActivity(intent)
                }
            }

            65536 -> if (!AppUtils.safeStartActivity(
                    activity, SharedHelperHolder.getHelper()
                        .buildMailIntent()
                )
            ) {
                Toast.makeText(activity, R.string.no_app_found, Toast.LENGTH_SHORT).show()
            }

            262144 -> if (!AppUtils.safeStartActivity(
                    activity, SharedHelperHolder.getHelper()
                        .buildDialIntent()
                )
            ) {
                Toast.makeText(activity, R.string.no_app_found, Toast.LENGTH_SHORT)
                    .show()
            }

            else -> return false
        }
        return true
    }
}
