/*
 * Implements the platform's user-input interface for provisioning, turning each library request
 * into either a WmcDialog or a ProvisioningRequestType broadcast to registered
 * ProvisioningListeners. Most request methods store the caller's callback in a companion-object
 * field and return at once. The companion's completion functions later fire that stored callback
 * once and then null it, so a second completion finds nothing to fire. The cancel methods clear
 * the same fields and dismiss dialogs by tag. All state lives in the companion, so every instance
 * and any Java caller share one copy. Identity data saved by storePendingPrimaryIdentity is
 * consumed by the next requestMSISDN or requestPrimaryIdentity call.
 */
package unnamed

import android.os.Build
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ServiceProvider
import com.dortatra.wcl.URI
import com.dortatra.wcl.UserInputInterface
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo
import java.util.concurrent.CopyOnWriteArrayList
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.provisioning.ProvisioningManager
import sg.caltevia.tpg4gvoice.provisioning.ProvisioningRequestType
import sg.caltevia.tpg4gvoice.reconfigure.ReconfigureFlagUtil

/**
 * Keeps no instance fields; every method here reads and writes companion state, so creating
 * several controllers does not separate their requests.
 */
class UserInputController : UserInputInterface() {

    /**
     * Drops the MSISDN callback and pendingMsisdn, so a later requestMSISDN will not offer the
     * modify dialog for the old number. possiblePrimaryMsisdnFallback is left as it is, and
     * requestPrimaryIdentity can still prefer it.
     */
    @WorkerThread
    override fun cancelRequestMSISDN() {
        UiLog.debug(USER_INPUT, "cancelRequestMSISDN", "User Input | cancelRequestMSISDN")
        // Closes both MSISDN modify dialogs, the one shown by requestPrimaryIdentity and the one
        // shown by requestMSISDN, because either may be open.
        unnamed.dismissDialogs(BaseActivity.currentActivity, TAG_USER_INPUT_ERROR_PROVISIONING, TAG_USER_INPUT_ERROR_PROVISIONING_MSISDN)
        msisdnCallback = null
        pendingMsisdn = null
        dismissActiveDialog()
        // Listeners receive CANCEL_MSISDN_REQUEST only after the state is cleared, so a listener
        // that reads msisdnCallback at that point sees null.
        notifyListeners(ProvisioningRequestType.CANCEL_MSISDN_REQUEST)
    }

    /**
     * Resets cellularNetworkAllowed to false before dropping the callback. Unlike the other
     * cancels, it sends no listener notification and leaves cleanup to the two dismissed dialogs.
     */
    @WorkerThread
    override fun cancelRequestCellularNetworkAccess() {
        UiLog.debug(USER_INPUT, "cancelRequestCellularNetworkAccess", "")
        setCellularNetworkAllowed(false)
        cellularNetworkAccessCallback = null
        unnamed.dismissDialogs(
            BaseActivity.currentActivity,
            TAG_USER_INPUT_REQUEST_CELLULAR_NETWORK,
            TAG_USER_INPUT_REQUEST_CELLULAR_NETWORK_REQUEST_WRITE_SETTINGS
        )
    }

    /**
     * Clears the callback and the request type the same way completeOtpRequest does, so both
     * cancel and complete leave otpRequestType at 0.
     */
    @WorkerThread
    override fun cancelRequestOTP() {
        UiLog.debug(USER_INPUT, "cancelRequestOTP", "User Input | cancelRequestOTP")
        otpCallback = null
        otpRequestType = 0
        dismissActiveDialog()
        notifyListeners(ProvisioningRequestType.CANCEL_OTP_REQUEST)
    }

    /**
     * Has no body. permissionCallback is cleared only inside grantProvisioningPermission.
     */
    @WorkerThread
    override fun cancelRequestPermission() {
    }

    /**
     * Clears the chosen provider, the callback and the filtered provider list together, so
     * requestPrimaryIdentity starts with no selection and skips its modify dialog.
     */
    @WorkerThread
    override fun cancelRequestPrimaryIdentity() {
        UiLog.debug(USER_INPUT, "cancelRequestPrimaryIdentity", "User Input | cancelRequestPrimaryIdentity")
        unnamed.dismissDialogs(BaseActivity.currentActivity, TAG_USER_INPUT_ERROR_PROVISIONING, TAG_USER_INPUT_ERROR_PROVISIONING_MSISDN)
        selectedServiceProvider = null
        primaryIdentityCallback = null
        serviceProviders = null
        notifyListeners(ProvisioningRequestType.CANCEL_PRIMARY_ID_REQUEST)
    }

    /**
     * Dismisses both the slot-choice dialog and the ghost-SIM dialog, because selectActiveSIMSlot
     * shows only one of them. Listeners get the same GENERIC_USER_INPUT_UPDATE type that
     * selectActiveSIMSlot sends, not a cancel-specific one.
     */
    @WorkerThread
    override fun cancelSelectActiveSIMSlot() {
        UiLog.debug(USER_INPUT, "cancelSelectActiveSIMSlot", "")
        unnamed.dismissDialogs(BaseActivity.currentActivity, TAG_USER_INPUT_SELECT_ACTIVE_SIM, TAG_USER_INPUT_NEW_SIM_CARD)
        selectSimSlotCallback = null
        notifyListeners(ProvisioningRequestType.GENERIC_USER_INPUT_UPDATE)
    }

    /**
     * Sets termsAccepted to false along with dropping the pending Terms, matching what rejectTerms
     * leaves behind, but it does not invoke the terms callback.
     */
    @WorkerThread
    override fun cancelShowTerms() {
        UiLog.debug(USER_INPUT, "cancelShowTerms", "User Input | cancelShowTerms")
        pendingTermsCallback = null
        termsAccepted = false
        dismissActiveDialog()
        notifyListeners(ProvisioningRequestType.CANCEL_SHOW_TERMS)
    }

    /**
     * Shows a non-cancelable dialog with one positive action and no callback. A null title,
     * message or button label becomes an empty string.
     */
    @WorkerThread
    override fun endUserAck(syncCarrierId: String?, title: String?, message: String?, acceptButtonTitle: String?, isReboot: Boolean) {
        UiLog.debug(USER_INPUT, "endUserAck", "End user ack dialog")
        val builder = WmcDialog.builder(TAG_USER_INPUT_END_USER_ACK)
        builder.setTitle(title ?: "")
        builder.setMessage(message ?: "")
        builder.cancelable = false
        val actionBuilder = DialogAction.positive()
        actionBuilder.setTitle(acceptButtonTitle ?: "")
        builder.addAction(actionBuilder)
        builder.show(BaseActivity.currentActivity)
    }

    /**
     * Has the same dialog shape as endUserAck, but uses its own tag, so each dialog can be
     * dismissed or recognised separately.
     */
    @WorkerThread
    override fun endUserNotification(syncCarrierId: String?, title: String?, message: String?, acceptButtonTitle: String?) {
        UiLog.debug(USER_INPUT, "endUserNotification", "End user notification dialog")
        val builder = WmcDialog.builder(TAG_USER_INPUT_END_USER_NOTIFICATION)
        builder.setTitle(title ?: "")
        builder.setMessage(message ?: "")
        builder.cancelable = false
        val actionBuilder = DialogAction.positive()
        actionBuilder.setTitle(acceptButtonTitle ?: "")
        builder.addAction(actionBuilder)
        builder.show(BaseActivity.currentActivity)
    }

    /**
     * Stores the callback before the null check, so passing null also wipes any earlier
     * endUserRequestCallback.
     */
    @WorkerThread
    override fun endUserRequest(
        callback: EndUserRequestCallback?,
        title: String,
        message: String,
        acceptButtonTitle: String?,
        rejectButtonTitle: String?,
        requiresDataConnection: Boolean,
        currentDeviceTransport: Int
    ) {
        endUserRequestCallback = callback
        if (null == callback) {
            UiLog.debug(USER_INPUT, "endUserRequest", "Ignoring end user request. Callback is null")
            return
        }
        UiLog.debug(USER_INPUT, "endUserRequest", "End user request dialog")
        // In this branch the original title, message and button titles travel in the positive
        // action's data, and cancelling carries no data. The other branch shows
        // the request directly with an empty password.
        if (requiresDataConnection) {
            // Packs the caller's texts so that the original request can be rebuilt from the
            // positive action's data after the network-error dialog.
            val parcel = BundleParcel.createEmpty()
            parcel.putSerializable("sg.caltevia.tpg4gvoice.TITLE", title)
            parcel.putSerializable("sg.caltevia.tpg4gvoice.MESSAGE", message)
            parcel.putSerializable("sg.caltevia.tpg4gvoice.ACCEPT_BUTTON_TITLE", acceptButtonTitle ?: "")
            parcel.putSerializable("sg.caltevia.tpg4gvoice.REJECT_BUTTON_TITLE", rejectButtonTitle ?: "")
            // Uses the ENTER_PASSWORD tag with generic network-error strings, not the caller's
            // title. The caller's title survives only inside the parcel.
            val builder = WmcDialog.builder(TAG_USER_INPUT_ENTER_PASSWORD)
            builder.setTitle(R.string.dlg_generic_network_related_error_cancel_title)
            builder.setMessage(R.string.dlg_generic_network_related_error_cancel_msg)
            builder.cancelable = false
            builder.cancelableOnTouchOutside = true
            builder.setCancelData(BundleParcel.createEmpty())
            val actionBuilder = DialogAction.positive()
            actionBuilder.setTitleRes(2131886953)
            actionBuilder.setData(parcel)
            builder.addAction(actionBuilder)
            builder.show(BaseActivity.currentActivity)
        } else {
            // Passes an empty password, which showEndUserRequestDialog stores as-is under the
            // PASSWORD key.
            showEndUserRequestDialog(title, message, acceptButtonTitle, rejectButtonTitle, "")
        }
    }


    /**
     * Below API 23 (Build.VERSION_CODES.M) the callback is never stored. It is wrapped in a
     * CellularAccessCallbackWrapper and posted to ThreadManager, so
     * completeCellularNetworkAccessRequest has nothing to fire on those versions.
     */
    @WorkerThread
    override fun requestCellularNetworkAccess(callback: CellularNetworkAccessCallback?) {
        UiLog.debug(USER_INPUT, "requestCellularNetworkAccess", "")
        if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.M)) {
            val appTask_NetworkClient = WmcTask.Builder(USER_INPUT + ".requestCellularNetworkAccess")
            appTask_NetworkClient.setRunnable(CellularAccessCallbackWrapper(callback))
            ThreadManager.post(appTask_NetworkClient.build())
            return
        }
        // From API 23 onward the callback waits here for completeCellularNetworkAccessRequest or
        // cancelRequestCellularNetworkAccess.
        cellularNetworkAccessCallback = callback
        val appTask_NetworkClient = WmcTask.Builder(USER_INPUT + ".runOnUiThread")
        appTask_NetworkClient.onMainThread = true
        // The constraint reports the task as runnable only while BaseActivity has a current
        // activity, because the main-thread work needs one.
        appTask_NetworkClient.setConstraints(object : StubbedProvider() {
            override fun isAvailable(): Boolean {
                val activity = BaseActivity.currentActivity
                if (null == activity) {
                    UiLog.debug(USER_INPUT, "requestCellularNetworkAccess.canIRun", "Unable to show dialog at the moment!")
                    return false
                }
                return true
            }
        })
        appTask_NetworkClient.setRunnable(AppTaskRunnable.SHUTDOWN_TASK)
        ThreadManager.post(appTask_NetworkClient.build())
    }


    /**
     * A null callback returns early and leaves any previous msisdnCallback in place.
     * userSelectNotNow also returns before the callback is stored.
     */
    @WorkerThread
    override fun requestMSISDN(callback: MSISDNCallback?, requestType: Int) {
        UiLog.debug(USER_INPUT, "requestMSISDN", "msisdnRequestType=$requestType")
        if (null == callback) {
            UiLog.debug(USER_INPUT, "requestMSISDN", "Ignoring requestMSISDN request. Callback is null")
            return
        }
        if (userSelectNotNow) {
            UiLog.debug(USER_INPUT, "requestMSISDN", "Ignoring requestMSISDN request. user select not now")
            return
        }
        msisdnCallback = callback
        // The skip limit is checked only under the calls policy. At 3 or more stored skips, the
        // request fails at once with an empty MSISDN and no dialog is shown.
        if (ProvisioningHelper.isCallsPolicyEnabled()) {
            // Not now check
            val skipTimes = PreferencesManager.getUserInstance(true).getInt("msisdn_skip_times", 0)
            UiLog.debug(PROVISIONING_UTILS, "isMsisdnMaxSkipTimesReach", "times=$skipTimes")
            if (skipTimes >= 3) {
                UiLog.debug(USER_INPUT, "requestMSISDN", "Ignoring requestMSISDN request. not now times max reach")
                completeMsisdnRequest(false, "")
                notifyListeners(ProvisioningRequestType.MAX_MSISDN_SKIP_REACH)
                return
            }
        }
        // Both values are copied before requestType 2 clears the fields, so the dialog below still
        // works from the old values.
        val possiblePrimaryMsisdn = pendingMsisdn
        val primaryMsisdnFallback = possiblePrimaryMsisdnFallback
        if (requestType == 2) {
            pendingMsisdn = null
            possiblePrimaryMsisdnFallback = null
        }
        // True only for a retry request (type 1) that no OTP completion has marked as handled.
        msisdnRetryRequested = !msisdnRequestHandled && requestType == 1
        // When a pending number exists and is unhandled, both fields are set back to it, which
        // undoes the type-2 clearing. Example: pending "A", fallback "B", type 2 gives both fields
        // "A", the dialog text shows "B", and the OK data carries "A".
        if (!TextUtils.isEmpty(possiblePrimaryMsisdn) && !msisdnRequestHandled) {
            pendingMsisdn = possiblePrimaryMsisdn
            possiblePrimaryMsisdnFallback = possiblePrimaryMsisdn
            val parcel = BundleParcel.createEmpty()
            parcel.putSerializable("sg.caltevia.tpg4gvoice.MSISDN", possiblePrimaryMsisdn!!)
            val displayedMsisdn = primaryMsisdnFallback ?: possiblePrimaryMsisdn
            val builder = WmcDialog.builder(TAG_USER_INPUT_ERROR_PROVISIONING_MSISDN)
            builder.setTitle(R.string.dlg_msisdn_modify_title)
            builder.setMessage(
                COMLibApp.getContext().getString(R.string.dlg_msisdn_modify_summary, displayedMsisdn)
            )
            builder.cancelable = false
            builder.cancelableOnTouchOutside = true
            builder.addAction(DialogAction.negative().apply { setTitleRes(R.string.dlg_cancel_button) })
            builder.addAction(DialogAction.positive().apply {
                setTitleRes(R.string.dlg_ok_button)
                setData(parcel)
            })
            builder.show(BaseActivity.currentActivity)
        }
        // The handled flag lasts for only one MSISDN or identity request; completeOtpRequest sets
        // it again.
        msisdnRequestHandled = false
        // Identity data from storePendingPrimaryIdentity answers the request right away, even if
        // the modify dialog above was just shown. In that case listeners are not asked for input.
        val primaryMsisdn = pendingIdentityMsisdn
        val primaryMsisdnSet = !TextUtils.isEmpty(primaryMsisdn)
        if (primaryMsisdnSet) {
            pendingIdentityMsisdn = null
            pendingIdentityProvider = null
            UiLog.debug(USER_INPUT, "usePendingMSISDNRequestData", "MSISDN=$primaryMsisdn")
            completeMsisdnRequest(true, primaryMsisdn!!)
        }
        if (!primaryMsisdnSet) {
            notifyListeners(ProvisioningRequestType.MSISDN_REQUEST)
        }
    }


    /**
     * Delegates to the companion so that code without a controller instance can issue the same OTP
     * request.
     */
    @WorkerThread
    override fun requestOTP(callback: OTPCallback?, requestType: Int) {
        requestOtpInternal(callback, requestType)
    }

    /**
     * Stores the callback even when it is null, then asks listeners to obtain permission.
     * grantProvisioningPermission fires the stored callback.
     */
    @WorkerThread
    override fun requestPermission(callback: PermissionCallback?) {
        UiLog.debug(USER_INPUT, "requestPermission", "Requesting permission! Callback=$callback")
        permissionCallback = callback
        notifyListeners(ProvisioningRequestType.PROVISIONING_REQUEST_PERMISSION)
    }

    /**
     * A null callback is ignored before any state changes, so an earlier pending Terms stays in
     * place.
     */
    @WorkerThread
    override fun showTerms(
        callback: TermsCallback?,
        title: String,
        url: String,
        acceptButton: Boolean,
        rejectButton: Boolean,
        version: Int,
        extra: HashMap<String, String>,
        cachedTerms: Boolean
    ) {
        UiLog.debug(
            USER_INPUT,
            "showTerms",
            "cb=" + callback + " title=" + title + " message=" + url + " acceptBtn=" + acceptButton + " rejectBtn=" + rejectButton + " version=" + version + " data=" + extra + " cachedTerms=" + cachedTerms
        )
        if (null == callback) {
            UiLog.debug(USER_INPUT, "showTerms", "Ignoring show terms request. Callback is null")
            return
        }
        pendingTermsCallback = Terms(callback, title, url, acceptButton, rejectButton, version, extra)
        // Cached terms are accepted automatically when no extra data or only the MVNO extra is present
        val automaticAccept: Boolean
        // Decision table: not cached → dialog; cached with no extras → accept; extras without the
        // mvno key → dialog; only the mvno key → accept; mvno plus others → dialog. Example:
        // cached with {mvno, x} has size 2, so the user sees the dialog.
        if (!cachedTerms) {
            UiLog.debug(TERMS_HELPER, "shouldAutomaticallyAcceptTerms", "Rejecting automatic accept | No cached terms")
            automaticAccept = false
        } else if (extra.isEmpty()) {
            UiLog.debug(TERMS_HELPER, "shouldAutomaticallyAcceptTerms", "Allowing automatic accept | Cached terms without extra data")
            automaticAccept = true
        } else if (!extra.containsKey("/application/serviceproviderext/mvno")) {
            UiLog.debug(TERMS_HELPER, "shouldAutomaticallyAcceptTerms", "Rejecting automatic accept | No MVNO extra available")
            automaticAccept = false
        } else {
            val size = extra.size
            if (size == 1) {
                UiLog.debug(TERMS_HELPER, "shouldAutomaticallyAcceptTerms", "Allowing automatic accept | Cached terms and MVNO extra available")
                automaticAccept = true
            } else {
                UiLog.debug(TERMS_HELPER, "shouldAutomaticallyAcceptTerms", "Rejecting automatic accept | Multiple extras available: extraDataSize=$size")
                automaticAccept = false
            }
        }
        // acceptTerms consumes the Terms just stored and sends CANCEL_SHOW_TERMS, so an automatic
        // accept never sends SHOW_TERMS.
        if (automaticAccept) {
            acceptTerms()
            return
        }
        UiLog.debug(USER_INPUT, "showTerms", "Accept terms dialog")
        termsAccepted = false
        notifyListeners(ProvisioningRequestType.SHOW_TERMS)
    }

    /**
     * A null callback returns before the provider list or any dialog is touched.
     */
    @WorkerThread
    override fun requestPrimaryIdentity(callback: PrimaryIdentityCallback?, identities: List<ServiceProvider>, requestType: Int) {
        if (null == callback) {
            UiLog.debug(USER_INPUT, "requestPrimaryIdentity", "Ignoring RequestPrimaryIdentity request. Callback is null")
            return
        }

        // Filter only one Country entry per list
        val filteredList = ArrayList<ServiceProvider>()
        var country: String? = null
        // Removes only consecutive entries with the same countryName, so the list should arrive
        // grouped by country. Example: SG, SG, MY, SG gives SG, MY, SG. Leading entries with a
        // null countryName match the initial null and are dropped.
        for (provider in identities) {
            if (provider.countryName != country) {
                filteredList.add(provider)
                country = provider.countryName
            }
        }
        primaryIdentityCallback = callback
        serviceProviders = filteredList

        var selectedProvider: ServiceProvider? = null
        val possiblePrimaryMsisdn = pendingMsisdn
        selectedProvider = selectedServiceProvider
        // The modify dialog needs a pending MSISDN, a selected provider and no handled flag.
        // Otherwise both MSISDN dialogs are closed so no earlier one stays on screen.
        if (TextUtils.isEmpty(possiblePrimaryMsisdn) || selectedProvider == null || msisdnRequestHandled) {
            unnamed.dismissDialogs(BaseActivity.currentActivity, TAG_USER_INPUT_ERROR_PROVISIONING)
            unnamed.dismissDialogs(BaseActivity.currentActivity, TAG_USER_INPUT_ERROR_PROVISIONING_MSISDN)
        } else {
            var possiblePrimaryMsisdn = possiblePrimaryMsisdn
            // Unlike requestMSISDN, a non-empty fallback replaces the pending number in both the
            // message and the OK data.
            if (!TextUtils.isEmpty(possiblePrimaryMsisdnFallback)) {
                possiblePrimaryMsisdn = possiblePrimaryMsisdnFallback
            }
            val parcel = BundleParcel.createEmpty().apply {
                putSerializable("sg.caltevia.tpg4gvoice.MSISDN", possiblePrimaryMsisdn!!)
                // The OK action carries both the number and the provider, so whatever handles the
                // dialog can rebuild the full identity.
                putParcelable("sg.caltevia.tpg4gvoice.SERVICE_PROVIDER", ServiceProviderParcel(selectedProvider))
            }
            val builder = WmcDialog.builder(TAG_USER_INPUT_ERROR_PROVISIONING)
            builder.setTitle(R.string.dlg_msisdn_modify_title)
            builder.setMessage(COMLibApp.getContext().getString(R.string.dlg_msisdn_modify_summary, possiblePrimaryMsisdn))
            builder.cancelable = false
            builder.cancelableOnTouchOutside = true
            DialogAction.negative().apply { setTitleRes(R.string.dlg_cancel_button) }.let {
                builder.addAction(it)
            }
            DialogAction.positive().apply {
                setTitleRes(R.string.dlg_ok_button)
                setData(parcel)
            }.let {
                builder.addAction(it)
            }
            builder.show(BaseActivity.currentActivity)
        }
        msisdnRequestHandled = false
        val primaryMsisdn = pendingIdentityMsisdn
        val primaryProvider = pendingIdentityProvider
        // Both a number and a provider are required here. A number stored with a null provider
        // stays pending, and requestMSISDN can still use it because it checks only the number.
        val primaryIdentitySet = !TextUtils.isEmpty(primaryMsisdn) && primaryProvider != null
        if (primaryIdentitySet) {
            pendingIdentityMsisdn = null
            pendingIdentityProvider = null
            UiLog.debug(
                USER_INPUT, "usePendingPrimaryIdentityData",
                "MSISDN=" + primaryMsisdn + ", internationalPrefix=" + primaryProvider!!.internationalPrefix
            )
            completePrimaryIdentityRequest(primaryMsisdn!!, primaryProvider)
        } else {
            UiLog.debug(USER_INPUT, "usePendingPrimaryIdentityData", "No pending information available!")
        }
        // Listeners are asked for input only when no stored identity could answer the request.
        if (!primaryIdentitySet) {
            notifyListeners(ProvisioningRequestType.PRIMARY_ID_REQUEST)
        }
    }

    /**
     * The callback is stored before any branch, so the single-slot path below can complete through
     * selectSimSlot.
     */
    @WorkerThread
    override fun selectActiveSIMSlot(callback: SelectActiveSIMSlotCallback?, simSlots: List<SIMSlotInfo>) {
        val requestType = ProvisioningRequestType.GENERIC_USER_INPUT_UPDATE
        selectSimSlotCallback = callback
        val message = StringBuilder("Select active sim slot callback. ")
        val apis = COMLibApp.comLibInstance().apis()
        val simManager = apis.simManager()
        val activeSimSlotInfo = simManager.activeSIMSlotInfo
        message.append("activeSIMSlotInfo=").append(ToStringUtils.describeSimSlotInfo(activeSimSlotInfo))
        // Sorting with SimSlotComparator comes before both the log and the choice, so index 0
        // follows the comparator's order and not the caller's order.
        CollectionUtils2.sortList(simSlots, SimSlotComparator())
        for (i in simSlots.indices) {
            val si = simSlots[i]
            message.append(if (i == 0) "; list=" else ", ").append(ToStringUtils.describeSimSlotInfo(si))
        }
        UiLog.debug(USER_INPUT, "selectActiveSIMSlot", message.toString())
        // A single slot is selected without any dialog or listener notification.
        if (simSlots.size == 1) {
            val singleSim = simSlots[0]
            selectSimSlot(singleSim)
            return
        }

        // detect ghost sim and other slot in case of dual sim
        var ghostSimInfo: SIMSlotInfo? = null
        // Only the first ghost-type slot is taken.
        for (si in simSlots) {
            if (si.getType() == SIMSlotInfo.SIMType.TYPE_GHOST_SIM) {
                ghostSimInfo = si
                break
            }
        }
        // An empty list also lands here and gets a choice dialog with no options.
        if (ghostSimInfo == null) {
            // no ghost sim present
            showSimSlotSelectionDialog(simSlots)
            notifyListeners(requestType)
        } else if (simSlots.size == 2) {
            // ghost sim card present along with other real sim card
            val callerSlot: SIMSlotInfo = if (simSlots[0].getType() == SIMSlotInfo.SIMType.TYPE_GHOST_SIM) simSlots[1] else simSlots[0]
            // Both slots are kept so that resolveSimSlotSelection can map the dialog's answer to
            // one of them.
            ghostSimSlot = ghostSimInfo
            otherSimSlot = callerSlot
            val builder = WmcDialog.builder(TAG_USER_INPUT_NEW_SIM_CARD)
            builder.setTitle(R.string.dlg_use_new_sim_card_slot_title)
            builder.setMessage(R.string.no_slot_available)
            builder.cancelable = false
            builder.cancelableOnTouchOutside = true
            // The positive action resolves to the non-ghost slot through
            // resolveSimSlotSelection(true), which also restarts capability polling.
            DialogAction.positive().apply { setTitleRes(R.string.dlg_restart_button) }.let {
                builder.addAction(it)
            }
            DialogAction.negative().apply { setTitleRes(R.string.dlg_slot_choice_cancel) }.let {
                builder.addAction(it)
            }
            builder.show(BaseActivity.currentActivity)
            notifyListeners(requestType)
        } else {
            showSimSlotSelectionDialog(simSlots)
            notifyListeners(requestType)
        }
    }

    companion object {

        /**
         * Log tags. The constants below are dialog tags used both to show dialogs and to dismiss
         * them by name.
         */
        private const val USER_INPUT = "UserInput"
        private const val PROVISIONING_UTILS = "ProvisioningUtils"
        private const val TERMS_HELPER = "TermsHelper"
        private const val TAG_USER_INPUT_ERROR_PROVISIONING = "sg.caltevia.tpg4gvoice.USER_INPUT_ERROR_PROVISIONING"
        private const val TAG_USER_INPUT_ERROR_PROVISIONING_MSISDN = "sg.caltevia.tpg4gvoice.USER_INPUT_ERROR_PROVISIONING_MSISDN"
        private const val TAG_USER_INPUT_REQUEST_CELLULAR_NETWORK = "sg.caltevia.tpg4gvoice.USER_INPUT_REQUEST_CELLULAR_NETWORK"
        private const val TAG_USER_INPUT_REQUEST_CELLULAR_NETWORK_REQUEST_WRITE_SETTINGS =
            "sg.caltevia.tpg4gvoice.USER_INPUT_REQUEST_CELLULAR_NETWORK_REQUEST_WRITE_SETTINGS"
        private const val TAG_USER_INPUT_SELECT_ACTIVE_SIM = "sg.caltevia.tpg4gvoice.USER_INPUT_SELECT_ACTIVE_SIM"
        private const val TAG_USER_INPUT_NEW_SIM_CARD = "sg.caltevia.tpg4gvoice.USER_INPUT_NEW_SIM_CARD"
        private const val TAG_USER_INPUT_END_USER_ACK = "sg.caltevia.tpg4gvoice.USER_INPUT_END_USER_ACK"
        private const val TAG_USER_INPUT_END_USER_NOTIFICATION = "sg.caltevia.tpg4gvoice.USER_INPUT_END_USER_NOTIFICATION"
        /**
         * Used only by showEndUserRequestDialog, while endUserRequest's network-error branch uses
         * the ENTER_PASSWORD tag.
         */
        private const val TAG_USER_INPUT_END_USER_REQUEST = "sg.caltevia.tpg4gvoice.USER_INPUT_END_USER_REQUEST"
        private const val TAG_USER_INPUT_ENTER_PASSWORD = "sg.caltevia.tpg4gvoice.USER_INPUT_ENTER_PASSWORD"

        /**
         * Because this is a CopyOnWriteArrayList, notifyListeners iterates over a snapshot, so a
         * listener may add or remove listeners during onProvisioned without a
         * ConcurrentModificationException.
         */
        @JvmField
        val listeners: MutableList<ProvisioningListener> = CopyOnWriteArrayList()
        @JvmField
        var termsAccepted = false
        /**
         * Set by showTerms and consumed by acceptTerms or rejectTerms, which makes each Terms
         * callback fire at most once.
         */
        @JvmField
        var pendingTermsCallback: Terms? = null
        @JvmField
        var msisdnCallback: MSISDNCallback? = null
        @JvmField
        var otpCallback: OTPCallback? = null
        /**
         * Holds the last requestType from requestOtpInternal. It is reset to 0 by completion or
         * cancellation.
         */
        @JvmField
        var otpRequestType: Int = 0
        @JvmField
        var selectSimSlotCallback: SelectActiveSIMSlotCallback? = null
        @JvmField
        var endUserRequestCallback: EndUserRequestCallback? = null
        @JvmField
        var permissionCallback: PermissionCallback? = null
        @JvmField
        var primaryIdentityCallback: PrimaryIdentityCallback? = null
        /**
         * Read and re-offered by requestMSISDN and requestPrimaryIdentity.
         */
        @JvmField
        var pendingMsisdn: String? = null
        /**
         * When non-empty, requestPrimaryIdentity uses this value in place of pendingMsisdn for
         * display and data.
         */
        @JvmField
        var possiblePrimaryMsisdnFallback: String? = null
        @JvmField
        var serviceProviders: List<ServiceProvider>? = null
        @JvmField
        var selectedServiceProvider: ServiceProvider? = null
        @JvmField
        var cellularNetworkAccessCallback: CellularNetworkAccessCallback? = null
        /**
         * Written by requestMSISDN; it is true only for an unhandled type-1 request.
         */
        @JvmField
        var msisdnRetryRequested = false
        /**
         * Set by completeOtpRequest. While true, both modify dialogs are skipped, and each MSISDN
         * or identity request clears it.
         */
        @JvmField
        var msisdnRequestHandled = false
        /**
         * While true, requestOtpInternal stores the callback but sends no OTP notification.
         */
        @JvmField
        var configUpdateVisible = false
        @JvmField
        var pendingCellularFlag = false
        /**
         * When true, requestMSISDN returns before storing the callback, so the caller is never
         * answered.
         */
        @JvmField
        var userSelectNotNow = false
        @JvmField
        var cellularNetworkAllowed = false
        /**
         * Both slot fields are filled only by the two-slot ghost branch of selectActiveSIMSlot and
         * cleared by resolveSimSlotSelection.
         */
        @JvmField
        var ghostSimSlot: SIMSlotInfo? = null
        @JvmField
        var otherSimSlot: SIMSlotInfo? = null

        /**
         * Runs once, when the companion is first initialised. It registers a notification
         * controller with the provisioning manager and attaches it to the current provisioning
         * state.
         */
        init {
            val lh = UserInputNotificationController()
            val provisioningManager = ProvisioningManager.getInstance() as ProvisioningManagerImpl
            // The contains check depends on the controller's equals, because a fresh instance is
            // created on each run.
            if (!provisioningManager.listeners.contains(lh)) {
                provisioningManager.listeners.add(lh)
            }
            lh.attach((ProvisioningManager.getInstance() as ProvisioningManagerImpl).provisioningState)
        }

        /**
         * A null callback returns before any field changes, so an earlier OTP callback stays in
         * place.
         */
        @JvmStatic
        fun requestOtpInternal(callback: OTPCallback?, requestType: Int) {
            if (null == callback) {
                UiLog.debug(USER_INPUT, "requestOTPInternal", "Ignoring requestOTP request. Callback is null")
                return
            }
            UiLog.debug(USER_INPUT, "requestOTPInternal", "Request OTP. requestType=$requestType")
            // Callback and type are stored before the configUpdateVisible check, so a suppressed
            // request can still be finished by completeOtpRequest or cleared by cancelRequestOTP.
            otpCallback = callback
            otpRequestType = requestType
            if (configUpdateVisible) {
                UiLog.debug(USER_INPUT, "requestOTPInternal", "Ignoring requestOTP request. Configuration update dialog is still visible")
                return
            }
            // Type 1 is announced as a wrong-OTP retry; every other value is a fresh OTP request.
            if (requestType == 1) {
                notifyListeners(ProvisioningRequestType.WRONG_OTP_REQUEST)
            } else {
                notifyListeners(ProvisioningRequestType.OTP_REQUEST)
            }
        }

        /**
         * Does nothing without pending Terms, so repeated accepts fire the callback once. The
         * notification is the same one that cancelShowTerms sends.
         */
        @JvmStatic
        fun acceptTerms() {
            if (null != pendingTermsCallback) {
                termsAccepted = true
                pendingTermsCallback!!.callback.doTermsCallback(true)
                pendingTermsCallback = null
                notifyListeners(ProvisioningRequestType.CANCEL_SHOW_TERMS)
            }
        }

        /**
         * Sets the allowed flag back to false whatever allowAccess is, then fires and drops the
         * callback if one is stored.
         */
        @JvmStatic
        fun completeCellularNetworkAccessRequest(allowAccess: Boolean) {
            setCellularNetworkAllowed(false)
            if (cellularNetworkAccessCallback != null) {
                UiLog.debug(USER_INPUT, "allowCellularNetworkAccess", "allowAccess=$allowAccess")
                cellularNetworkAccessCallback!!.doCellularNetworkAccessCallback(allowAccess)
                cellularNetworkAccessCallback = null
            }
        }

        /**
         * Marks the MSISDN flow as handled even when no OTP callback exists. The cancel flag goes
         * through as the first argument with an empty OTP, so completeOtpRequest(true) calls
         * doOTPCallback(true, "").
         */
        @JvmStatic
        fun completeOtpRequest(cancel: Boolean) {
            msisdnRequestHandled = true
            if (otpCallback != null) {
                otpCallback!!.doOTPCallback(cancel, "")
                otpCallback = null
                otpRequestType = 0
                notifyListeners(ProvisioningRequestType.CANCEL_OTP_REQUEST)
            }
        }

        /**
         * Returns false only when no callback is stored. The field is cleared before the call, so
         * a new request made from inside the callback is not wiped afterwards.
         */
        @JvmStatic
        fun completeMsisdnRequest(success: Boolean, msisdn: String): Boolean {
            var returnValue: Boolean
            if (msisdnCallback == null) {
                UiLog.debug(USER_INPUT, "doMSISDNCallback", "Callback not available anymore!")
                returnValue = false
            } else {
                val tempCallback = msisdnCallback
                msisdnCallback = null
                UiLog.debug(USER_INPUT, "doMSISDNCallback", "MSISDN=" + msisdn + ", success=" + success)
                // Both branches pass the same values: with a non-empty number and success the
                // first sends true, which equals success. Example: (false, "123") reaches the
                // callback unchanged.
                if (!msisdn.isNullOrEmpty() && success) {
                    tempCallback!!.doMSISDNCallback(true, msisdn)
                } else {
                    tempCallback!!.doMSISDNCallback(success, msisdn)
                }
                returnValue = true
            }
            return returnValue
        }

        /**
         * Always reports success with code 0, and clears the provider list with the callback. When
         * no callback is stored it only logs.
         */
        @JvmStatic
        fun completePrimaryIdentityRequest(msisdn: String, provider: ServiceProvider) {
            if (primaryIdentityCallback == null) {
                UiLog.debug(USER_INPUT, "doPrimaryIdentityCallback", "Callback not available anymore!")
            } else {
                val tempCallback = primaryIdentityCallback
                serviceProviders = null
                primaryIdentityCallback = null
                UiLog.debug(
                    USER_INPUT, "doPrimaryIdentityCallback",
                    "MSISDN=" + msisdn + ", internationalPrefix=" + provider.internationalPrefix
                )
                tempCallback!!.doPrimaryIdentityCallback(true, 0, msisdn, provider)
            }
        }

        /**
         * Clears the field before invoking the callback, so each stored permission callback fires
         * at most once.
         */
        @JvmStatic
        fun grantProvisioningPermission() {
            if (permissionCallback == null) {
                UiLog.warn(USER_INPUT, "grantProvisioningPermissionCallbackIfRequired", "There's no callback available!")
            } else {
                val tempCallback = permissionCallback
                permissionCallback = null
                UiLog.debug(USER_INPUT, "grantProvisioningPermissionCallbackIfRequired", "Permission granted!")
                tempCallback!!.doPermissionCallback()
            }
        }

        /**
         * Set by storePendingPrimaryIdentity and cleared by whichever of requestMSISDN or
         * requestPrimaryIdentity consumes it first.
         */
        @JvmField
        var pendingIdentityMsisdn: String? = null
        @JvmField
        var pendingIdentityProvider: ServiceProvider? = null
        /**
         * Saves the identity before starting the reconfigure, so the requests that the reconfigure
         * triggers can find the saved identity and answer without asking the user.
         */
        @WorkerThread
        @JvmStatic
        fun storePendingPrimaryIdentity(msisdn: String, provider: ServiceProvider?) {
            pendingIdentityMsisdn = msisdn
            pendingIdentityProvider = provider
            // Flags come from createFlags(true, false) with bit 0x20 also set.
            val flags: Int = ReconfigureFlagUtil.createFlags(true, false) or 0x20
            (ControlManager.getInstance() as ControlManagerImpl).startReconfigure(flags)
        }

        /**
         * Reads, adds one and writes back the "msisdn_skip_times" preference. Example: stored 2
         * becomes 3, which returns true and tells listeners the limit has been reached.
         */
        @JvmStatic
        fun incrementMsisdnSkipTimes(): Boolean {
            val times = PreferencesManager.getUserInstance(true)
                .getInt("msisdn_skip_times", 0) + 1
            UiLog.debug(PROVISIONING_UTILS, "incrementMsisdnSkipTimes", "updated times=$times")
            PreferencesManager.getUserInstance(true).putInt("msisdn_skip_times", times)
            val reach = times >= 3
            UiLog.debug(USER_INPUT, "incrementMsisdnSkipTimes", "maxReach=$reach")
            if (reach) {
                notifyListeners(ProvisioningRequestType.MAX_MSISDN_SKIP_REACH)
            }
            return reach
        }

        /**
         * Returns false only when the first account's tag and the new number both parse into URIs
         * that are not equal. An empty account list, an empty tag or any failed parse counts as
         * the same identity.
         */
        @WorkerThread
        @JvmStatic
        fun isSameIdentity(newMSISDN: String): Boolean {
            val accounts = COMLibApp.comLibCoreInstance().accountsList()
            var returnValue: Boolean
            if (CollectionUtils2.isEmptyCollection(accounts)) {
                UiLog.logAssertException(RuntimeException("Invalid accounts list! MSISDN=$newMSISDN"))
                returnValue = true
            } else {
                // Find at this point the accountTag to compute
                val accountTag = accounts[0].tag
                if (TextUtils.isEmpty(accountTag)) {
                    UiLog.debug(USER_INPUT, "isSameIdentity", "No account defined! newMSISDN=$newMSISDN")
                    returnValue = true
                } else {
                    val accountURI: URI? = UriUtils3.makeUri(accountTag)
                    if (null == accountURI) {
                        UiLog.logError(USER_INPUT, "isSameIdentity", "Invalid account URI! accountTAG=$accountTag")
                        returnValue = true
                    } else {
                        // The goal now is to compute the account's identity of the
                        // new MSISDN and compare if the two identities are the same.
                        val newURI: URI? = UriUtils3.makeUri(newMSISDN)
                        if (null == newURI) {
                            UiLog.logError(USER_INPUT, "isSameIdentity", "Invalid new URI! newMSISDN=$newMSISDN")
                            returnValue = true
                        } else {
                            // Equality here is the URI type's own equals on the two parsed values,
                            // not a string comparison of the raw inputs.
                            if (accountURI == newURI) {
                                UiLog.debug(USER_INPUT, "isSameIdentity", "Same account! newMSISDN=$newMSISDN")
                                returnValue = true
                            } else {
                                UiLog.debug(USER_INPUT, "isSameIdentity", "accountTAG=$accountTag, newMSISDN=$newMSISDN")
                                returnValue = false
                            }
                        }
                    }
                }
            }
            return returnValue
        }

        /**
         * Mirrors acceptTerms with false: it does nothing without pending Terms and sends the same
         * CANCEL_SHOW_TERMS.
         */
        @JvmStatic
        fun rejectTerms() {
            if (null != pendingTermsCallback) {
                termsAccepted = false
                pendingTermsCallback!!.callback.doTermsCallback(false)
                pendingTermsCallback = null
                notifyListeners(ProvisioningRequestType.CANCEL_SHOW_TERMS)
            }
        }

        /**
         * info may be null, for example when resolveSimSlotSelection runs after the slot fields
         * were cleared. It is passed on as it is, and the callback is dropped after one use.
         */
        @JvmStatic
        fun selectSimSlot(info: SIMSlotInfo?) {
            if (null != selectSimSlotCallback) {
                UiLog.debug(USER_INPUT, "selectSimSlot", ToStringUtils.describeSimSlotInfo(info))
                selectSimSlotCallback!!.selectActiveSIMSlot(info)
                selectSimSlotCallback = null
            } else {
                UiLog.warn(USER_INPUT, "selectSimSlot", "invalid select sim card callback")
            }
        }

        /**
         * true picks the non-ghost slot and restarts capability polling; false picks the ghost
         * slot. Both stored slots are cleared afterwards, whichever was picked.
         */
        @JvmStatic
        fun resolveSimSlotSelection(choosePrimarySlot: Boolean) {
            selectSimSlot(if (choosePrimarySlot) otherSimSlot else ghostSimSlot)
            if (choosePrimarySlot) {
                UiLog.debug(USER_INPUT, "selectSimSlot", "Restarting pooling...")
                CapabilitiesManager.getInstance().restartPolling()
            }
            otherSimSlot = null
            ghostSimSlot = null
        }

        @JvmStatic
        fun notifyListeners(provisioningRequestType: ProvisioningRequestType) {
            for (listener in listeners) {
                listener.onProvisioned(provisioningRequestType)
            }
        }

        /**
         * Writes and logs only on a change, so repeated calls with the same value are silent.
         */
        @JvmStatic
        fun setCellularNetworkAllowed(allowed: Boolean) {
            if (this.cellularNetworkAllowed != allowed) {
                UiLog.debug(USER_INPUT, "setRequestCellularNetworkAllowed", "allowed=" + allowed)
                this.cellularNetworkAllowed = allowed
            }
        }

        /**
         * Skips a listener that equals one already present, so registering twice does not double
         * notifications.
         */
        @JvmStatic
        fun addListener(listener: ProvisioningListener) {
            val list = this.listeners as CopyOnWriteArrayList<ProvisioningListener>
            if (!list.contains(listener)) {
                list.add(listener)
            }
        }

        /**
         * The same parcel goes to both actions, so the PASSWORD value reaches the handler
         * whichever button is pressed. A null password is stored as an empty string.
         */
        @JvmStatic
        fun showEndUserRequestDialog(title: String, message: String, acceptBtnTitle: String?, rejectBtnTitle: String?, password: String?) {
            val parcel = BundleParcel.createEmpty()
            parcel.putSerializable("sg.caltevia.tpg4gvoice.PASSWORD", password ?: "")
            val builder = WmcDialog.builder(TAG_USER_INPUT_END_USER_REQUEST)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.cancelable = false
            builder.cancelableOnTouchOutside = true
            DialogAction.positive().let {
                it.setTitle(acceptBtnTitle ?: "")
                it.setData(parcel)
                builder.addAction(it)
            }
            DialogAction.negative().let {
                it.setTitle(rejectBtnTitle ?: "")
                it.setData(parcel)
                builder.addAction(it)
            }
            builder.show(BaseActivity.currentActivity)
        }

        @JvmStatic
        fun showSimSlotSelectionDialog(simSlots: List<SIMSlotInfo>) {
            // Sorts again, so callers that skip selectActiveSIMSlot still get comparator order.
            CollectionUtils2.sortList(simSlots, SimSlotComparator())
            val builder = WmcDialog.builder(TAG_USER_INPUT_SELECT_ACTIVE_SIM)
            builder.setTitle(R.string.dlg_slot_choice_title)
            builder.cancelable = false
            builder.cancelableOnTouchOutside = true
            // Options are added to the built dialog, which is then shown through showDialog
            // instead of builder.show.
            val dps = builder.build()
            for (simInfo in simSlots) {
                // Slot ids start at 0 but the label adds one, so slotId 0 appears as slot 1.
                val title = COMLibApp.getContext().getString(R.string.telephony_subscription_slot) + " " + (simInfo.slotId + 1)
                val carrierName = simInfo.carrierName
                val data = BundleParcel.createEmpty()
                // Each option carries its own SIMSlotInfo, so the selection handler gets the slot
                // without using list positions.
                data.putParcelable("sg.caltevia.tpg4gvoice.SIM_SLOT_INFO", simInfo)
                // The carrier name becomes a subtitle only when non-empty; otherwise the option
                // shows just the slot label.
                if (TextUtils.isEmpty(carrierName)) {
                    val optionBuilder: DialogOption.Companion.Builder = DialogOption.create()
                    optionBuilder.setTitle(title)
                    optionBuilder.setData(data)
                    dps.addOption(optionBuilder)
                } else {
                    val optionBuilder: DialogOption.Companion.Builder = DialogOption.create()
                    optionBuilder.setTitle(title)
                    optionBuilder.setSubtitle(carrierName)
                    optionBuilder.setData(data)
                    dps.addOption(optionBuilder)
                }
            }
            unnamed.showDialog(BaseActivity.currentActivity, dps)
        }
    }

    /**
     * Does nothing when no activity is current; otherwise it calls terminateWifiProvisioning on
     * that activity.
     */
    fun dismissActiveDialog() {
        BaseActivity.currentActivity?.let {
            it.terminateWifiProvisioning()
        }
    }
}
