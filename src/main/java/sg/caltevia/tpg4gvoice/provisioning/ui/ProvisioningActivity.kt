/*
 * Runs the two-step registration screen: the user enters a phone number (MSISDN) and confirms it
 * in a dialog, then types or receives a one-time code (OTP). One EditDialogBinding is reconfigured
 * in turn by showMsisdnLayout and showOtpLayout, and msisdnLayoutShown records which of the two is
 * on screen. ProvisioningManagerImpl status changes, UserInputController listener callbacks, new
 * intents, SMS consent results and dialog results drive the switches between layouts. Confirmed
 * numbers and codes go back through UserInputController callbacks. onResume and onPause must stay
 * paired so that the listener registrations and the SMS OTP subscription are added and removed
 * together. registeringShown and pendingMsisdn survive recreation through the saved instance
 * bundle.
 */
package sg.caltevia.tpg4gvoice.provisioning.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.TextAppearanceSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import android.view.inputmethod.EditorInfo
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.google.android.material.snackbar.Snackbar
import com.dortatra.wcl.COMLibApp
import com.calmetra.wmc.uicomponents.font.FontTextInputEditText
import java.util.regex.Pattern
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.JoynService
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.provisioning.ProvisioningManager
import sg.caltevia.tpg4gvoice.provisioning.ProvisioningRequestType
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import unnamed.BundleParcel
import unnamed.CallbackRouter2
import unnamed.ClickDispatcher2
import unnamed.ClickDispatcher4
import unnamed.ClickHandler2
import unnamed.ClickHandler3
import unnamed.CompatUtils
import unnamed.DebugLog
import unnamed.DialogAction
import unnamed.DialogResultListener
import unnamed.EditDialogBinding
import unnamed.EditorActionHandler
import unnamed.LinkSpan
import unnamed.LogHelper
import unnamed.LogUtils
import unnamed.MsisdnEditorActionListener
import unnamed.NextActionListener
import unnamed.PhoneNumberTextWatcher
import unnamed.PreferencesHelper
import unnamed.PreferencesManager
import unnamed.ProvisioningHelper
import unnamed.ProvisioningListener
import unnamed.ProvisioningManagerImpl
import unnamed.ProvisioningRunnable
import unnamed.ProvisioningHelper.ProvisioningState
import unnamed.RunnableDispatcher
import unnamed.RunnableDispatcher2
import unnamed.SimCardUtils
import unnamed.SoftKeyboardUtils
import unnamed.StateRunnable
import unnamed.StatusCallback
import unnamed.StringConcat5
import unnamed.StringConcat
import unnamed.Strings
import unnamed.SwitchRunnable3
import unnamed.TextInputButtonWatcher
import unnamed.ToStringUtils
import unnamed.UiLog
import unnamed.UiTaskRunnable2
import unnamed.UserInputController
import unnamed.UserInputNotificationController
import unnamed.ViewClickHandler2
import unnamed.WmcDialog

/**
 * Activity that handles the registration data insert in the device.
 */
open class ProvisioningActivity : BaseActivity(), StatusCallback, DialogResultListener,
    ProvisioningListener {

    /**
     * Inflated in onCreate, and every view access goes through it, so none of these methods may
     * run before onCreate.
     */
    lateinit var binding: EditDialogBinding

    var toolbar: CustomToolbar? = null

    /**
     * Built on the first setupInputViews call and then left on the entry for both layouts; the
     * null check there keeps it from being added twice.
     */
    var msisdnWatcher: TextWatcher? = null
    /**
     * Holds the PhoneNumberTextWatcher from the most recent setupInputViews call that received a
     * textListener; readMsisdn detaches it while it rewrites the entry.
     */
    var otpWatcher: TextWatcher? = null
    /**
     * The number with the UI country code prefix, as readMsisdn(true, …) returns it; it is shown
     * in the verification dialog and saved in the instance state.
     */
    var pendingMsisdn: String? = null
    /**
     * A code waiting to be placed in the entry: showOtpLayout writes it in, and status 2 clears it
     * for a new round.
     */
    var pendingOtp = ""

    /**
     * True once showMsisdnLayout has finished and false after showOtpLayout; back handling,
     * onNewIntent, onResume and the status callbacks all branch on it.
     */
    var msisdnLayoutShown = false
    /**
     * Set at the end of onNewIntent so that the onResume which follows keeps the layout
     * onNewIntent chose and only re-registers listeners and the state-4 OTP subscription.
     */
    var skipNextResume = false
    /**
     * Makes one retry request show the retry dialog only once; onNewIntent resyncs it with
     * UserInputController.msisdnRetryRequested, and both dialog buttons reset it.
     */
    var retryShown = false
    /**
     * Mirrors the progress container: setProgressVisibility writes it, onSaveInstanceState stores
     * it, and the fallback branch of onResume turns it back into visibility after recreation.
     */
    var registeringShown = false

    init {
        tag = "ProvisioningActivity"
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Must come first, because binding and every findViewById below depend on the inflated
        // layout.
        binding = DataBindingUtil.setContentView(this, R.layout.provisioning_activity)
        toolbar = findViewById(R.id.provisioning_toolbar)

        // The MSISDN layout is always built first; onResume or onNewIntent may switch to the OTP
        // layout afterwards.
        showMsisdnLayout()

        // A null bundle means a fresh start, not a recreation after a configuration change or
        // process death.
        when (bundle) {
            null -> {
                UiLog.debug(tag, "onCreate", "first time executing, dismissing popups")
                // View is cleaned so no popups are visible
                dismissVerificationFailDialog()
                registeringShown = false
                // 24: provisioning error message pending
                if ((ProvisioningManager.getInstance() as ProvisioningManagerImpl).provisioningState
                    == 24
                ) {
                    // Shows a dialog only when UserInputController holds a pending terms callback;
                    // see showProvisioningErrorMessage.
                    showProvisioningErrorMessage()
                }
            }
            else -> {
                // The restored flag reaches the progress view only in the fallback branch of
                // onResume. When no number was pending the MSISDN comes back as "" rather than
                // null, because onSaveInstanceState stores null as "".
                registeringShown = bundle.getBoolean("Show registering", false)
                pendingMsisdn = bundle.getString("BUNDLE_KEY_CURRENT_INSERTED_TEXT")
            }
        }
    }

    override fun onDestroy() {
        // Removes the tagged verification dialog and hides the progress container before the base
        // teardown.
        dismissVerificationFailDialog()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val extras = intent.extras
        // Intents without extras or without a non-empty provisioning extra return early and leave
        // skipNextResume as it was.
        if (extras == null) {
            return
        }

        val extraData = extras.getString("sg.caltevia.tpg4gvoice.intent.extra.PROVISIONING")

        if (TextUtils.isEmpty(extraData)) {
            return
        }
        UiLog.debug(
            tag,
            "onNewIntent",
            "mPreviousLayoutMsisdn=" + msisdnLayoutShown
                    + " | mRetryShown=" + retryShown
                    + " | isMSISDNRetry="
                    + UserInputController.msisdnRetryRequested
                    + " | extraData=" + extraData
        )

        // Extra values are compared ignoring case; an unmatched non-empty value goes through none
        // of the branches but still sets skipNextResume.
        when {
            extraData.equals("sg.caltevia.tpg4gvoice.intent.extra.USER_INPUT_MSISDN", ignoreCase = true) -> {

                when {
                    // The OTP layout is on screen, so return to MSISDN entry with the spinner
                    // hidden and input enabled.
                    !msisdnLayoutShown -> {
                        setProgressVisibility(View.INVISIBLE)
                        setInputEnabled(true)
                        showMsisdnLayout()
                    }
                    // Already on the MSISDN layout, with the spinner up and an MSISDN callback
                    // waiting: hide the spinner and re-enable input so the number can be retyped.
                    registeringShown && UserInputController.msisdnCallback != null -> {
                        registeringShown = false
                        setProgressVisibility(View.INVISIBLE)
                        setInputEnabled(true)
                    }
                }

                // Shows the retry dialog only once per retry request; retryShown stays true until
                // the request flag clears, which the assignment below copies across.
                if (UserInputController.msisdnRetryRequested && !retryShown) {
                    setProgressVisibility(View.INVISIBLE)
                    retryShown = true
                    showVerificationFailDialog()
                }

                retryShown = UserInputController.msisdnRetryRequested
            }
            extraData
                .equals("sg.caltevia.tpg4gvoice.intent.extra.USER_INPUT.OTP", ignoreCase = true) -> {
                val otp = intent.getStringExtra(
                    "sg.caltevia.tpg4gvoice.intent.extra.INPUT_OTP_SMS"
                )
                // A missing SMS extra becomes "", so pendingOtp is never null and the
                // setSelection(length) calls on it are valid.
                pendingOtp = when (otp) {
                    null -> ""
                    else -> otp
                }

                when {
                    // Going from the MSISDN layout to the OTP layout; showOtpLayout fills the
                    // entry from the pendingOtp set just above.
                    msisdnLayoutShown -> {
                        setProgressVisibility(View.INVISIBLE)
                        setInputEnabled(true)
                        showOtpLayout()
                    }
                    // Already on the OTP layout: a code from an SMS is filled in and sent at once,
                    // unless the user has already typed something.
                    intent.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.INPUT_OTP_SMS") -> {
                        val inputOtp = binding.editDialogEntry
                        when {
                            !TextUtils.isEmpty(inputOtp.text) ->
                                UiLog.debug(
                                    tag,
                                    "setOtpText",
                                    "Received OTP but textInput already has text. Skipping."
                                )
                            else -> {
                                inputOtp.setText(pendingOtp)
                                // The cursor is moved to the end before sendOtp reads the entry
                                // text.
                                inputOtp.setSelection(pendingOtp.length)
                                sendOtp()
                            }
                        }
                    }
                }
            }
            extraData
                .equals("sg.caltevia.tpg4gvoice.intent.extra.USER_INPUT.WRONG.OTP", ignoreCase = true) -> {
                // User inserted the wrong OTP
                UiLog.debug(
                    tag,
                    "onWrongOTPRequest",
                    "User inserted the wrong OTP"
                )
                // Shows the wrong-code notification, then hides the spinner and re-enables input
                // so the code can be corrected.
                UserInputNotificationController
                    .showOtpWrongNotification(this, this)
                setProgressVisibility(View.INVISIBLE)
                setInputEnabled(true)
            }
        }
        // Reached for every intent whose provisioning extra is non-empty, matched or not.
        skipNextResume = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Both overloads write the same two keys, so onCreate restores the same way whichever
        // overload the platform calls.
        outState.putBoolean("Show registering", registeringShown)
        outState.putString(
            "BUNDLE_KEY_CURRENT_INSERTED_TEXT",
            pendingMsisdn ?: ""
        )
        super.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(
        outState: Bundle,
        outPersistentState: PersistableBundle
    ) {
        outState.putBoolean("Show registering", registeringShown)
        outState.putString(
            "BUNDLE_KEY_CURRENT_INSERTED_TEXT",
            pendingMsisdn ?: ""
        )
        // The persistable variant stores nothing extra in outPersistentState.
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onPause() {
        // Undoes what onResume sets up: the SMS OTP subscription and the entries in the
        // ProvisioningManagerImpl and UserInputController listener lists.
        super.onPause()
        (ProvisioningManager.getInstance() as ProvisioningManagerImpl)
            .unsubscribeSmsOtpEvent(this, this)
        (ProvisioningManager.getInstance() as ProvisioningManagerImpl)
            .listeners.remove(this)
        UserInputController.listeners.remove(this)
    }

    override fun onResume() {
        super.onResume()
        val provisioningManager =
            ProvisioningManager.getInstance() as ProvisioningManagerImpl
        // The contains check keeps a second entry for this activity out of the manager's listener
        // list.
        if (!provisioningManager.listeners.contains(this)) {
            provisioningManager.listeners
                .add(this)
        }
        UserInputController.addListener(this)

        // This is the first resume after onNewIntent: keep the layout it chose. Re-subscribe to
        // OTP SMS only at state 4, since onPause dropped that subscription.
        if (skipNextResume) {
            skipNextResume = false
            if (provisioningManager.provisioningState == 4) {
                provisioningManager.subscribeSmsOtpEvent(this, this)
            }
            return
        }

        val provisioningState =
            (ProvisioningManager.getInstance() as ProvisioningManagerImpl)
                .provisioningState

        // 2: MSISDN input, 4: OTP input, 24: provisioning error message
        when {
            // MSISDN layout at state 2 with a retry requested: rebuild the layout and show the
            // retry dialog. retryShown is set first so that showVerificationFailDialog picks the
            // retry wording.
            msisdnLayoutShown &&
                    provisioningState == 2 &&
                    UserInputController.msisdnRetryRequested -> {
                retryShown = true
                showMsisdnLayout()
                showVerificationFailDialog()
            }
            // The MSISDN layout is still showing while the manager is at OTP input (4) or the
            // error message (24), so move to the OTP layout.
            msisdnLayoutShown &&
                    (provisioningState == 4
                            || provisioningState ==
                            24) -> {
                setProgressVisibility(View.INVISIBLE)
                setInputEnabled(true)
                showOtpLayout()
            }
            // The OTP layout is showing but the manager is back at MSISDN input.
            !msisdnLayoutShown
                    && provisioningState == 2 -> {
                showMsisdnLayout()
            }
            else -> {
                // Otherwise keep the current layout, refresh the country code title on the MSISDN
                // layout and restore the spinner from registeringShown, which matters after
                // recreation.
                if (msisdnLayoutShown) {
                    setUiCountryCode(countryCode)
                }
                setProgressVisibility(if (registeringShown) View.VISIBLE else View.INVISIBLE)
            }
        }

        // Resume subscription for OTP
        if (provisioningState == 4) {
            (ProvisioningManager.getInstance() as ProvisioningManagerImpl)
                .subscribeSmsOtpEvent(this, this)
        }
    }

    override fun onBackPressed() {
        // On the OTP layout, back cancels the OTP step; on the MSISDN layout the task goes to the
        // background and the activity is not finished.
        if (!msisdnLayoutShown) {
            cancelOtpProvisioning()
            return
        }
        moveTaskToBack(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the SMS user consent request
        if (requestCode == 99) {
            // Logs the result code for every consent result, cancellations included.
            LogUtils.logWithPrefix(
                "Result code=",
                resultCode,
                tag,
                "handleOnSmsOtpConsentRequestResult"
            )
            // Obtain the content of the intent sent by Google Play services to get the message
            if (resultCode == Activity.RESULT_OK) {
                // Get SMS message content
                val smsMessage = data!!.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE")
                if (TextUtils.isEmpty(smsMessage)) {
                    UiLog.warn(
                        tag,
                        "handleOnSmsOtpConsentRequestResult",
                        "Unable to obtain message from extra"
                    )
                } else {
                    // Extract the OTP code from the message content
                    val pattern = Pattern.compile(".*:\\s*([0-9]{4,})|(^(?=.*\\d)[a-zA-Z\\d]{6}$)")
                    // Stays "" when no code is found, which selects the warning branch further
                    // down.
                    var result = ""
                    // The pattern has two alternatives. Group 1 is a run of four or more digits
                    // after a colon and optional spaces, so "Code: 482913" gives "482913". Group 2
                    // is a whole message of exactly six letters or digits with at least one digit,
                    // such as "AB12CD". The matcher is created on "" and then reset onto the
                    // message.
                    val matcher = pattern.matcher("")
                    // groupCount() is 2 for this pattern, so the else branch runs only when find()
                    // fails.
                    if (matcher.reset(smsMessage).find() && matcher.groupCount() >= 2) {
                        // Only one alternative can match, so exactly one of the two groups holds
                        // the code.
                        val code = matcher.group(1) ?: matcher.group(2)
                        if (code == null) {
                            UiLog.warn(
                                "SmsOtpManager",
                                "retrieveOtpCodeFromMessage",
                                "Unable to obtain code from content"
                            )
                        } else {
                            result = code
                        }
                    } else {
                        UiLog.warn(
                            "SmsOtpManager",
                            "retrieveOtpCodeFromMessage",
                            "Unable to obtain code from content"
                        )
                    }

                    if (result.isEmpty()) {
                        UiLog.warn(
                            tag,
                            "handleOnSmsOtpConsentRequestResult",
                            "Unable to code from message"
                        )
                    } else if (UserInputController.otpCallback != null) {
                        // With an OTP callback waiting, the code goes to RunnableDispatcher on the
                        // UI thread. Otherwise it is kept in pendingOtp, which showOtpLayout later
                        // writes into the entry.
                        runOnUiThread(RunnableDispatcher(this, result))
                    } else {
                        UiLog.debug(
                            tag,
                            "handleOnOtpCodeReceived",
                            "UserInput OTPCallback not available. Saving OTP until next state=USER_INPUT_OTP"
                        )
                        pendingOtp = result
                    }
                }
            }
        }
    }

    override fun terminateActivityService() {
        UiLog.debug(tag, "terminateActivityService", "")
        // Stops JoynService and finishes; the dismiss after finish() still runs, because finish()
        // only schedules the destruction.
        stopService(Intent(this, JoynService::class.java))
        finish()
        dismissVerificationFailDialog()
    }

    override fun terminateWifiProvisioning() {
        super.terminateWifiProvisioning()
        // After the base handling, SwitchRunnable3 is posted only while the activity is still
        // alive.
        runOnUiIfAlive()
    }

    override fun onStatusChanged(@ProvisioningState status: Int) {
        // Statuses -4 to 25 other than 2, 4, 5 and 24 go to runOnUiIfAlive, and 2, 4 and 24 have
        // their own branches. Status 5, and any value outside -4..25, reaches the else branch and
        // is logged as unsupported.
        when (status) {
            -4, -3, -2, -1, 0, 1, 3, in 6..23, 25 -> {
                runOnUiIfAlive()
            }
            // MSISDN input
            2 -> {
                // A new MSISDN round discards any code saved during an earlier round.
                pendingOtp = ""

                if (!msisdnLayoutShown) {
                    runOnUiThread(StateRunnable(this, 1))
                }

                runOnUiThread(RunnableDispatcher2(this))
                // Copied when the notification arrives, so showVerificationFailDialog later sees
                // the retry state of this round.
                retryShown = UserInputController.msisdnRetryRequested
            }
            // OTP input
            4 -> {

                // For state 4, only the MSISDN layout posts ProvisioningRunnable(this, 2); on the
                // OTP layout nothing happens.
                if (!msisdnLayoutShown) {
                    return
                }
                runOnUiThread(ProvisioningRunnable(this, 2))
            }
            // Provisioning error message
            24 -> {
                // Called directly, without runOnUiThread, unlike the other branches.
                showProvisioningErrorMessage()
            }
            else -> {
                UiLog.logAssertException(
                    (IllegalArgumentException("Unsupported ProvisioningState value: $status"))
                )
            }
        }
    }

    override fun onProvisioned(requestType: ProvisioningRequestType) {
        // The OTP notification is cleared and broadcastWrongOtp is called for every request type
        // before the ordinal switch.
        UserInputNotificationController.dismissOtpNotification()
        UserInputNotificationController
            .broadcastWrongOtp(this)

        // Only ordinals 1, 5, 6 and 10 post UI work; ordinal 1 acts only on the MSISDN layout,
        // ordinal 5 only on the OTP layout.
        when (requestType.ordinal) {
            1 -> {
                if (!msisdnLayoutShown) {
                    return
                }
                runOnUiThread(RunnableDispatcher2(this))
                retryShown = UserInputController.msisdnRetryRequested
            }
            5 -> {
                if (msisdnLayoutShown) {
                    return
                }
                runOnUiThread(ProvisioningRunnable(this, 0))
            }
            6 ->
                runOnUiThread(UiTaskRunnable2(this))
            10 ->
                runOnUiThread(StateRunnable(this, 0))
        }
    }

    override fun processDialogResult(tag: String, action: String, arg: BundleParcel): Boolean {
        // Returns true for each handled tag and action pair; unknown tags, and actions on the two
        // known dialogs that no branch handles, go to the superclass.
        when (tag) {
            "sg.caltevia.tpg4gvoice.PROVISIONING_VERIFICATION_FAIL" -> {
                when (action) {
                    "com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE" -> {
                        retryShown = false
                        // Posts the same ProvisioningRunnable(this, 1) that setupInputViews posts,
                        // after 100 ms on the entry view.
                        binding.editDialogEntry.postDelayed(ProvisioningRunnable(this, 1), 100)
                        return true
                    }
                    "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" -> {
                        retryShown = false
                        // Input is locked and the OTP SMS subscription started before the MSISDN
                        // request is completed below.
                        setInputEnabled(false)
                        (ProvisioningManager.getInstance() as ProvisioningManagerImpl).subscribeSmsOtpEvent(this, this)
                        // pendingMsisdn and the fallback get the number with the country code;
                        // UserInputController.pendingMsisdn gets the national part, which
                        // showMsisdnLayout puts back in the entry on a retry.
                        pendingMsisdn = readMsisdn(true, false)
                        val msisdn = readMsisdn(true, false)
                        UserInputController.pendingMsisdn = readMsisdn(false, false)
                        UserInputController.possiblePrimaryMsisdnFallback = msisdn
                        // The number sent here includes the country code, unlike the national
                        // part kept as the pending MSISDN.
                        UserInputController.completeMsisdnRequest(true, msisdn)
                        setProgressVisibility(View.VISIBLE)

                        // The first readMsisdn call has already rewritten the entry, so this read
                        // returns the same string as msisdn.
                        val username = readMsisdn(true, false)
                        PreferencesHelper.savePreference(
                            PreferencesManager.getUserInstance(true),
                            "login_username",
                            username,
                            "login_username",
                            username
                        )

                        // After the username is saved, login_password is set to null and listeners
                        // are told about that key.
                        val userPrefs = PreferencesManager.getUserInstance(true)
                        val editor = userPrefs.editor
                        editor.putString("login_password", null)
                        editor.apply()
                        userPrefs.notifyListeners("login_password", null)
                        return true
                    }
                }
            }

            "sg.caltevia.tpg4gvoice.USER_INPUT_PROVISIONING_ERROR_MESSAGE" -> {
                when (action) {
                    "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" -> {
                        // POSITIVE and CANCEL both accept the terms; only NEGATIVE rejects them.
                        UserInputController.acceptTerms()
                        return true
                    }
                    "com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE" -> {
                        UserInputController.rejectTerms()
                        return true
                    }
                    "com.calmetra.wmc.dialogs.WMCDialog.CANCEL" -> {
                        UserInputController.acceptTerms()
                        return true
                    }
                }
            }

            "sg.caltevia.tpg4gvoice.USER_INPUT_OTP_WRONG" -> {
                // Any action on the wrong-code dialog reopens the keyboard on the entry and counts
                // as handled.
                val textInput = binding.editDialogEntry
                SoftKeyboardUtils.showKeyboard(textInput)
                return true
            }
        }
        return super.processDialogResult(tag, action, arg)
    }

    /**
     * Shows the MSISDN input layout.
     */
    fun showMsisdnLayout() {
        // Logo visibility comes from a boolean theme attribute resolved by AttributeManager.
        if (AttributeManager.INSTANCE.getBoolean(2130970570)) {
            binding.editDialogLogo.visibility = View.VISIBLE
        } else {
            binding.editDialogLogo.visibility = View.GONE
        }

        binding.editDialogEntry.setHint(R.string.msisdn_sim_tip)

        // Stores false under this tag key here and true in showOtpLayout, marking which layout the
        // entry serves.
        binding.editDialogEntry.setTag(2131362959, false)
        // Reset on every call, because showOtpLayout changes the entry to masked text.
        binding.editDialogEntry.inputType = InputType.TYPE_CLASS_PHONE
        // Turns autofill back on with the phone hint; showOtpLayout turns it off.
        setAutofillDisabled(false)
        binding.editDialogDescription.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(AttributeManager.INSTANCE.getResourceId(R.attr.provisioning_msisdn_hint_text_address_size))
        )
        binding.editDialogDescription.setTextColor(
            ContextCompat.getColor(
                this,
                AttributeManager.INSTANCE.getResourceId(R.attr.provisioning_msisdn_address_text_color)
            )
        )
        // The layout params are taken, their top margin changed and then reassigned so the new
        // margin takes effect.
        val description: ViewGroup.MarginLayoutParams =
            binding.editDialogDescription.layoutParams as ViewGroup.MarginLayoutParams
        description.topMargin =
            resources.getDimensionPixelSize(
                AttributeManager.INSTANCE.getResourceId(R.attr.provisioning_msisdn_description_large_height)
            )
        binding.editDialogDescription.layoutParams = description

        // A number pending in UserInputController takes priority over the SIM number read below.
        val mSisdn = when {
            TextUtils.isEmpty(UserInputController.pendingMsisdn) -> ""
            else -> UserInputController.pendingMsisdn!!
        }

        // On a retry the entry is written even when the number is empty, which also skips the SIM
        // lookup below, so the user retypes the number.
        if (!TextUtils.isEmpty(mSisdn) || UserInputController.msisdnRetryRequested) {
            binding.editDialogEntry.setText(mSisdn)

            when {
                !TextUtils.isEmpty(mSisdn) -> {
                    binding.editDialogEntry.setSelection(mSisdn.length)
                }
            }

        } else {
            binding.editDialogEntry.setText("")
        }

        binding.editDialogEntry
            .setImeOptions(EditorInfo.IME_ACTION_DONE)
        // The IME Done action is handled by MsisdnEditorActionListener.
        binding.editDialogEntry.setOnEditorActionListener(
            MsisdnEditorActionListener(this)
        )

        // Passes the country code "65" for the title, ClickDispatcher4 for the add button,
        // ClickHandler2 for the submit button (shown only under the calls policy) and
        // CallbackRouter2 as the listener of the new PhoneNumberTextWatcher.
        setupInputViews(
            getString(AttributeManager.INSTANCE.getResourceId(R.attr.provisioning_msisdn_description_title)),
            countryCode,
            ClickDispatcher4(this),
            ClickHandler2(this),
            CallbackRouter2(this)
        )

        // The SIM is read only when nothing is pending and no retry was requested.
        if (TextUtils.isEmpty(mSisdn) && !UserInputController.msisdnRetryRequested) {
            var mSisdnFromSim: String

            // If COMLib is not initialized the SIM number counts as empty, and the entry keeps the
            // "" written above.
            if (!(ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
                UiLog.warn(tag, "getMSISDNFromSIM", "COMLib not ready yet")
                mSisdnFromSim = ""
            } else {
                val activeSlotInfo = SimCardUtils.getActiveSlotInfo()
                // Resolves the number of the active slot; an empty result is logged together with
                // the slot description.
                mSisdnFromSim = SimCardUtils.resolveMsisdn(activeSlotInfo)

                if (mSisdnFromSim.isEmpty()) {
                    UiLog.debug(tag, "getMSISDNFromSIM", "No msisdn available for active sim. activeSlot="
                                + ToStringUtils.describeSimSlotInfo(activeSlotInfo))
                } else {
                    // Remove country code from SIM.
                    val internationalPrefix = countryCode

                    // Removing country code
                    var numberWithoutPrefix = ProvisioningHelper.normalizeNumber(mSisdnFromSim,
                                                                                 internationalPrefix)

                    // If the number without prefix equals the initial MSISDN, try an
                    // alternative method
                    if (numberWithoutPrefix == mSisdnFromSim) {
                        // If normalizing with "65" returned the number unchanged, the country code
                        // of the domain profile from COMLibApp.uri() is tried instead.
                        val domainProfileCountryCode = COMLibApp.uri().countryCode
                        numberWithoutPrefix =
                                ProvisioningHelper.normalizeNumber(mSisdnFromSim, domainProfileCountryCode)
                    }

                    LogHelper.appendAndLog(
                        StringBuilder("Returning msisdn without country code. activeSlot=")
                            .append(ToStringUtils.describeSimSlotInfo(activeSlotInfo))
                            .append(", countryCode=").append(internationalPrefix)
                            .append(", msisdn=").append(mSisdnFromSim),
                        ", transformedMsisdn=",
                        numberWithoutPrefix,
                        tag, "getMSISDNFromSIM"
                    )

                    mSisdnFromSim = numberWithoutPrefix
                }
            }

            // The entry is overwritten only when the SIM gave a number.
            if (!TextUtils.isEmpty(mSisdnFromSim)) {
                binding.editDialogEntry.setText(mSisdnFromSim)
                binding.editDialogEntry.setSelection(mSisdnFromSim.length)
            }
        }

        binding.editDialogDescription.visibility = View.VISIBLE
        binding.editDialogTextTwo.visibility = View.GONE

        toolbar?.setTitle(getString(R.string.registration_not_complete_msisdn))
        // Set last, so the layout counts as shown only once it is fully configured.
        msisdnLayoutShown = true
    }

    /**
     * Shows the OTP input layout.
     */
    fun showOtpLayout() {
        binding.editDialogLogo.visibility = View.GONE

        // A null country code makes setUiCountryCode hide the title, and a null textListener means
        // the old PhoneNumberTextWatcher is removed and none is added. The submit button is
        // offered only on a primary device, and then only under the calls policy.
        setupInputViews(
            getString(AttributeManager.INSTANCE.getResourceId(R.attr.provisioning_otp_description_title)),
            null,
            ClickDispatcher2(this),
            if (DeviceUtils.isPrimaryDevice())
                ViewClickHandler2(this)
            else
                null,
            null
        )

        // The password variation masks the code and replaces the phone input type set by the
        // MSISDN layout.
        binding.editDialogEntry.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.editDialogEntry.setHint(R.string.registration_manual_code_verification)
        binding.editDialogEntry.setTag(2131362959, true)
        setAutofillDisabled(true)
        binding.editDialogEntry.requestFocus()
        // Limit OTP input to 50 characters
        binding.editDialogEntry.filters = arrayOf(InputFilter.LengthFilter(50))
        binding.editDialogEntry.setImeOptions(
            EditorInfo.IME_ACTION_DONE
        )
        binding.editDialogEntry.setOnEditorActionListener(
            EditorActionHandler(this)
        )
        // Writes a code saved from SMS consent or an intent; with "" the entry, which still held
        // the MSISDN, is emptied.
        binding.editDialogEntry.setText(pendingOtp)
        binding.editDialogEntry.setSelection(pendingOtp.length)
        binding.editDialogDescription.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(AttributeManager.INSTANCE.getResourceId(R.attr.provisioning_otp_hint_text_address_size))
        )
        binding.editDialogDescription.setTextColor(
            ContextCompat.getColor(
                this,
                AttributeManager.INSTANCE.getResourceId(R.attr.provisioning_otp_address_text_color)
            )
        )
        val description: ViewGroup.MarginLayoutParams =
            binding.editDialogDescription.layoutParams as ViewGroup.MarginLayoutParams
        description.topMargin =
            resources.getDimensionPixelSize(AttributeManager.INSTANCE.getResourceId(R.attr.provisioning_otp_description_marginTop))
        binding.editDialogDescription.layoutParams = description

        binding.editDialogDescription.setText(R.string.insert_manual_oth)
        binding.editDialogDescription.visibility = View.VISIBLE
        binding.editDialogTextTwo.visibility = View.VISIBLE

        // Builds the error text, a space and then the link text, and applies the LinkSpan and the
        // appearance to the link text only. With a 20-character first half and a 12-character
        // link, the span covers indices 21 to 33, end exclusive. indexOf takes the first
        // occurrence of the link text.
        val firstHalf: String = getString(R.string.error_otp_not_sms)
        val lastHalf: String = getString(R.string.change_phone_number)
        val otpNotSmsStr: String = Strings.concat(firstHalf, " ", lastHalf)
        val changePhoneNumberStart = otpNotSmsStr.indexOf(lastHalf)
        val changePhoneNumberEnd = changePhoneNumberStart + lastHalf.length
        val otpText = SpannableString(otpNotSmsStr)
        otpText.setSpan(
            LinkSpan(this),
            changePhoneNumberStart,
            changePhoneNumberEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        otpText.setSpan(
            TextAppearanceSpan(
                this,
                AttributeManager.INSTANCE.getResourceId(R.attr.provisioning_otp_link_text_appearance)
            ),
            changePhoneNumberStart,
            changePhoneNumberEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.editDialogTextTwo.text = otpText
        // The LinkMovementMethod is needed for taps to reach the LinkSpan.
        binding.editDialogTextTwo
            .movementMethod = LinkMovementMethod.getInstance()

        if (toolbar != null) {
            // On the OTP layout the toolbar back icon is set to 0 and navigation clicks go to
            // ClickHandler3.
            toolbar!!.setBackActionIcon(0)
            toolbar!!.setNavigationOnClickListener(ClickHandler3(this))
        }

        msisdnLayoutShown = false
    }

    /**
     * Country code used for the MSISDN input.
     */
    val countryCode: String
        get() = 65.toString()

    /**
     * Reads the inputted msisdn directly from UI TextInput.
     */
    fun readMsisdn(
        returnWithCountryCode: Boolean,
        isOtpRequest: Boolean
    ): String {
        // Uses whatever text the title holds, whether it is visible or not; setUiCountryCode
        // writes the prefix plus the country code there.
        val uiCountryCode = when {
            !TextUtils.isEmpty(binding.editDialogTitle.text) ->
                binding.editDialogTitle.text.toString()
            else -> ""
        }

        var currentInsertedText =
            binding.editDialogEntry.text.toString()
        // When stripping changes the text, the entry is rewritten, so the field and the returned
        // value match; calling this method therefore changes the UI.
        val sTextNoPrefix = ProvisioningHelper.stripLeadingZero(currentInsertedText)

        if (currentInsertedText != sTextNoPrefix) {
            val watcher = otpWatcher
            if (watcher != null) {
                // The watcher is removed before setText and added back afterwards, so it does not
                // react to the programmatic rewrite.
                binding.editDialogEntry.removeTextChangedListener(watcher)
                binding.editDialogEntry.setText(sTextNoPrefix)
                binding.editDialogEntry.setSelection(sTextNoPrefix.length)
                binding.editDialogEntry.addTextChangedListener(otpWatcher)
            } else {
                binding.editDialogEntry.setText(sTextNoPrefix)
                binding.editDialogEntry.setSelection(sTextNoPrefix.length)
            }
        }
        currentInsertedText = sTextNoPrefix

        // The prefix is added only when requested and when the title has text; otherwise the
        // national part is returned.
        return when {
            returnWithCountryCode && !TextUtils.isEmpty(uiCountryCode) ->
                StringConcat5.concat(uiCountryCode, currentInsertedText)
            else ->
                currentInsertedText
        }
    }

    /**
     * Validates the inserted msisdn and asks the user to confirm it when valid.
     *
     * @return whether the msisdn is valid
     */
    fun validateMsisdn(): Boolean {
        var isValid = false
        // The national read runs first and may rewrite the entry; the second read then sees the
        // rewritten text.
        val msisdnWithOutCountryCode = readMsisdn(false, false)
        val msisdn = readMsisdn(true, false)
        pendingMsisdn = msisdn
        // The national part is what showMsisdnLayout later puts back in the entry.
        UserInputController.pendingMsisdn =
            msisdnWithOutCountryCode
        UserInputController.possiblePrimaryMsisdnFallback =
            msisdnWithOutCountryCode
        val uiCountryCode = when {
            !TextUtils.isEmpty(binding.editDialogTitle.text) ->
                binding.editDialogTitle.text.toString()
            else -> ""
        }

        val MSISDN_STATUS_INVALID_FORMAT = 0
        val MSISDN_STATUS_INVALID_TOO_SHORT = 1
        val MSISDN_STATUS_INVALID_NUMBER = 2
        val MSISDN_STATUS_VALID = 3

        // Checks in order. A national part under 7 characters is too short, so "123456" fails.
        // Otherwise the full number must pass isValidPhoneNumber and contain no space, or it
        // counts as an invalid format.
        val validation = when {
            msisdnWithOutCountryCode.length < 7 ->
                MSISDN_STATUS_INVALID_TOO_SHORT
            unnamed.isValidPhoneNumber(msisdn)
                    && !msisdn.contains(" ") ->
                MSISDN_STATUS_VALID
            else ->
                MSISDN_STATUS_INVALID_FORMAT
        }

        UiLog.debug(
            tag,
            "validateMsisdn",
            StringBuilder("countryCode=")
                .append(uiCountryCode)
                .append(", msisdn=")
                .append(msisdn)
                .append(", msisdnWithoutCountryCode=")
                .append(msisdnWithOutCountryCode)
                .append(", validity=").append(validation)
                .toString()
        )

        when (validation) {
            MSISDN_STATUS_INVALID_FORMAT -> {
                ProvisioningHelper
                    .showMsisdnWarning(
                        this,
                        2131887002
                    )
            }
            MSISDN_STATUS_INVALID_TOO_SHORT -> {
                ProvisioningHelper
                    .showMsisdnWarning(
                        this,
                        R.string.msisdn_invalid_length_title
                    )
            }
            MSISDN_STATUS_INVALID_NUMBER -> {
                ProvisioningHelper
                    .showMsisdnWarning(
                        this,
                        2131887003
                    )
            }
            MSISDN_STATUS_VALID ->
                isValid = true
            else ->
                UiLog.logAssertException(
                    RuntimeException("Invalid validity=$validation")
                )
        }
        DebugLog.debugWithFlag(
            StringBuilder("msisdnWithoutCountryCode=")
                .append(msisdnWithOutCountryCode)
                .append(", msisdn=").append(msisdn)
                .append(", isValid="),
            isValid,
            tag, "onMsisdnClickAction"
        )
        // A valid number opens the PROVISIONING_VERIFICATION_FAIL dialog; its POSITIVE button,
        // handled in processDialogResult, sends the number on.
        if (isValid) {
            showVerificationFailDialog()
        }
        return isValid
    }

    /**
     * Starts OTP request by completing UserInputController OTP callback and showing loading
     * message
     */
    fun sendOtp(): Boolean {
        val otpCallback = UserInputController.otpCallback
        return when {
            // Without a callback nothing is sent, the UI is left alone and false is returned.
            otpCallback == null -> {
                UiLog.debug(
                    tag,
                    "sendOTP",
                    "OTP Callback is null!"
                )
                false
            }
            else -> {
                val otp =
                    binding.editDialogEntry.text.toString()
                when {
                    // An empty entry shows a short snackbar and returns false with input still
                    // enabled.
                    TextUtils.isEmpty(otp) -> {
                        Snackbar.make(findViewById<View>(android.R.id.content)!!, R.string.otp_insert_code, Snackbar.LENGTH_SHORT)
                            .show()
                        false
                    }
                    else -> {
                        setInputEnabled(false)
                        otpCallback.doOTPCallback(true, otp)
                        // The callback is cleared after use, so a second call returns false
                        // instead of completing it twice.
                        UserInputController.otpCallback = null
                        UserInputController.otpRequestType = 0
                        (ProvisioningManager.getInstance() as ProvisioningManagerImpl)
                            .unsubscribeSmsOtpEvent(
                                this,
                                this
                            )
                        setProgressVisibility(View.VISIBLE)
                        true
                    }
                }
            }
        }
    }

    /**
     * Sets the country code UI
     *
     * @param countryCode the country code digits
     */
    fun setUiCountryCode(countryCode: String?) {
        when {
            // A null or empty code hides the title but leaves its old text, which readMsisdn still
            // reads.
            TextUtils.isEmpty(countryCode) -> {
                binding.editDialogTitle.visibility = View.GONE
                return
            }
        }

        // With "65", the title becomes internationalPrefixes[0] followed by "65", and readMsisdn
        // later puts this whole text in front of the number.
        val countryCodeText = ProvisioningHelper.internationalPrefixes[0] + countryCode
        UiLog.debug(
            tag,
            "setUiCountryCode",
            StringConcat.concat(
                "countryCode=",
                countryCode,
                ", countryCodeText=",
                countryCodeText
            )
        )

        binding.editDialogTitle.text = countryCodeText
        binding.editDialogTitle.visibility = View.VISIBLE
        binding.editDialogEntry
    }

    fun runOnUiIfAlive() {

        // Posts SwitchRunnable3 only when CompatUtils.isActivityAlive reports the activity alive;
        // otherwise it does nothing.
        if (!CompatUtils.isActivityAlive(this)) {
            return
        }
        runOnUiThread(SwitchRunnable3(this))
    }

    /**
     * Method that sets configuration for input views
     *
     * @param hint         the description text shown above the input
     * @param xCounty      the pre-selected country code
     * @param xNextDispatcher the view action click listener
     */
    fun setupInputViews(
        hint: String,
        xCounty: String?,
        xNextDispatcher: View.OnClickListener?,
        buttonListener: View.OnClickListener?,
        textListener: NextActionListener?
    ) {
        binding.editDialogDescription.text =
            if (TextUtils.isEmpty(hint)) "" else hint
        // INVISIBLE is kept once set; otherwise the description is hidden with GONE only when the
        // hint is empty.
        binding.editDialogDescription.visibility =
            if (binding.editDialogDescription.visibility == View.INVISIBLE)
                View.INVISIBLE
            else if (TextUtils.isEmpty(hint)) View.GONE
            else View.VISIBLE

        setUiCountryCode(xCounty)

        // The add button listener is replaced on every call, and a null listener clears it.
        binding.editDialogAdd.setOnClickListener(
            xNextDispatcher
        )

        when {
            // The submit button is shown only when a listener is given and the calls policy is on;
            // otherwise it is cleared and set INVISIBLE, so it keeps its space.
            buttonListener != null && ProvisioningHelper.isCallsPolicyEnabled() -> {
                binding.editDialogMsisdnNext.text =
                    getString(R.string.button_submit)
                binding.editDialogMsisdnNext.setOnClickListener(buttonListener)
                binding.editDialogMsisdnNext.visibility = View.VISIBLE
            }
            else -> {
                binding.editDialogMsisdnNext.text = ""
                binding.editDialogMsisdnNext.setOnClickListener(null)
                binding.editDialogMsisdnNext.visibility = View.INVISIBLE
            }
        }

        if (msisdnWatcher == null) {
            msisdnWatcher = TextInputButtonWatcher(
                binding.editDialogEntry,
                binding.editDialogAdd
            )
            binding.editDialogEntry.addTextChangedListener(
                msisdnWatcher
            )
        }

        // The previous PhoneNumberTextWatcher is always detached; a new one is attached only when
        // textListener is non-null.
        if (otpWatcher != null) {
            binding.editDialogEntry.removeTextChangedListener(
                otpWatcher
            )
        }

        if (textListener != null) {
            otpWatcher = PhoneNumberTextWatcher(
                binding.editDialogEntry,
                xCounty,
                textListener
            )
            binding.editDialogEntry.addTextChangedListener(
                otpWatcher
            )
        }
        // Every layout setup posts ProvisioningRunnable(this, 1) to run 100 ms later on the entry
        // view.
        binding.editDialogEntry
            .postDelayed(ProvisioningRunnable(this, 1), 100)
    }

    fun setProgressVisibility(visibility: Int) {
        // Any value other than VISIBLE, GONE included, counts as not registering.
        registeringShown = visibility == View.VISIBLE
        findViewById<View>(R.id.edit_dialog_progress_container)!!.visibility = visibility
    }

    fun setInputEnabled(enabled: Boolean) {
        binding.editDialogEntry.isEnabled = enabled
        // The add button needs both enabled and non-empty text; for example, enabling input with
        // an empty entry leaves it disabled. The submit button follows enabled directly.
        binding.editDialogAdd.isEnabled =
            (enabled && !TextUtils.isEmpty(binding.editDialogEntry.text))
        binding.editDialogMsisdnNext.isEnabled = enabled
        binding.editDialogEntry.isFocusable = enabled
        binding.editDialogEntry.isFocusableInTouchMode = enabled
    }

    fun showProvisioningErrorMessage() {
        // Shows nothing without a pending terms callback; the buttons depend on its flags and may
        // be absent, and the dialog cannot be cancelled, so results arrive through
        // processDialogResult.
        val title = UserInputController.pendingTermsCallback ?: return

        val dialogBuilder =
            WmcDialog.builder("sg.caltevia.tpg4gvoice.USER_INPUT_PROVISIONING_ERROR_MESSAGE")

        dialogBuilder.setTitle(title.title)
        dialogBuilder.setMessage(title.message)
        dialogBuilder.cancelable = false

        val dialog = dialogBuilder.build()

        if (title.hasAcceptBtn) {
            val accept = DialogAction.positive()
            accept.setTitleRes(R.string.button_accept)
            dialog.addAction(accept)
        }

        if (title.hasRejectBtn) {
            val reject = DialogAction.negative()
            reject.setTitleRes(R.string.button_reject)
            dialog.addAction(reject)
        }

        unnamed.showDialog(this, dialog)
    }

    @UiThread
    fun showVerificationFailDialog() {
        // Closes any earlier copy first, and that call also hides the progress container.
        dismissVerificationFailDialog()

        val dialogTitle: String
        val dialogDescription: String

        // The retry wording needs both the request flag and retryShown; otherwise the number is
        // shown above the not-known description.
        if (UserInputController.msisdnRetryRequested && retryShown) {
            dialogTitle = getString(R.string.dialog_retry_msisdn_title)
            dialogDescription =
                getString(R.string.dialog_retry_msisdn_description, pendingMsisdn)
        } else {
            dialogTitle = getString(R.string.error_msisdn_not_known_title)
            dialogDescription = pendingMsisdn + "\n\n" +
                getString(R.string.error_msisdn_not_known_description)
        }

        val dialogBuilder =
            WmcDialog.builder("sg.caltevia.tpg4gvoice.PROVISIONING_VERIFICATION_FAIL")
        dialogBuilder.setTitle(dialogTitle)
        dialogBuilder.setMessage(dialogDescription)
        dialogBuilder.cancelable = false

        val noAction = DialogAction.negative()
        noAction.setTitleRes(R.string.button_no)
        dialogBuilder.addAction(noAction)

        val yesAction = DialogAction.positive()
        // The yes label depends only on the request flag, so a retry with retryShown false shows
        // the not-known text with the retry yes label.
        val yesMessage = if (UserInputController.msisdnRetryRequested) {
            R.string.dialog_retry_msisdn_yes
        } else {
            R.string.yes_uppercase
        }
        yesAction.setTitle(getString(yesMessage))
        dialogBuilder.addAction(yesAction)

        unnamed.showDialog(this, dialogBuilder.build())
    }

    /** Method that cancels current OTP provisioning state */
    fun cancelOtpProvisioning() {
        UiLog.debug(
            tag,
            "cancelOtpProvisioning",
            ""
        )
        // Completes the OTP request with true and no code, then drops the SMS OTP subscription.
        UserInputController.completeOtpRequest(true)
        (ProvisioningManager.getInstance() as ProvisioningManagerImpl)
            .unsubscribeSmsOtpEvent(
                this,
                this
            )
    }

    fun dismissVerificationFailDialog() {
        // Hiding the progress here also sets registeringShown to false.
        setProgressVisibility(View.INVISIBLE)
        unnamed.dismissDialogs(this, "sg.caltevia.tpg4gvoice.PROVISIONING_VERIFICATION_FAIL")
    }

    @UiThread
    fun setAutofillDisabled(disabled: Boolean) {
        // Does nothing below API 26 or when no autofill service is available.
        if (!CompatUtils.isSdkAtLeast(Build.VERSION_CODES.O)) return
        if (!DeviceUtils.isAutofillServiceAvailable(this)) return

        if (disabled) {
            binding.editDialogEntry
                .setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO)
            binding.editDialogEntry.setAutofillHints(null)
            // Turning autofill off also clears the hints and cancels the current autofill session.
            getSystemService(AutofillManager::class.java)?.cancel()

        } else {
            binding.editDialogEntry
                .setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES)
            // Turning autofill on marks the entry important and hints a phone number.
            binding.editDialogEntry.setAutofillHints(View.AUTOFILL_HINT_PHONE)
        }
    }

    override fun shouldCheckProvisioning(): Boolean {
        return false
    }

    companion object {
        const val STATE_NONE = 0
    }
}
