package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.annotation.UiThread
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration
import com.calmetra.libs.notifications.R
import java.util.ArrayList
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.device.DeviceSupportManager
import sg.caltevia.tpg4gvoice.notifications.NotificationBroadcastReceiver
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

object BatteryOptimizationsUserNotifier : DeviceUtils.ChargerListener, ConfigurationCache.ConfigChangeListener {

    private const val TAG = "BatteryOptimizationsUserNotifier"

    var isEnabled = false
    var hasPendingReminder = false
    var wasNotified = false

    /**
     * This runs on first access to the object. The notifier registers for config changes first, so
     * a later change can subscribe it even if it starts disabled.
     */
    init {
        UiLog.debug(TAG, "init", "Initializing notifier...")
        ConfigurationCache.INSTANCE.listeners.add(this)
        updateIsEnabledValue()
        if (isEnabled) {
            DeviceUtils.subscribeChargerEvents(this)
        }
    }

    /**
     * This acts only when isEnabled actually flips. Repeated config updates with the same result
     * neither subscribe nor unsubscribe again.
     */
    override fun onConfigChanged(config: Configuration, isLocal: Boolean) {
        val previousValue = isEnabled
        UiLog.debug(
            TAG,
            "onConfigurationUpdated",
            "isLocal=$isLocal, isEnabled=$previousValue"
        )

        updateIsEnabledValue()
        val newValue = isEnabled
        if (newValue == previousValue) {
            return
        }

        if (newValue) {
            DeviceUtils.subscribeChargerEvents(this)
        } else {
            // Removal is done here on the shared DeviceUtils state. A failed removal or a missing
            // receiver is reported instead of thrown, so config handling carries on.
            if (DeviceUtils.chargerListeners.remove(this)
                && DeviceUtils.chargerReceiver != null
            ) {
                // This is checked after this listener is removed, so the receiver is unregistered
                // only when no other charger listener remains.
                val shouldUnregisterReceiver = DeviceUtils.chargerListeners.isEmpty()
                UiLog.debug("DeviceUtils", "unsubscribeChargerEvents",
                    "listener=$this, shouldUnregisterReceiver=$shouldUnregisterReceiver")
                if (shouldUnregisterReceiver) {
                    COMLibApp.getContext().unregisterReceiver(DeviceUtils.chargerReceiver)
                    // Clearing the field records that no receiver is registered any more.
                    DeviceUtils.chargerReceiver = null
                }
            } else {
                UiLog.reportException(RuntimeException("Invalid unsubscription! " +
                        "Listener=$this, sPowerConnectionReceiver=${DeviceUtils.chargerReceiver}"))
            }
        }
    }

    /**
     * Checks if it has passed enough days since the last time the user dismissed the
     * notification, in order to show it again
     * @return true if we should show the notification, false otherwise
     */
    fun isAboveMinDays(): Boolean {
        val intervalDays = ConfigurationCache.INSTANCE.getBatteryWhitelistCheckInterval()
        if (intervalDays <= 0) {
            // No minimum interval configured, continue
            UiLog.debug(
                TAG,
                "aboveMinDays",
                "Continuing. intervalDays=$intervalDays"
            )
            return true
        }

        val lastDismissTime = PreferencesManager.getDefaultInstance().getLong(
            "battery_optimization_reminder_dismissed_time",
            -1L
        )
        // The -1 default marks that no dismissal was ever stored, so the notification may show.
        if (lastDismissTime < 0) {
            UiLog.debug(TAG, "aboveMinDays", "Notification was never dismissed. Showing it")
            // Continue = user never dismissed it, so we can show
            return true
        }

        val nowTime = System.currentTimeMillis()
        // Milliseconds in a day
        val differenceInDays = ((nowTime - lastDismissTime) / 86400000).toInt()
        val notificationIsElligible = differenceInDays >= intervalDays
        UiLog.debug(
            TAG,
            "aboveMinDays",
            "notificationDismissedAt=$lastDismissTime " +
                "intervalDays=$intervalDays. differenceInDays=$differenceInDays " +
                "showNotification=$notificationIsElligible"
        )
        return notificationIsElligible
    }

    /**
     * Checks if the remote configuration allows a new notification to appear
     * @return true if the config allows a new attempt to show the notification, false otherwise
     */
    fun isBelowMaxDismisses(): Boolean {
        // Here we retrieve a "0" even if the config is not present. Which means that
        // zero == config not present and "continue".
        val configuration = ConfigurationCache.INSTANCE.configuration
        // A missing configuration or a missing key both count as 0, meaning no maximum.
        // incrementDismissCount reads the same key the same way, and the two must stay consistent.
        val maxDismisses = if (configuration == null) {
            0
        } else {
            try {
                configuration.getInt("/application/serviceproviderext/battery/whitelistcheckmaximumdismisscount")
            } catch (ignored: Configuration.ConfigNotFound) {
                0
            }

        }
        if (maxDismisses == 0) {
            // No maximum configured, continue
            UiLog.debug(
                TAG,
                "belowMaxDismisses",
                "Continuing. maxDismisses=$maxDismisses"
            )
            return true
        }

        val currentDismisses = PreferencesManager.getDefaultInstance().getInt(
            "battery_optimization_reminder_dismissed_count", 0
        )
        // This uses <=, so with maxDismisses 3 the stored counts 0 through 3 pass and 4 or more
        // fail.
        val belowMaxDismiss = currentDismisses <= maxDismisses
        UiLog.debug(
            TAG, "belowMaxDismisses",
            "dismisses=$currentDismisses maxDismisses=$maxDismisses. " +
                "belowMaxDismisses=$belowMaxDismiss"
        )
        return belowMaxDismiss
    }

    /**
     * Shows the "last reminder" dialog when the dismiss that was just counted is the last one
     *
     * @param context context to be used to show the dialog
     * @return true if the dialog was shown, false otherwise
     */
    fun showLastReminderDialog(context: MessageCallback3): Boolean {
        // Every call records a dismissal before checking. When no maximum is configured,
        // incrementDismissCount returns false, so this dialog is not shown.
        updateDismissedTime()
        if (incrementDismissCount()) {
            val applicationContext: Context = COMLibApp.getContext()
            val title = applicationContext.getString(R.string.battery_optimisation_last_reminder_title)
            val body = applicationContext.getString(R.string.battery_optimisation_last_reminder_message)

            val positiveActionBuilder =
                DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE")
            positiveActionBuilder.setTitle(applicationContext.getString(R.string.ok))
            val positiveAction = positiveActionBuilder.build()
            unnamed.showDialog(
                context,
                WmcDialog(
                    "sg.caltevia.tpg4gvoice.BASE_BATTERY_OPTIMIZATION_LAST_REMINDER",
                    true,
                    false,
                    true,
                    title,
                    body,
                    false,
                    arrayListOf(positiveAction),
                    ArrayList(),
                    BundleParcel(Bundle()),
                    BundleParcel(Bundle()),
                    null,
                    null
                )
            )
            return true
        }
        return false
    }

    /**
     * Called whenever the charger plugs or unplugs. Used as a trigger event to show the battery
     * optimizations notification
     * @param chargerStatus the new charger status
     */
    override fun onChargerStateChanged(@DeviceUtils.ChargerStatus chargerStatus: Int) {
        UiLog.debug(TAG, "onChargerStateChanged", "chargerStatus=$chargerStatus")
        // Only the three lowest status bits matter here. A status with none of them set is
        // ignored.
        if ((chargerStatus and 7) == 0) {
            // Not a charger event we care about
            return
        }
        // The cheap, global checks run first. The per-user dismiss limits are read only once the
        // device qualifies.
        if (hasGeneralConditions()) {
            if (isBelowMaxDismisses() && isAboveMinDays()) {
                val isApplicationInForeground = AppUtils.isApplicationInForeground()
                val activity = BaseActivity.currentActivity
                val isActivityAlive = CompatUtils.isActivityAlive(activity)
                UiLog.debug(TAG, "onChargerStateChanged", "Alerting the user. activity=$activity")

                // With a visible, live activity the dialog is shown directly. Otherwise a system
                // notification is posted instead.
                if (isApplicationInForeground && isActivityAlive) {
                    // dismiss the battery optimizations notification if it exists
                    NotificationHelper.getController().dismissNotification(
                        0,
                        -950961760)
                    showDialog(activity!!)
                } else {
                    val applicationContext: Context = COMLibApp.getContext()
                    val chatNotification = ChatNotification(
                        0,
                        -950961760,
                        NotificationChannelUtils.getChannelIdForType(
                            COMLibApp.getContext(),
                            "GENERAL_NOTIFICATION_CHANNEL"
                        )
                    )
                    chatNotification.title = applicationContext.getString(
                        R.string.message_battery_optimization_reminder_header,
                        applicationContext.getString(R.string.app_name)
                    )
                    chatNotification.text = applicationContext.getString(
                        R.string.message_battery_optimization_reminder_body,
                        applicationContext.getString(R.string.app_name)
                    )
                    chatNotification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(R.attr.wmc_app_logo_notification))

                    // Clicking the notification opens TabNavActivity with the action that shows
                    // the battery optimizations dialog
                    val intentCreator = SharedHelperHolder.getHelper()
                    val contentIntent = Intent(
                        COMLibApp.getContext(),
                        TabNavActivity::class.java
                    )
                    // CLEAR_TOP with SINGLE_TOP reuses an existing TabNavActivity at the top of
                    // the stack rather than stacking a new instance.
                    contentIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                    contentIntent.action =
                        "sg.caltevia.tpg4gvoice.intent.action.ACTION_OPEN_BATTERY_OPTIMIZATIONS_DIALOG"
                    intentCreator.putTimestamp(contentIntent)
                    chatNotification.contentIntent = contentIntent
                    chatNotification.setAutoCancel(true)

                    // Create the intent that will set off the notification broadcast receiver in
                    // case the user cancels it
                    val notificationIntentSyncCancel = Intent(
                        COMLibApp.getContext(),
                        NotificationBroadcastReceiver::class.java
                    )
                    notificationIntentSyncCancel.action =
                        "notification_battery_optimizations_dismiss"
                    // The current time, truncated to Int, serves as the request code. This varies
                    // it between posts, so each notification gets its own PendingIntent rather
                    // than updating an earlier one.
                    val pendingIntent = PendingIntent.getBroadcast(
                        COMLibApp.getContext(),
                        System.currentTimeMillis().toInt(),
                        notificationIntentSyncCancel,
                        CompatUtils.withDefaultFlags(PendingIntent.FLAG_UPDATE_CURRENT)
                    )
                    chatNotification.addAction(
                        0,
                        COMLibApp.getContext()
                            .getString(R.string.message_not_now),
                        pendingIntent
                    )
                    // The same dismiss broadcast serves both the "not now" action and the
                    // notification's own pendingIntent.
                    chatNotification.pendingIntent = pendingIntent
                    NotificationHelper.getController().createNotification(chatNotification)
                }
            }
        }
    }

    /**
     * Used to determine if the device meet the general conditions to show the notification:
     * remote config available, Android M+, push notifications not enabled, the app is not
     * already whitelisted
     * @return true if meets all the conditions above,  false otherwise
     */
    fun hasGeneralConditions(): Boolean {
        // The checks run in order, and the first failing one returns false and logs the reason.
        if (!ConfigurationCache.INSTANCE.isConfigLoaded() || !ConfigurationCache.INSTANCE.hasFullConfig) {
            UiLog.debug(TAG, "hasGeneralConditions", "Remote config is not available yet")
            return false
        }

        if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.M)) {
            UiLog.debug(TAG, "hasGeneralConditions", "No Android M - no doze")
            return false
        }

        if (AppUtils.isPushNotificationsEnabled()
            && !(DeviceSupportManager.getInstance() as DeviceSupportManagerImpl).memoryPolicy.hasAggressiveBatteryOptimizations
        ) {
            UiLog.debug(TAG, "hasGeneralConditions", "Push notifications enabled - no need to whitelist")
            return false
        }

        if (DeviceUtils.isIgnoringBatteryOptimizations()) {
            UiLog.debug(TAG, "hasGeneralConditions", "The app is already whitelisted")
            return false
        }
        return true
    }

    /**
     * Increments the tracked value of dismisses, and return if this was the last dismiss possible
     * @return true if this was the last dismiss to count, false otherwise
     */
    fun incrementDismissCount(): Boolean {
        val configuration = ConfigurationCache.INSTANCE.configuration
        val maxDismisses = if (configuration == null) {
            0
        } else {
            try {
                configuration.getInt("/application/serviceproviderext/battery/whitelistcheckmaximumdismisscount")
            } catch (ignored: Configuration.ConfigNotFound) {
                0
            }

        }
        if (maxDismisses == 0) {
            UiLog.debug(
                TAG,
                "incrementDismissCount",
                "Continuing. maxDismisses=$maxDismisses"
            )
            // No maximum configured, continue
            return false
        }

        val currentDismisses = PreferencesManager.getDefaultInstance().getInt(
            "battery_optimization_reminder_dismissed_count", 0
        )

        // The three conditions hold together only when the count before this increment equals
        // maxDismisses. For example, with maxDismisses 3, a stored count of 3 returns true and
        // stores 4. A negative maximum never returns true.
        val reachedMaxDismisses = maxDismisses > 0 && currentDismisses <= maxDismisses &&
                currentDismisses + 1 > maxDismisses

        // The count is written on every call, even after the maximum is reached, so it keeps
        // growing past maxDismisses.
        PreferencesManager.getDefaultInstance().putInt(
            "battery_optimization_reminder_dismissed_count",
            currentDismisses + 1
        )
        UiLog.debug(
            TAG,
            "incrementDismissCount",
            "Updated dismiss count. currentDismisses=" + (currentDismisses + 1) +
                " reachedMaxDismisses=" + reachedMaxDismisses
        )
        return reachedMaxDismisses
    }

    /**
     * Method to display the battery optimization dialog
     */
    @UiThread
    fun showDialog(context: MessageCallback3) {
        val applicationContext: Context = COMLibApp.getContext()
        val builder =
            WmcDialog.DialogBuilders.Builder("sg.caltevia.tpg4gvoice.BASE_BATTERY_OPTIMIZATION")
        builder.title = applicationContext.getString(R.string.battery_optimisation_dialog_title,
            applicationContext.getString(R.string.app_name))
        builder.message = applicationContext.getString(R.string.battery_optimisation_dialog_message,
            applicationContext.getString(R.string.app_name))

        builder.cancelable = false
        builder.cancelableOnTouchOutside = true
        val negativeActionBuilder: DialogAction.Companion.Builder =
            DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE")
        negativeActionBuilder.setTitleRes(R.string.message_not_now)
        builder.addAction(negativeActionBuilder)

        val positiveActionBuilder: DialogAction.Companion.Builder =
            DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE")
        positiveActionBuilder.setTitle(applicationContext.getString(R.string.battery_optimisation_dialog_title,
            applicationContext.getString(R.string.app_name)))
        builder.addAction(positiveActionBuilder)

        unnamed.showDialog(context, builder.build())
    }

    /**
     * Updates the tracked date of dismiss, to help with the time difference since last dismiss
     * and the next notification
     */
    fun updateDismissedTime() {
        // The dismiss time is stored only when an interval is configured. This matches
        // isAboveMinDays, which ignores the stored time when the interval is <= 0.
        if (ConfigurationCache.INSTANCE.getBatteryWhitelistCheckInterval() <= 0) {
            return
        }
        val dismissTime = System.currentTimeMillis()
        PreferencesManager.getDefaultInstance().putLong(
            "battery_optimization_reminder_dismissed_time",
            dismissTime
        )
        UiLog.debug(
            TAG,
            "updateDismissedTime",
            "Updated dismiss time. dismissedTime=$dismissTime"
        )
    }

    /**
     * Inspects if the feature should be enabled or not
     */
    fun updateIsEnabledValue() {
        // An interval of 0 enables the feature with no minimum gap, and a negative interval
        // disables it. isAboveMinDays and updateDismissedTime treat any value <= 0 as no minimum.
        val newValue = ConfigurationCache.INSTANCE.getBatteryWhitelistCheckInterval() >= 0
        if (newValue != isEnabled) {
            UiLog.debug(TAG, "updateIsEnabledValue", "Previous value=${isEnabled}, newValue=$newValue")
            isEnabled = newValue
        }
    }

}
