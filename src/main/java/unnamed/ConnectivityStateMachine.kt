package unnamed

import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Handler
import androidx.annotation.VisibleForTesting
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.Session
import com.dortatra.wcl.api.SIMManagerAPI
import com.dortatra.wcl.api.SIMManagerDefinitions
import com.dortatra.wcl.api.SessionAPI
import sg.caltevia.tpg4gvoice.announcements.AnnouncementController
import sg.caltevia.tpg4gvoice.appstate.AppStateManager
import sg.caltevia.tpg4gvoice.appstate.AppStateManagerImpl
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.upgradesystem.AppUpgradeManager
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import sg.caltevia.tpg4gvoice.utils.WifiStateReceiver
import sg.caltevia.tpg4gvoice.wificonnectivity.WifiConnectivityManager

/**
 * Folds session registration, SIM manager state, Wi-Fi connectivity and airplane mode into one
 * announcement id held in currentState. processCurrentState checks, in order: mandatory upgrade,
 * registration error, master switch, SIM state, full configuration, then session state. Each
 * matching stage returns, except the SIM branches that fall through.
 */
class ConnectivityStateMachine : AnnouncementProvider,
    SIMManagerAPI.StateChangedEventCallback,
    SessionAPI.EventRegistrationCallback,
    WifiConnectivityListener,
    DeviceUtils.UiUpdateListener,
    DeviceUtils.AirplaneModeListener {

    private lateinit var controller: AnnouncementController
    private var simStateSubscription: EventSubscription? = null

    // The current state is stored as an announcement id.
    // Only one state can be active at one time.
    private var currentState = 0
    private var isConnected: Boolean = false

    private var isInTimeout: Boolean = false

    // Last known state.
    @Volatile
    private var sessionState: Session.SessionState = (ControlManager.getInstance() as ControlManagerImpl).sessionState
    @Volatile
    private var sessionRegistrationError: Session.SessionRegistrationError =
        (ControlManager.getInstance() as ControlManagerImpl).sessionRegistrationError

    @Volatile
    private var wifiConnectivityState = (WifiConnectivityManager.getInstance() as WifiConnectivityManagerImpl).state

    @Volatile
    private var serviceState: SIMManagerDefinitions.State? = COMLibApp.comLibInstance().apis().simManager().state
    private var serviceStateReason: SIMManagerDefinitions.Reason? = COMLibApp.comLibInstance().apis().simManager().stateReason

    private var isAirplaneModeOn = DeviceUtils.isAirplaneModeOn()

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, and
     * the timeout runnable runs there.
     */
    private val handler = Handler()

    companion object {
        private const val TAG = "ConnectivityStateMachine"

        // These companion fields are shared by all instances and survive stop/start. The listener
        // registered at class load sets isFirstStart back to true on every onConnected.
        private var isFirstStart = true
        private var disconnectedTimestamp: Long = System.currentTimeMillis()

        private val timeoutDurationMs: Long = 10_000

        init {
            (AppStateManager.getInstance() as AppStateManagerImpl).appStateListeners.add(object : AppStateListener {
                override fun onBackgroundState() {
                    // Reset so that the next start triggers the timeout again.
                    isFirstStart = true
                }

                override fun onForegroundState() {}
            })
        }
    }

    override fun onUiUpdate() {
        val currentAnnouncement = controller.currentAnnouncement
        // On a UI update, only the disabled-network-type announcement (65536) is re-evaluated.
        // Other states wait for their own events.
        if (currentAnnouncement?.id == 65536) {
            processCurrentState()
        }
    }

    override fun onWifiConnectivityChanged(wifiState: Int) {
        if (wifiConnectivityState == wifiState) {
            return
        }

        wifiConnectivityState = wifiState
        processCurrentState()
    }

    override fun setAnnouncementController(controller: AnnouncementController) {
        this.controller = controller
    }

    override fun onAirplaneModeChanged(airplaneModeEnabled: Boolean) {
        UiLog.debug(TAG, "onAirplaneModeChanged", "older state = $isAirplaneModeOn; new state = $airplaneModeEnabled")
        if (isAirplaneModeOn == airplaneModeEnabled) {
            return
        }

        isAirplaneModeOn = airplaneModeEnabled
        processCurrentState()
    }

    @VisibleForTesting
    fun processCurrentState() {
        // Local copies of all variables, taken when this is called
        val sessionState = this.sessionState
        val sessionRegistrationError = this.sessionRegistrationError
        val wifiConnectivityState = this.wifiConnectivityState
        val serviceState = this.serviceState
        val serviceStateReason = this.serviceStateReason
        val currentState = this.currentState
        val isAirplaneModeOn = this.isAirplaneModeOn
        val isConnected = this.isConnected
        val isInTimeOut = this.isInTimeout
        val disconnectedTimestamp = ConnectivityStateMachine.disconnectedTimestamp

        UiLog.debug(TAG, "processCurrentState", "Processing new state: " +
                "sessionState=$sessionState; " +
                "sessionRegistrationError=$sessionRegistrationError; " +
                "wifiConnectivityState=$wifiConnectivityState; " +
                "serviceState=$serviceState; " +
                "serviceStateReason=$serviceStateReason; " +
                "currentState=$currentState; " +
                "isAirplaneModeOn=$isAirplaneModeOn; " +
                "isConnected=$isConnected; " +
                "isInTimeout=$isInTimeOut; " +
                "disconnectedTimestamp=$disconnectedTimestamp"
        )

        // A mandatory upgrade outranks every other state. It needs a cached upgrade response whose
        // latestVersion differs from the installed version name. With no cached response, let
        // yields null and the comparison is false.
        if (hasMandatoryUpgradeAvailable()
            && AppUpgradeManager.cachedUpgradeResponse
                ?.let { AppUtils.getVersionNameOrThrow() != it.latestVersion } == true) {
            // This duplicate check, like the ones below, needs both currentState and the
            // controller's current announcement to carry the id. A state whose announcement was
            // removed elsewhere is therefore applied again.
            if (this.currentState == 8388608 &&
                controller.currentAnnouncement?.id == 8388608
            ) {
                // Discard the event - we're already in the given state.
                return
            }

            newMandatoryUpgrade()
            return
        }

        // Special case: if we have the Session error messages, no need to further process the current state.
        if (this.sessionRegistrationError == Session.SessionRegistrationError.REG_ERROR_SERVER) {
            if (ConfigurationCache.INSTANCE.hasFullConfig) {
                showDisconnected()
            } else {
                showRCSNotAvailable()
            }
            return
        } else if (this.sessionRegistrationError == Session.SessionRegistrationError.REG_ERROR_CONFIGURATION) {
            // A configuration error returns without touching currentState or any announcement, so
            // whatever is shown stays.
            return
        }

        // Special case: the master switch is disabled.
        // Simply show the disabled service message and don't process anything else.
        if (!(ControlManager.getInstance() as ControlManagerImpl).isMasterSwitchEnabled) {
            showMasterSwitchDisabled()
            return
        }

        // Special case: check the SIM service state before the RCS states.
        when (this.serviceState) {
            SIMManagerDefinitions.State.NOT_CONFIGURED -> {
                if (ConfigurationCache.INSTANCE.hasFullConfig) {
                    showDisconnected()
                } else {
                    showRCSNotAvailable()
                }
                return
            }
            SIMManagerDefinitions.State.DISABLED_CONFIG -> when (this.serviceStateReason) {
                SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_NETWORK_TYPE_ROAMING -> {
                    showMasterSwitchDisabled()
                    return
                }
                SIMManagerDefinitions.Reason.CONFIG_DISABLED_USER_ACTION -> {
                    if (this.currentState == 16384 &&
                        controller.currentAnnouncement?.id == 16384
                    ) {
                        // Discard the event - we're already in the given state.
                        return
                    }

                    showAccountSuspended()
                    return
                }
                SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_NETWORK_TYPE_CONFIG_DISABLED -> {
                    // Wi-Fi connectivity state 0 continues with the regular processing.
                    if (this.wifiConnectivityState != 0) {
                        if (this.currentState == 65536 &&
                            controller.currentAnnouncement?.id == 65536
                        ) {
                            // Discard the event - we're already in the given state.
                            return
                        }

                        showDisabledNetworkType()
                        return
                    }
                }
                // With any other current state, processing falls through to the configuration and
                // session checks below.
                SIMManagerDefinitions.Reason.CONFIG_DISABLED_NETWORK -> {
                    // Keep the account suspended state.
                    if (this.currentState == 16384) {
                        return
                    }
                }
                else -> {}
            }
            SIMManagerDefinitions.State.NOT_WHITELISTED, SIMManagerDefinitions.State.NO_ACTIVE_SIM -> {
                // With no ready slot (-1), airplane mode decides between 262144 and 32768. With a
                // ready slot, both NOT_WHITELISTED and NO_ACTIVE_SIM show "not whitelisted".
                if (SimCardUtils.findReadySlotId() == -1) {
                    if (this.isAirplaneModeOn) {
                        if (this.currentState == 262144 &&
                            controller.currentAnnouncement?.id == 262144
                        ) {
                            // Discard the event - we're already in the given state.
                            return
                        }

                        showAirPlaneModeOn()
                    } else {
                        if (this.currentState == 32768 &&
                            controller.currentAnnouncement?.id == 32768
                        ) {
                            // Discard the event - we're already in the given state.
                            return
                        }

                        showNoActiveSim()
                    }
                } else {
                    if (this.currentState == 131072 &&
                        controller.currentAnnouncement?.id == 131072
                    ) {
                        // Discard the event - we're already in the given state.
                        return
                    }

                    showNotWhiteListed()
                }
                return
            }
            else -> {
                // Moving on
            }
        }

        // Without a full configuration, RCS is not available.
        if (!ConfigurationCache.INSTANCE.hasFullConfig) {
            showRCSNotAvailable()
            return
        }

        when (this.sessionState) {
            /*
             * Decoding SessionState
             */
            Session.SessionState.REG_STATE_IDLE,
            Session.SessionState.REG_STATE_PENDING,
            Session.SessionState.REG_STATE_REGISTERING ->

                // The Wi-Fi connectivity state decides which announcement is shown.
                when (this.wifiConnectivityState) {
                    // Only REGISTERING shows "Connecting". IDLE and PENDING on Wi-Fi states 0 and
                    // 1 show "Disconnected". Wi-Fi states outside 0–3 change nothing.
                    0, 1 -> if (this.sessionState == Session.SessionState.REG_STATE_REGISTERING) {
                        if (this.currentState == 1024 &&
                            controller.currentAnnouncement?.id == 1024
                        ) {
                            // Discard the event - we're already in the given state.
                            return
                        }

                        // Order matters here. shouldDiscardConnectivityEvent reads isConnected to
                        // decide whether to open a new window, so it must run before isConnected
                        // is cleared.
                        if (shouldDiscardConnectivityEvent()) {
                            this.isConnected = false
                            UiLog.debug(TAG, "showConnecting", "Discarding event.")
                            return
                        }

                        this.isConnected = false

                        // If we are still in timeout, do not display the "Connecting" state
                        if (this.isInTimeout) {
                            // Zeroing currentState keeps the duplicate checks from matching, so
                            // the runnable's processCurrentState call can show "Connecting" once
                            // the window ends.
                            this.currentState = 0
                            UiLog.debug(TAG, "showConnecting", "Discarding event.")
                            return
                        }

                        showConnecting()
                    } else {
                        showDisconnected()
                    }
                    3 -> {
                        if (this.currentState == 524288 &&
                            controller.currentAnnouncement?.id == 524288
                        ) {
                            // Discard the event - we're already in the given state.
                            return
                        }

                        showCaptivePortal()
                    }
                    2 -> {
                        if (this.currentState == 512 &&
                            controller.currentAnnouncement?.id == 512
                        ) {
                            // Discard the event - we're already in the given state.
                            return
                        }

                        showNoWifiConnectivity()
                    }
                }
            Session.SessionState.REG_STATE_REGISTERED -> {
                // Nothing to do when already connected or already in the given state.
                if (!this.isConnected &&
                    !(this.currentState == 2048 && controller.currentAnnouncement?.id == 2048)
                ) {
                    this.isConnected = true

                    // Still in timeout: end it and show nothing.
                    if (this.isInTimeout) {
                        setInTimeout(false)
                        this.currentState = 0
                        UiLog.debug(TAG, "showConnected", "Discarding event.")
                    } else {
                        showConnected()
                    }
                }

                // Registered: remove all other error announcements.
                updateAnnouncementFlags(2048)
            }
            else -> {}
        }
    }

    fun updateAnnouncementFlags(idMask: Int) {
        // Removes the error announcements (mask 0x8FFF00), keeping the ones in idMask.
        if (idMask == 0) {
            controller.removeByType(0x8FFF00)
        } else {
            // Clears every bit of 0x8FFF00 except those in idMask. For idMask 2048 (0x800) the
            // removed mask is 0x8FF700, so "Connected" stays while 256, 512, 1024 and 4096 through
            // 8388608 are removed. Every announcement id used in this class is a single bit inside
            // 0x8FFF00.
            controller.removeByType(idMask.inv() and 0x8FFF00)
        }
    }

    // Clears the current state when the flag is false
    fun resetStateIfInactive(hasPendingRequest: Boolean) {
        if (!hasPendingRequest) {
            currentState = 0
        }
    }

    override fun pause() {
        COMLibApp.comLibInstance().apis().simManager().unsubscribe(simStateSubscription)
        COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this)
        if (DeviceUtils.uiUpdateListeners.contains(this)) {
            DeviceUtils.uiUpdateListeners.remove(this)
        }
        DeviceUtils.unsubscribeAirplaneModeEvents(this)
        val wifiConnectivityManager = WifiConnectivityManager.getInstance() as WifiConnectivityManagerImpl
        if (wifiConnectivityManager.listeners.contains(this)) {
            wifiConnectivityManager.listeners.remove(this)
        }
    }

    override fun start() {
        // Kept so pause can unsubscribe this same SIM state subscription.
        simStateSubscription = COMLibApp.comLibInstance().apis().simManager().subscribeStateChangedEvent(this)

        COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this)
        if (!DeviceUtils.uiUpdateListeners.contains(this)) {
            // Registered once for WIFI_STATE_CHANGED_ACTION and kept in a DeviceUtils field, so
            // later starts and other instances reuse it.
            if (DeviceUtils.headsetPlugReceiver == null) {
                DeviceUtils.headsetPlugReceiver = WifiStateReceiver()
                val wifiFilter = IntentFilter()
                wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                COMLibApp.getContext().registerReceiver(DeviceUtils.headsetPlugReceiver, wifiFilter)
            }
            DeviceUtils.uiUpdateListeners.add(this)
        }

        // Subscribe to airplane mode changes
        DeviceUtils.subscribeAirplaneModeEvents(this)

        val wifiConnectivityManager = WifiConnectivityManager.getInstance() as WifiConnectivityManagerImpl
        // Added only if absent, so repeated start calls keep this in the list once.
        if (!wifiConnectivityManager.listeners.contains(this)) {
            wifiConnectivityManager.listeners.add(this)
        }

        // Initialize all internal fields with the current value.
        this.sessionState = (ControlManager.getInstance() as ControlManagerImpl).sessionState
        this.sessionRegistrationError = (ControlManager.getInstance() as ControlManagerImpl).sessionRegistrationError

        this.wifiConnectivityState = (WifiConnectivityManager.getInstance() as WifiConnectivityManagerImpl).state

        this.serviceState = COMLibApp.comLibInstance().apis().simManager().state
        this.serviceStateReason = COMLibApp.comLibInstance().apis().simManager().stateReason

        // Taken from the refreshed session state, so a start after the first one opens a window
        // only when not registered.
        isConnected = this.sessionState == Session.SessionState.REG_STATE_REGISTERED

        isAirplaneModeOn = DeviceUtils.isAirplaneModeOn()

        // On the first start, wait for the timeout before showing connectivity announcements.
        if (isFirstStart) {
            disconnectedTimestamp = System.currentTimeMillis()
            setInTimeout(true)
            isFirstStart = false

            // If we start while being in "connected" state, "connecting" state or "disconnected" state,
            // revert the current state and remove all announcements - we are in a temporary state.
            if (currentState in listOf(1024, 2048, 4096)) {
                updateAnnouncementFlags(0)
                currentState = 0
            }
        } else {
            // Later starts reuse the shared timestamp. Example: when not connected and 4000 ms
            // have passed, shouldWait is true and the runnable fires after 6000 ms. At 12000 ms,
            // or when connected, no window opens.
            val duration: Long = System.currentTimeMillis() - disconnectedTimestamp
            val shouldWait = !isConnected && duration < timeoutDurationMs

            setInTimeout(shouldWait)
        }

        processCurrentState()
    }

    override fun stop() {
        // Cancels a pending timeout runnable and ends the window, so start can open it again.
        // Listener subscriptions are released in pause, not here.
        handler.removeCallbacksAndMessages(null)
        isInTimeout = false
    }

    override fun onEventRegistration(
        state: Session.SessionState,
        error: Session.SessionRegistrationError,
        reasonTime: Int,
        SIPerror: Int
    ) {
        // Discard the event - we're already in the given state.
        if (this.sessionRegistrationError == error && this.sessionState == state) {
            return
        }

        this.sessionState = state
        this.sessionRegistrationError = error

        processCurrentState()
    }

    override fun onStateChanged(state: SIMManagerDefinitions.State, reason: SIMManagerDefinitions.Reason) {
        // Discard the event - we're already in the given state.
        if (this.serviceState == state && this.serviceStateReason == reason) {
            return
        }

        this.serviceState = state
        this.serviceStateReason = reason

        processCurrentState()
    }

    /**
     * Starts or stops the timeout during which connectivity announcements are suppressed.
     *
     * @param isTimeout true to start the timeout, false to stop it.
     */
    fun setInTimeout(isTimeout: Boolean) {
        // Discard the event - we're already in the given state.
        if (isInTimeout == isTimeout) {
            return
        }

        isInTimeout = isTimeout
        if (isTimeout) {
            UiLog.debug(TAG, "setInTimeOut", "Starting new timeout")
            // Leaves at most one pending timeout runnable. This class posts nothing else on this
            // handler.
            handler.removeCallbacksAndMessages(null)
            val passedTime = System.currentTimeMillis() - disconnectedTimestamp

            // Add a delay to the UI update
            handler.postDelayed(Runnable {
                // Ends the window and reprocesses from the latest fields, so an event swallowed
                // during the timeout is shown now.
                this.isInTimeout = false
                processCurrentState()
            }, timeoutDurationMs - passedTime)
        } else {
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Being already in a timeout is sufficient reason to discard the event.
     *
     * @return true if the event should be discarded or false otherwise.
     */
    private fun shouldDiscardConnectivityEvent(): Boolean {
        // Two cases discard the event: already inside the window, or leaving a connected state. In
        // the second case the window restarts from now. A drop from "Connected" is then hidden for
        // up to 10 s and shown only if it still holds when the runnable reprocesses.
        if (isInTimeout) {
            return true
        } else if (isConnected) {
            UiLog.debug(TAG, "shouldDiscardConnectivityEvent", "Was connected, triggering timeout")
            disconnectedTimestamp = System.currentTimeMillis()
            setInTimeout(true)
            return true
        }

        return false
    }

    /**
     * Functions that show the announcements used above
     */

    // Show connecting UI elements
    private fun showConnecting() {
        currentState = 1024
        UiLog.debug(TAG, "showConnecting", "")

        AnnouncementHelper.applyAnnouncement(
            controller,
            AnnouncementParams(
                1024,
                AppStrings.getLocalizedString(2131887779),
                -1L,
                2130968614,
                2130968615, 0, true
            ), this, 1024
        )
    }

    // Show connected UI elements
    private fun showConnected() {
        currentState = 2048
        UiLog.debug(TAG, "showConnected", "")

        AnnouncementHelper.applyAnnouncement(
            controller,
            AnnouncementParams(
                2048,
                AppStrings.getLocalizedString(2131887778),
                1000L,
                2130968616,
                2130968617, 0, true
            ), this, 2048
        )
    }

    // Show disconnected UI elements
    private fun showDisconnected() {
        // Discard the event - we're already in the given state.
        if (currentState == 4096
            && controller.currentAnnouncement?.id == 4096
        ) {
            return
        }

        if (shouldDiscardConnectivityEvent()) {
            isConnected = false
            UiLog.debug(TAG, "showDisconnected", "Discarding event.")
            return
        }

        isConnected = false
        currentState = 4096
        UiLog.debug(TAG, "showDisconnected", "")
        AnnouncementHelper.applyAnnouncement(
            controller, AnnouncementParams(
                4096,
                AppStrings.getLocalizedString(2131887780),
                -1L,
                2130968614,
                2130968615, 0, true
            ), this, 4096
        )
    }

    // Show the master switch disabled widget
    private fun showMasterSwitchDisabled() {
        // Discard the event - we're already in the given state.
        if (currentState == 8192 &&
            controller.currentAnnouncement?.id == 8192
        ) {
            return
        }

        // Roaming is either the SIM reason or the control manager's roaming flag.
        val isRoaming = this.serviceStateReason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_NETWORK_TYPE_ROAMING
                || (ControlManager.getInstance() as ControlManagerImpl).isDisabledOnRoaming

        // The message depends on whether the service is disabled because of roaming.
        val messageId = if (isRoaming) {
            2131887711
        } else {
            2131887783
        }

        currentState = 8192
        UiLog.debug(TAG, "showMasterSwitchDisabled", "")

        AnnouncementHelper.applyAnnouncement(
            controller,
            AnnouncementParams(
                8192,  /*Master switch*/
                AppStrings.getLocalizedString(messageId),
                -1L,
                2130968614,
                2130968615,
                0, if (isRoaming) (SettingsManager.getInstance() as SettingsManagerImpl).let {
                    it.isSettingVisible(it.getFirstSetting("setting_rcse_service_while_roaming"), false)
                } else true
            ), this, 8192
        )
    }

    /**
     * Has no duplicate check of its own. processCurrentState checks 65536 before calling it.
     */
    fun showDisabledNetworkType() {
        UiLog.debug(TAG, "showDisabledNetworkType", "")
        currentState = 65536

        AnnouncementHelper.applyAnnouncement(
            controller,
            AnnouncementParams(
                65536,  /*Disabled SIM config*/
                AppStrings.getLocalizedString(2131887119),
                -1L,
                2130968614,
                2130968615,
                0, true
            ), this, 65536
        )
    }

    // Show captive page UI elements
    private fun showCaptivePortal() {
        currentState = 524288
        UiLog.debug(TAG, "showCaptivePortal", "")

        AnnouncementHelper.applyAnnouncement(
            controller,
            AnnouncementParams(
                524288,  /*Captive portal*/
                AppStrings.getLocalizedString(2131886119),
                -1L,
                2130968614,
                2130968615,
                0, true
            ), this, 524288
        )
    }

    // Show no active SIM UI elements
    private fun showNoActiveSim() {
        currentState = 32768
        UiLog.debug(TAG, "showNoActiveSim", "")

        AnnouncementHelper.applyAnnouncement(
            controller,
            AnnouncementParams(
                32768,
                AppStrings.getLocalizedString(2131887782),
                -1L,
                2130968614,
                2130968615,
                0, true
            ), this, 32768
        )
    }

    // Show not whitelisted UI elements
    private fun showNotWhiteListed() {
        currentState = 131072
        UiLog.debug(TAG, "showNotWhiteListed", "")

        AnnouncementHelper.applyAnnouncement(
            controller,
            AnnouncementParams(
                131072,
                AppStrings.getLocalizedString(2131887786),
                -1L,
                2130968614,
                2130968615,
                0, true
            ), this, 131072
        )
    }

    // Show airplane mode on UI elements
    private fun showAirPlaneModeOn() {
        currentState = 262144
        UiLog.debug(TAG, "showAirPlaneModeOn", "")

        AnnouncementHelper.applyAnnouncement(
            controller,
            AnnouncementParams(
                262144,
                AppStrings.getLocalizedString(2131887777),
                -1L,
                2130968614,
                2130968615,
                0, true
            ), this, 262144
        )
    }

    // Show Account suspended UI elements
    private fun showAccountSuspended() {
        UiLog.debug(TAG, "showAccountSuspended", "")
        currentState = 16384

        AnnouncementHelper.applyAnnouncement(
            controller,
            AnnouncementParams(
                16384,
                AppStrings.getLocalizedString(2131886117),
                -1L,
                2130968614,
                2130968615,
                0, true
            ), this, 16384
        )
    }

    // Show no Wifi connectivity UI elements
    private fun showNoWifiConnectivity() {
        currentState = 512
        UiLog.debug(TAG, "showNoWifiConnectivity", "")

        AnnouncementHelper.applyAnnouncement(
            controller,
            AnnouncementParams(
                512,  /*No connectivity*/
                AppStrings.getLocalizedString(2131887784),
                -1L,
                2130968614,
                2130968615,
                0, true
            ), this, 512
        )
    }

    // Show RCS Not Available announcements
    private fun showRCSNotAvailable() {
        // Discard the event - we're already in the given state.
        if (currentState == 256 &&
            controller.currentAnnouncement?.id == 256
        ) {
            return
        }

        UiLog.debug(TAG, "showRCSNotAvailable", "")
        currentState = 256
        // No announcement of its own is applied. Entering 256 only clears every id in 0x8FFF00.
        controller.removeByType(0x8FFF00)
    }

    // New Mandatory Version UI elements
    private fun newMandatoryUpgrade() {
        UiLog.debug(TAG, "newMandatoryUpgrade", "")
        currentState = 8388608

        val label = AppStrings.getLocalizedString(2131887781)

        AnnouncementHelper.applyAnnouncement(
            controller,
            AnnouncementParams(
                8388608,  /*Mandatory Version*/
                label,
                -1L,
                2130968614,
                2130968615,
                0, true
            ), this, 8388608
        )
    }
}
