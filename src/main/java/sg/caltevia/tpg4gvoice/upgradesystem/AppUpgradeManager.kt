/*
 * Keeps the app-upgrade state for the whole process. On first access it registers for call,
 * configuration, provisioning and app-state events, builds a Retrofit version-check client from
 * the configured URL and interval, and clears a stored mandatory upgrade whose level is below a
 * fixed threshold. Configuration changes rebuild the client and reschedule a one-shot Timer from
 * the last stored check time, and a return to the foreground requests a check. Provisioning status
 * events store or clear a mandatory upgrade and notify the registered UpgradeStateCallback
 * listeners. Version-check responses pass through ApiCallback to an UpgradeCheckListener, and an
 * optional-upgrade prompt becomes a dialog in the foreground, a notification in the background, or
 * waits until the current call ends.
 */
package sg.caltevia.tpg4gvoice.upgradesystem

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.annotation.UiThread
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.Configuration
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Objects
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.appstate.AppStateManager
import sg.caltevia.tpg4gvoice.appstate.AppStateManagerImpl
import sg.caltevia.tpg4gvoice.calls.CallsManager
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper
import sg.caltevia.tpg4gvoice.provisioning.ProvisioningManager
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.ConfigUtils
import unnamed.CallBase
import unnamed.CallOperationListener
import unnamed.CallUtils
import unnamed.AppStateListener
import unnamed.AppUpgradeAction
import unnamed.AppUpgradeCheckLambda
import unnamed.AppUpgradeNewVersionResponse
import unnamed.BooleanPreferences
import unnamed.BundleParcel
import unnamed.ChatNotification
import unnamed.CoreUtils
import unnamed.DialogAction
import unnamed.DialogOption
import unnamed.ItemFactory
import androidx.annotation.Keep
import okhttp3.logging.HttpLoggingInterceptor
import unnamed.MessageCallback3
import unnamed.OkHttpClientBuilderFactory
import unnamed.PinningOptions
import unnamed.PreferencesManager
import unnamed.StatusCallback
import unnamed.ProvisioningManagerImpl
import unnamed.ServiceProvider
import unnamed.SharedHelperHolder
import unnamed.UpgradeCheckListener
import unnamed.StringUtils6
import unnamed.ChatUtils2
import unnamed.UiLog
import unnamed.UpdateCheckTask
import unnamed.UpgradeInfo
import unnamed.UpgradeModule
import unnamed.UserInputController
import unnamed.VersionApi
import unnamed.WmcDialog
import unnamed.UpgradeStateCallback
import unnamed.launchExclusiveTask
import unnamed.launchTask

@Keep
object AppUpgradeManager : ConfigurationCache.ConfigChangeListener, CallOperationListener, StatusCallback, AppStateListener {
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so adding or removing a listener while
     * notifyListeners is looping does not throw ConcurrentModificationException.
     */
    private val listeners: CopyOnWriteArrayList<UpgradeStateCallback> = CopyOnWriteArrayList()
    /**
     * Replaced by a fresh Timer on every positive reschedule, because a cancelled java.util.Timer
     * accepts no new tasks.
     */
    private var checkTimer = Timer()
    /**
     * Set in init before the first createUpgradeCheckApi call, which reads this field as the
     * Retrofit base URL.
     */
    private lateinit var appUpgradeCheckUrl: String
    /**
     * Used both as a Timer delay and against differences of System.currentTimeMillis, so it is in
     * milliseconds. A value of zero or less means no client is built.
     */
    var updateRepeatInterval: Long = 0
        private set
    /**
     * Null when the URL is empty or the interval is not positive. Callers check for null before
     * enqueuing a check.
     */
    var upgradeCheckApi: VersionApi? = null
        private set

    /**
     * Loaded from the stored mandatory upgrade at start, set on provisioning status 11, and
     * cleared on status 12 or 6 or by the start-up level check.
     */
    var cachedUpgradeResponse : UpgradeInfo? = null
        private set
    /**
     * Volatile, so a value written through setIsCheckingForUpdate on one thread is seen by readers
     * on other threads.
     */
    @Volatile var isCheckingForUpdate = false
        private set

    /**
     * Assigned only together with optionalDialogScheduled = true. onCallEnded reads it only when
     * that flag is set, so it is never read uninitialised.
     */
    private lateinit var optionalUpgradeResponse: AppUpgradeNewVersionResponse
    /**
     * True while an optional prompt waits for a call to end. onCallEnded clears it before
     * replaying the prompt.
     */
    private var optionalDialogScheduled = false

    init {
        ItemFactory.initModule(UpgradeModule.getInstance())

        // The casts to the Impl classes below throw ClassCastException if getInstance returns
        // another implementation.
        CallsManager.getInstance().addCallEventListener(this)
        ConfigurationCache.INSTANCE.addListener(this)
        (ProvisioningManager.getInstance() as ProvisioningManagerImpl).addProvisioningListener(this)
        (AppStateManager.getInstance() as AppStateManagerImpl).appStateListeners.add(this)

        // Both fields are assigned before setCheckApiComponents because createUpgradeCheckApi
        // builds the client from appUpgradeCheckUrl rather than from its parameter.
        // onConfigChanged later compares against these stored values.
        val apiUrl = ConfigurationCache.INSTANCE.newVersionCheckUrl
        appUpgradeCheckUrl = apiUrl
        val repeatInterval = ConfigurationCache.INSTANCE.getInt("/application/serviceproviderext/appupgrade/newversioncheckinterval").toLong()
        updateRepeatInterval = repeatInterval
        setCheckApiComponents(apiUrl, repeatInterval)

        // Clear a stored mandatory upgrade that the installed version already satisfies
        val mandatoryUpgrade = unnamed.mandatoryUpgrade
        cachedUpgradeResponse = mandatoryUpgrade
        // With no stored mandatory upgrade, the level defaults to Int.MAX_VALUE and the clearing
        // branch is skipped. A stored level of 1002007 is cleared, while 1002008, the level
        // onStatusChanged writes, is kept.
        val mandatoryVersionCode = mandatoryUpgrade?.level ?: Int.MAX_VALUE
        if (mandatoryVersionCode < 1002008) {
            unnamed.setMandatoryUpgrade(null)
            unnamed.setMandatoryLatestVersion(null)
            unnamed.setAppLatestVersion(null)
            cachedUpgradeResponse = null

            // Listeners hear about the cleared state right away, so any mandatory-upgrade UI can
            // be withdrawn.
            notifyListeners()

            // Re-enable the master switch if the forced upgrade flag is set
            val sharedPreferences = PreferencesManager.getUserInstance(true).preferences
            if (sharedPreferences.getBoolean("app_upgrade_force_ms", false)) {
                (ControlManager.getInstance() as ControlManagerImpl).setMasterSwitchEnabled(true)
                unnamed.setForceUpgrade(false)
            }
        }
    }

    /**
     * Stores the new client, which may be null. Only when a client exists does it start
     * AppUpgradeAction with the interval at delay 0; a null client is only logged, so no checking
     * starts.
     */
    private fun setCheckApiComponents(apiUrl: String, updateCheckInterval: Long) {
        val api = createUpgradeCheckApi(apiUrl, updateCheckInterval)
        upgradeCheckApi = api

        if (api == null) {
            UiLog.debug("AppUpgradeManager", "setCheckAPIComponents", "No valid API! " +
                "apiUrl=$apiUrl, updateRepeatInterval=$updateCheckInterval")
        } else {
            UiLog.debug("AppUpgradeManager", "setCheckAPIComponents", "apiUrl=$apiUrl, " +
                "updateRepeatInterval=$updateCheckInterval")
            launchTask("AppUpgradeManager.setCheckAPIComponents", 0, AppUpgradeAction(updateCheckInterval))
        }
    }

    /**
     * Runs in a background task: it snapshots the old URL and interval, stores the new ones, then
     * decides. Example: same URL with the interval going from 3,600,000 to 7,200,000 keeps the
     * client, requests a check, and reschedules the timer from the last stored check. A URL that
     * changes to empty rebuilds the client as null, so the timer is cancelled.
     */
    override fun onConfigChanged(config: Configuration, configReset: Boolean) {
        launchTask("AppUpgradeManager.onConfigurationUpdated") {
            val apiUrlCurrent = appUpgradeCheckUrl
            val updateIntervalCurrent = updateRepeatInterval
            val apiUrlNew = ConfigurationCache.INSTANCE.newVersionCheckUrl
            val updateIntervalNew = ConfigurationCache.INSTANCE.getInt(
                    "/application/serviceproviderext/appupgrade/newversioncheckinterval").toLong()
            appUpgradeCheckUrl = apiUrlNew
            updateRepeatInterval = updateIntervalNew
            UiLog.debug("AppUpgradeManager", "onConfigurationUpdated.doInBackground",
                "Url=$apiUrlCurrent" + '/'.toString() + apiUrlNew +
                    ", repeatInterval=" + updateIntervalCurrent + '/'.toString() + updateIntervalNew)
            if (appUpgradeCheckUrl != apiUrlCurrent || upgradeCheckApi == null) {
                // Only create a new API in case of changed URL or no API yet
                upgradeCheckApi = createUpgradeCheckApi(appUpgradeCheckUrl, updateRepeatInterval)
            }
            if (upgradeCheckApi == null) {
                // No API: cancel the check timer
                scheduleCheckForUpdateTimer(0)
            } else {
                // Check on demand!
                checkForNewUpdateIfRequired(updateRepeatInterval)
                // An unchanged interval leaves the running timer alone, so a configuration push
                // does not delay the next periodic check.
                if (updateRepeatInterval != updateIntervalCurrent) {
                    // Re-schedule the check timer only in case of changed interval
                    val remainingTime = getNextUpdateCheckRemainingTimeMillis(updateRepeatInterval)
                    scheduleCheckForUpdateTimer(remainingTime)
                }
            }
        }
    }

    fun checkForNewUpdateIfRequired(updateRepeatInterval: Long) {
        launchTask("AppUpgradeManager.checkForNewUpdateIfRequired", 0, AppUpgradeCheckLambda(updateRepeatInterval))
    }

    /**
     * Based on the timestamp stored under last_upgrade_check_timestamp_millis. Example: an
     * interval of 86,400,000 with the last check 3,600,000 ms ago gives 82,800,000. A check
     * 90,000,000 ms ago gives -3,600,000, which scheduleCheckForUpdateTimer treats as cancel-only.
     * A missing timestamp (0) or one in the future falls back to the full interval.
     */
    fun getNextUpdateCheckRemainingTimeMillis(updateRepeatInterval: Long): Long {
        val lastCheckTimeMillis = PreferencesManager.getUserInstance(true).getLong("last_upgrade_check_timestamp_millis", 0L)
        if (lastCheckTimeMillis == 0L) {
            UiLog.debug("AppUpgradeManager", "getNextUpdateCheckRemainingTimeMillis",
                    "There's not last update check timestamp! updateRepeatInterval=" + updateRepeatInterval)
            return updateRepeatInterval
        }
        val currentTimeMillis = System.currentTimeMillis()
        val timePastSinceCheck = currentTimeMillis - lastCheckTimeMillis
        if (timePastSinceCheck < 0) {
            UiLog.warn("AppUpgradeManager", "getNextUpdateCheckRemainingTimeMillis", "Invalid date " +
                "found! lastCheckTimeMillis=$lastCheckTimeMillis, currentTimeMillis=$currentTimeMillis, " +
                "updateRepeatInterval=$updateRepeatInterval")
            return updateRepeatInterval
        }
        val remainingTime = updateRepeatInterval - timePastSinceCheck
        UiLog.debug("AppUpgradeManager", "getNextUpdateCheckRemainingTimeMillis", "remainingTime=" +
            remainingTime + ", updateRepeatInterval=" + updateRepeatInterval + ", timePastSinceCheck=" + timePastSinceCheck)
        return remainingTime
    }

    /**
     * Synchronized on the object, so two concurrent reschedules cannot both swap checkTimer. The
     * current timer is always cancelled, and a delay of zero or less leaves none running.
     * Exceptions are wrapped and reported through logAssertException instead of propagating.
     */
    fun scheduleCheckForUpdateTimer(delayMillis: Long) {
        synchronized(this) {
            UiLog.debug("AppUpgradeManager", "scheduleCheckForUpdateTimer", "delay=$delayMillis")
            try {
                checkTimer.cancel()
                if (delayMillis > 0) {
                    val timer = Timer()
                    timer.schedule(UpdateCheckTask(), delayMillis)
                    checkTimer = timer
                }
            } catch (ex: Exception) {
                val exception = RuntimeException(ex)
                UiLog.logAssertException(exception)
            }
        }
    }

    /**
     * Writes and logs only on an actual change, so repeated calls with the same value produce no
     * log line.
     */
    fun setIsCheckingForUpdate(isCheckingForUpdate: Boolean) {
        if (isCheckingForUpdate != this.isCheckingForUpdate) {
            this.isCheckingForUpdate = isCheckingForUpdate
            UiLog.debug("AppUpgradeManager", "setIsCheckingForUpdate", "isCheckingForNewUpdate=" + this.isCheckingForUpdate)
        }
    }

    /**
     * The version string is "TPG4Gv-" plus the installed version name, for example "TPG4Gv-2.3.1".
     * The request runs asynchronously, and ApiCallback turns its HTTP outcome into calls on the
     * given listener.
     */
    fun enqueueUpgradeCheck(api: VersionApi, listener: UpgradeCheckListener) {
        val applicationVendor = ConfigUtils.getClientVendorForModule("{'\\\\d+':'TPG'}")
        val applicationVersionCode = (if (TextUtils.isEmpty("TPG4Gv")) "RCSAndrd" else "TPG4Gv") + "-" + AppUtils.getVersionNameOrThrow()
        val call = api.checkVersion(applicationVendor.toString(), applicationVersionCode)
        call.enqueue(ApiCallback(listener))
    }

    /**
     * Example: installed 2.3.1 with a cached latestVersion of 2.4.0 opens the cached URL directly.
     * A cached 2.3.1, or no cache, starts a network check with an UpgradeCallback bound to this
     * context. With no client, the problem is only logged and the user sees nothing.
     */
    fun doUpgradeApp(context: Context) {
        val upgradeResponse = cachedUpgradeResponse
        if (null == upgradeResponse || AppUtils.getVersionNameOrThrow() == upgradeResponse.latestVersion) {
            // Ask the API unless a cached upgrade to another version is available
            val upgradeCheckApi = upgradeCheckApi
            if (upgradeCheckApi == null) {
                UiLog.error("AppUpgradeManager", "doUpgradeApp", "Upgrade API not available!")
            } else {
                enqueueUpgradeCheck(upgradeCheckApi, UpgradeCallback(context))
            }
        } else {
            // Use cached data!
            openUpgradeUrl(context, upgradeResponse.upgradeUrl)
        }
    }

    /**
     * A URL that fails CoreUtils.matchesPattern shows the error toast. A valid URL with no app to
     * handle it shows a different toast.
     */
    fun openUpgradeUrl(context: Context, upgradeUrl: String) {
        if (CoreUtils.matchesPattern(upgradeUrl)) {
            val uri = Uri.parse(upgradeUrl)
            val intent = SharedHelperHolder.getHelper().createViewIntent(uri)
            if (!AppUtils.safeStartActivity(context, intent)) {
                UiLog.error("AppUpgradeManager", "doUpgradeApp", "No application to handle intent. $intent")
                Toast.makeText(context, R.string.appUpgrade_noTokenReceivedDlg, Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(context, R.string.appUpgrade_checkAlertDialog_ErrorDialog, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Resolves against the application context, so strings can be read without an activity.
     */
    private fun getLocalizedString(stringResoruce: Int): String {
        return COMLibApp.getContext().getString(stringResoruce)
    }

    /**
     * The base URL comes from the appUpgradeCheckUrl field, not apiUrl, so that field must already
     * hold the intended URL, as init and onConfigChanged ensure. Retrofit rejects, with
     * IllegalArgumentException, a base URL whose path does not end in "/".
     */
    private fun createUpgradeCheckApi(apiUrl: String, updateRepeatInterval: Long): VersionApi? {
        // Create upgrade check API only in case of a valid API URL and a positive update repeat interval
        return if (apiUrl.isNotEmpty() && updateRepeatInterval > 0) {
            val pinningOptions = PinningOptions(
                    "AppUpgrade",
                    false,
                    "",
                    false,
                    "")
            val clientBuilder = OkHttpClientBuilderFactory.createClientBuilder(pinningOptions, HttpLoggingInterceptor.Level.BASIC)
            Retrofit.Builder().client(clientBuilder.build())
                    .baseUrl(appUpgradeCheckUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(VersionApi::class.java)
        } else null
    }

    fun notifyListeners() {
        // Notify every listener, and additionally signal a pending mandatory upgrade
        val displayMandatoryUpgradeCard = unnamed.shouldForceUpgrade()
        // shouldForceUpgrade is read once before the loop, so every listener sees the same
        // decision. Each listener gets onBackground first and, only when forced, onForeground.
        for (listener in listeners) {
            listener.onBackground()
            if (displayMandatoryUpgradeCard) {
                listener.onForeground()
            }
        }
    }

    /**
     * Unlike notifyListeners, it sends nothing when no upgrade is forced and never sends
     * onBackground.
     */
    private fun notifyMandatoryUpgradeListeners() {
        if (unnamed.shouldForceUpgrade()) {
            for (listener in listeners) {
                listener.onForeground()
            }
        }
    }

    @UiThread
    private fun showAppUpgradeAvailableNotification(isMandatory: Boolean, upgradeUrl: String) {
        UiLog.debug("AppUpgradeManager", "showAppUpgradeAvailableNotification",
                "isMandatory=$isMandatory | upgradeUrl=$upgradeUrl")
        // An invalid URL is reported as an assertion and no notification is shown.
        if (!CoreUtils.matchesPattern(upgradeUrl)) {
            val exception = RuntimeException("invalid upgradeUrl=$upgradeUrl")
            UiLog.logAssertException(exception)
            return
        }

        val uri = Uri.parse(upgradeUrl)
        val intent = SharedHelperHolder.getHelper().createViewIntent(uri)
        // The intent starts from a notification, outside any activity task, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val context = COMLibApp.getContext()
        val channelId = NotificationChannelUtils.getChannelIdForType(context, "GENERAL_NOTIFICATION_CHANNEL")
        // This tag/id pair must match the dismissNotification(0, -861673302) call in
        // shouldShowOptionalDialog, or the foreground path would not remove this notification.
        val tag = 0
        val which = -861673302
        val chatNotification = ChatNotification(tag, which, channelId)
        // Only the body text differs between mandatory and optional; title and ticker share one
        // string.
        val text = getLocalizedString(if (isMandatory) R.string.appUpgrade_notification_mandatory else R.string.appUpgrade_notification_optional)
        val smallIconId = AttributeManager.INSTANCE.getResourceId(R.attr.appUpgradeNotificationSmallIcon)
        chatNotification.smallIconID = smallIconId
        chatNotification.ticker = (getLocalizedString(R.string.appUpgrade_notification_ticker))
        chatNotification.title = (getLocalizedString(R.string.appUpgrade_notification_ticker))
        chatNotification.text = (text)
        chatNotification.contentIntent = intent

        // Optional dismissal only
        chatNotification.isOngoing = isMandatory

        chatNotification.soundMode = ChatNotification.SoundMode.PLAY_SOUND_AND_VIBRATE
        // the default options: a plain add, without a validator
        NotificationHelper.getController().createNotification(chatNotification)
    }

    fun shouldShowOptionalDialog(activity: MessageCallback3?, upgradeResponse: AppUpgradeNewVersionResponse) {
        // Once app_upgrade_dialog_shown is true, nothing happens, not even a notification.
        val dialogAlreadyShown = BooleanPreferences.getBooleanPreference(true, "app_upgrade_dialog_shown", false)
        if (!dialogAlreadyShown) {
            if (CallUtils.hasCalls()) {
                // Postpone notification, wait for the call to end
                UiLog.debug("AppUpgradeManager", "shouldShowOptionalDialog", "Requested " +
                    "notification during a call. Notification scheduled.")
                // Both values are set together, and onCallEnded replays with whatever activity is
                // current then. If several responses arrive during one call, only the last is
                // kept.
                optionalDialogScheduled = true
                optionalUpgradeResponse = upgradeResponse
            } else {
                if ((AppStateManager.getInstance() as AppStateManagerImpl).mIsAppInBackground) {
                    // App is in background: show the notification instead
                    showAppUpgradeAvailableNotification(false, upgradeResponse.upgradeUrl)

                    // At most one dialog is dismissed: the mandatory one is checked only when no
                    // optional one is visible.
                    if (activity != null) {
                        // Dismiss any visible upgrade dialog
                        if (unnamed.isDialogVisible(activity, "sg.caltevia.tpg4gvoice.APP_UPGRADE_OPTIONAL")) {
                            unnamed.dismissDialogs(activity, "sg.caltevia.tpg4gvoice.APP_UPGRADE_OPTIONAL")
                        } else if (unnamed.isDialogVisible(activity, "sg.caltevia.tpg4gvoice.APP_UPGRADE_MANDATORY")) {
                            unnamed.dismissDialogs(activity, "sg.caltevia.tpg4gvoice.APP_UPGRADE_MANDATORY")
                        }
                    }
                } else {
                    // App is open, display the dialog
                    if (activity != null && !unnamed.isDialogVisible(activity, "sg.caltevia.tpg4gvoice.APP_UPGRADE_OPTIONAL")) {
                        // The what's-new text is appended after a blank line only when valid,
                        // giving for example "<description>\n\nBug fixes".
                        val newFeaturesDescription = if (ChatUtils2.isNonEmptyValid(upgradeResponse.whatsNew)) "\n\n" + upgradeResponse.whatsNew else ""
                        val message = getLocalizedString(R.string.appUpgrade_dialog_desc) + newFeaturesDescription
                        val dialogData = BundleParcel(Bundle())
                        // Only the positive action carries the upgrade URL; the "later" action has
                        // no data.
                        dialogData.putSerializable("sg.caltevia.tpg4gvoice.APP_UPGRADE_URL", upgradeResponse.upgradeUrl)
                        val eventData = BundleParcel(Bundle())
                        val uiData = BundleParcel(Bundle())
                        val actions = ArrayList<DialogAction>()
                        val buttons = ArrayList<DialogOption>()
                        val okBtnBuilder = DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE")
                        okBtnBuilder.setTitleRes(R.string.dnu_okBtn)
                        okBtnBuilder.setData(dialogData)
                        actions.add(okBtnBuilder.build())
                        val cancelBtnBuilder = DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE")
                        cancelBtnBuilder.setTitleRes(R.string.dnu_laterBtn)
                        actions.add(cancelBtnBuilder.build())
                        val dialog = WmcDialog("sg.caltevia.tpg4gvoice.APP_UPGRADE_OPTIONAL", true, false, true,
                                getLocalizedString(R.string.appUpgrade_notification_ticker), message, false, actions, buttons,
                                eventData, uiData, null, null)
                        unnamed.showDialog(activity, dialog)

                        // Set only on this branch, after showDialog, so showing the background
                        // notification does not mark it.
                        unnamed.setUpgradeDialogShown(true)
                    }

                    // Dismiss the notification if any
                    NotificationHelper.getController().dismissNotification(
                        0, -861673302)
                }
                // Throws NullPointerException when ServiceProvider.getInstance() returns null. The
                // result is not otherwise used.
                Objects.requireNonNull(ServiceProvider.getInstance())
            }
        }
    }

    /**
     * Used for checks the user starts through doUpgradeApp.
     */
    internal class UpgradeCallback(private val context: Context) : UpgradeCheckListener {
        override fun onStart() {
            // Reached on a 204 reply: the stored latest version is cleared and listeners are told.
            unnamed.setAppLatestVersion(null)
            notifyListeners()
        }

        override fun onResult(body: AppUpgradeNewVersionResponse) {
            // Ignore the result in case of mandatory update, required optional only
            if (body.mandatory) {
                UiLog.debug("AppUpgradeManager", "doUpgradeApp.onUpdateAvailable", "HTTP end-point shall be used for optional upgrades only. body.mandatory=" + body.mandatory)
            } else {
                openUpgradeUrl(context, body.upgradeUrl)
                unnamed.setAppLatestVersion(body.latestVersion)
            }
        }

        override fun onStop() {
            // Shown for any failure: a non-2xx status, a missing body, or a network error.
            Toast.makeText(context, R.string.appUpgrade_checkAlertDialog_ErrorDialog, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Maps outcomes: non-2xx goes to onStop, 204 to onStart, 2xx with a null body to onStop, and
     * anything else to onResult. The 204 test comes before the null-body test because Retrofit
     * gives a null body for 204, which would otherwise count as an error. On Android, Retrofit
     * delivers these callbacks on the main thread by default, so UpgradeCallback can show Toasts.
     */
    internal class ApiCallback(private val listener: UpgradeCheckListener) : Callback<AppUpgradeNewVersionResponse> {
        override fun onResponse(call: Call<AppUpgradeNewVersionResponse>, response: Response<AppUpgradeNewVersionResponse>) {
            if (!response.isSuccessful) {
                UiLog.error("AppUpgradeManager", "checkNewVersionAPI.onResponse", "Request failed!" +
                        " Code=" + response.code())
                listener.onStop()
                return
            }
            val responseCode = response.code()
            if (responseCode == 204) {
                UiLog.debug("AppUpgradeManager", "checkNewVersionAPI.onResponse", "No update available!")
                listener.onStart()
                return
            }
            if (response.body() == null) {
                UiLog.error("AppUpgradeManager", "checkNewVersionAPI.onResponse", "Invalid body!" +
                        " Code=" + responseCode)
                listener.onStop()
                return
            }
            UiLog.debug("AppUpgradeManager", "checkNewVersionAPI.onResponse", "Success!" +
                    " Code=" + responseCode)
            // The body was checked for null just above, so !! does not throw here.
            listener.onResult(response.body()!!)
        }

        override fun onFailure(call: Call<AppUpgradeNewVersionResponse>, t: Throwable) {
            UiLog.error("AppUpgradeManager", "checkNewVersionAPI.onFailure", "Error=" + t.message)
            listener.onStop()
        }
    }

    fun addListener(listener: UpgradeStateCallback) {
        listeners.add(listener)
    }

    fun removeListener(listener: UpgradeStateCallback) {
        listeners.remove(listener)
    }

    /**
     * Every return to the foreground requests a check with the current interval, then signals
     * onForeground to listeners if an upgrade is forced.
     */
    override fun onForegroundState() {
        UiLog.debug("AppUpgradeManager", "onForegroundState", "")
        launchTask("AppUpgradeManager.onForegroundState") {
            checkForNewUpdateIfRequired(updateRepeatInterval)

            // Notify the listeners of a pending mandatory upgrade
            notifyMandatoryUpgradeListeners()
        }
    }

    override fun onBackgroundState() {
    }

    override fun onStatusChanged(status: Int) {
        launchExclusiveTask("AppUpgradeManager.onProvisioningStateChanged") {
            if (status == 11) {
                // !! throws when there is no pending terms callback. Values go through toString(),
                // so a missing key becomes the text "null", while setMandatoryLatestVersion
                // receives the raw value.
                val terms = UserInputController.pendingTermsCallback!!
                val latestAppVersion = terms.data["/application/serviceproviderext/appupgrade/latestversion"].toString()
                val upgradeUrl = terms.data["/application/serviceproviderext/appupgrade/upgradeurl"].toString()
                val whatsNew = terms.data["/application/serviceproviderext/appupgrade/whatsnew"].toString()
                // Level 1002008 makes the start-up level check keep this entry on the next launch.
                cachedUpgradeResponse = UpgradeInfo(latestAppVersion, upgradeUrl, whatsNew, 1002008)

                unnamed.setMandatoryUpgrade(cachedUpgradeResponse)
                unnamed.setMandatoryLatestVersion(
                        terms.data["/application/serviceproviderext/appupgrade/latestversion"])
                notifyListeners()
                // In the foreground no notification is posted; the listeners notified above drive
                // the UI.
                if ((AppStateManager.getInstance() as AppStateManagerImpl).mIsAppInBackground) {
                    // Display the mandatory update notification while the app is in background
                    showAppUpgradeAvailableNotification(true, cachedUpgradeResponse!!.upgradeUrl)
                }
            } else if (status == 12 || status == 6) {
                // Reset the mandatory upgrade
                unnamed.setMandatoryUpgrade(null)
                unnamed.setMandatoryLatestVersion(null)
                cachedUpgradeResponse = null
                notifyListeners()
            }
        }
    }

    override fun onParticipantUpdate(call: CallBase) {
    }

    override fun supportsCallTypeChange(call: CallBase, newCallType: CallDefinitions.CallType) : Boolean {
        return false
    }

    override fun onCallQualityStateChanged(call: CallBase) {
    }

    override fun onCallEnded(call: CallBase) {
        // The flag is cleared first, so a later call end does not replay the prompt.
        // shouldShowOptionalDialog checks for calls again, so if another call is still active it
        // defers once more.
        if (optionalDialogScheduled) {
            optionalDialogScheduled = false
            launchExclusiveTask("AppUpgradeManager.onCallEnded") {
                shouldShowOptionalDialog(BaseActivity.currentActivity, optionalUpgradeResponse)
            }
        }
    }

    override fun onCallStarted(call: CallBase) {
    }

    override fun onCallEstablished(call: CallBase) {
    }

    override fun onCallsChanged(call: CallBase, previousCall: CallBase, state: Int, active: Boolean) {
    }

    override fun onCallAudioStatusChanged(call: CallBase) {
    }

    override fun onCallTypeModified(call: CallBase, newCallType: CallDefinitions.CallType, modifyCallTypeStateReason: CallDefinitions.ModifyCallTypeStateReason) {
    }

    override fun onCallUpdated(call: CallBase) {
    }
}
