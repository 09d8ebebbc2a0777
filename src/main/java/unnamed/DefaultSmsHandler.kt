/*
 * Checks whether this app is the device's default SMS app and, if not, launches the system prompt
 * to make it so. isEnabled requires both that check and isSupported, and requestDefaultSms starts
 * the intent from the overridable createDefaultSmsIntent only when some activity can resolve it.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import java.util.Objects

abstract class DefaultSmsHandler(val tag: String) :
  PermissionChecker {

  override fun isGranted(context: Context): Boolean {
    // Objects.toString turns a null default package into an empty string, so the comparison below
    // cannot throw.
    val defaultSmsPackage = Objects.toString(Telephony.Sms.getDefaultSmsPackage(context), "")
    return defaultSmsPackage == context.packageName
  }

  final override fun isEnabled(context: Context): Boolean =
    isGranted(context) && isSupported(context)

  open fun createDefaultSmsIntent(context: Context): Intent =
    Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT)
      .apply {
        putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.packageName)
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      }

  fun requestDefaultSms(activity: Activity): Boolean {
    val defaultSmsApp = createDefaultSmsIntent(activity)
    // Returns true once the prompt is launched, not once the user accepts.
    return if (defaultSmsApp.resolveActivity(activity.packageManager) == null) {
      UiLog.debug(tag, "setDefaultSMSApp", "No application to handle intent=$defaultSmsApp")
      false
    } else {
      UiLog.debug(tag, "setDefaultSMSApp", "Requesting default SMS app!")
      // The outcome returns to the activity's onActivityResult under request code 84.
      activity.startActivityForResult(defaultSmsApp, 84)
      true
    }
  }

  override fun canHandle(context: Context, permission: String): Boolean = false

  override fun setState(enabled: Boolean, fromUi: Boolean) {
  }
}
