/*
 * Provides the phone-number login screen for provisioning: the user picks a service provider and
 * types an MSISDN, which is normalised, checked and confirmed in a dialog before a primary
 * identity request is sent. UserInputController holds the shared state (providers, selected
 * provider, pending MSISDN, pending callback). This activity registers with it as a
 * ProvisioningListener only between onResume and onPause. confirmMsisdn stores the unprefixed
 * MSISDN in the dialog's positive-action data, and processDialogResult reads it back from there
 * when the user continues.
 */
package sg.caltevia.tpg4gvoice.provisioning.ui

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.databinding.DataBindingUtil
import com.dortatra.wcl.ServiceProvider
import com.calmetra.wmc.uicomponents.font.FontTextInputEditText
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.provisioning.ProvisioningRequestType
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import unnamed.BundleParcel
import unnamed.CompatUtils
import unnamed.DialogAction
import unnamed.EditorActionHandler
import unnamed.NextButtonClickListener
import unnamed.PhoneNumberChangeCallback
import unnamed.PhoneNumberTextWatcher
import unnamed.ProviderSelectionListener
import unnamed.ProvisioningHelper
import unnamed.ProvisioningListener
import unnamed.FormBinding
import unnamed.RunnableDispatcher
import unnamed.ServiceProviderAdapter
import unnamed.SoftKeyboardUtils
import unnamed.TaskRunnable
import unnamed.TextInputButtonWatcher
import unnamed.UserInputController
import unnamed.UserInputNotificationController
import unnamed.WmcDialog

open class ProvisioningLoginACSActivity : BaseActivity(), ProvisioningListener {

    lateinit var binding: FormBinding

    var phoneTextWatcher: PhoneNumberTextWatcher? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        tag = "ProvisioningLoginACSActivity"
    }

    /**
     * The OTP notification is dismissed before the dispatcher runs. runOnUiThread runs the
     * dispatcher at once when already on the main thread, and otherwise posts it there.
     */
    override fun onProvisioned(type: ProvisioningRequestType) {
        UserInputNotificationController.dismissOtpNotification()
        UserInputNotificationController.broadcastWrongOtp(this)
        runOnUiThread(RunnableDispatcher(this, type))
    }

    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.provisioning_login_acs_activity)

        // The size comes from a theme attribute resolved to a dimension in pixels, so it is
        // applied with COMPLEX_UNIT_PX to avoid scaling it a second time.
        val textSizeDefault = resources.getDimension(AttributeManager.INSTANCE.getResourceId(R.attr.font_default))
        binding.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeDefault)

        binding.input.addTextChangedListener(TextInputButtonWatcher(binding.input, binding.button))

        binding.input.setTag(R.id.text_view_autocomplete, true)
        binding.input.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.input.setOnEditorActionListener(EditorActionHandler(this))

        val serviceProviders = UserInputController.serviceProviders

        val layoutInflater = LayoutInflater.from(this)
        val adapter = ServiceProviderAdapter(layoutInflater,
                R.layout.provisioning_spinner_item, serviceProviders, true)
        binding.spinner.adapter = adapter

        val phoneNumberToSet = UserInputController.pendingMsisdn
        // Any MSISDN typed earlier is put back, and the cursor is placed after its last character.
        binding.input.setText(phoneNumberToSet)
        if (!TextUtils.isEmpty(phoneNumberToSet)) {
            binding.input.setSelection(phoneNumberToSet!!.length)
        }

        // select the given provider if not null
        val serviceProvider = UserInputController.selectedServiceProvider
        if (serviceProvider != null && serviceProviders != null) {
            // Loop through the matching country code
            var index = 0
            // Only the first provider with the same country code is selected. With no match, the
            // spinner keeps its default position.
            for (serviceProviderTmp in serviceProviders) {
                if (serviceProviderTmp.countryCode == serviceProvider.countryCode) {
                    binding.spinner.setSelection(index)
                    break
                }
                index++
            }

            serviceProvider.internationalPrefix
        }

        phoneTextWatcher = PhoneNumberTextWatcher(binding.input, "", PhoneNumberChangeCallback(this))
        binding.input.addTextChangedListener(phoneTextWatcher)

        // Phone autofill hints exist only from API 26, and they are set only when an autofill
        // service is available.
        if (CompatUtils.isSdkAtLeast(26) &&
                DeviceUtils.isAutofillServiceAvailable(baseContext)) {
            binding.input.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
            binding.input.setAutofillHints(View.AUTOFILL_HINT_PHONE)
        }

        binding.button.visibility = View.VISIBLE
        binding.button.setText(R.string.button_next)
        binding.button.setOnClickListener(NextButtonClickListener(this))
        binding.spinner.onItemSelectedListener = ProviderSelectionListener(this)

        // Set initial UI state
        setProgressVisible(View.INVISIBLE)
        setControlsEnabled(true)
    }

    /**
     * Only two events are handled here. Any other event, or a button other than negative or
     * positive on the verification dialog, falls through to the superclass.
     */
    override fun processDialogResult(event: String, buttonClicked: String, args: BundleParcel): Boolean {
        when (event) {
            "sg.caltevia.tpg4gvoice.PROVISIONING_VERIFICATION_FAIL" ->
                if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE" == buttonClicked) {
                    binding.input.postDelayed(TaskRunnable(this), 100)
                    return true
                } else if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == buttonClicked) {
                    // The number read here is the one confirmMsisdn stored, without the provider
                    // prefix.
                    val msisdn = args.getSerializable("sg.caltevia.tpg4gvoice.MSISDN") as String?

                    setProgressVisible(View.VISIBLE)
                    setControlsEnabled(false)

                    UserInputController.pendingMsisdn = msisdn
                    UserInputController.possiblePrimaryMsisdnFallback = msisdn

                    val serviceProvider = UserInputController.selectedServiceProvider
                    // The request is sent only when a provider is selected. Otherwise the screen
                    // stays in its loading state.
                    if (serviceProvider != null) {
                        UserInputController.completePrimaryIdentityRequest(msisdn!!, serviceProvider)
                    }
                    return true
                }

            "sg.caltevia.tpg4gvoice.USER_INPUT_OTP_WRONG" -> {
                SoftKeyboardUtils.showKeyboard(binding.input)
                return true
            }
        }

        return super.processDialogResult(event, buttonClicked, args)
    }

    /**
     * Returns the normalized msisdn typed by the user, updating the input field when it changed.
     *
     * @param verifyPrefix when false, the international prefix of the selected provider is prepended
     * @return the normalized msisdn
     */
    fun getFormattedNumber(verifyPrefix: Boolean): String {
        val provider: ServiceProvider? = UserInputController.selectedServiceProvider
        // The number is passed through stripLeadingZero. If the result differs from the text in
        // the field, the field is rewritten, so calling this method can change the visible input.
        val hostNumber = binding.input.text.toString()

        var finalNumber = ProvisioningHelper.stripLeadingZero(hostNumber)
        if (hostNumber != finalNumber) {
            // The phone watcher is detached during the programmatic setText, so the rewrite does
            // not trigger its formatting callback, and it is attached again afterwards.
            if (phoneTextWatcher != null) {
                binding.input.removeTextChangedListener(phoneTextWatcher)
                binding.input.setText(finalNumber)
                binding.input.setSelection(finalNumber.length)
                binding.input.addTextChangedListener(phoneTextWatcher)
            } else {
                binding.input.setText(finalNumber)
                binding.input.setSelection(finalNumber.length)
            }
        }

        // Passing false prepends the selected provider's non-empty international prefix. For
        // example, with a two-character prefix, an 8-digit number becomes 10 characters.
        if (!verifyPrefix && provider != null) {
            val prefix = provider.internationalPrefix
            if (!TextUtils.isEmpty(prefix)) {
                finalNumber = prefix + finalNumber
            }
        }

        return finalNumber
    }

    /**
     * Checks if the msisdn is valid and present a confirmation dialog to the user before proceeding.
     * @return true if the msisdn is valid and the dialog was shown, false otherwise
     */
    fun confirmMsisdn(): Boolean {
        val msisdn = getFormattedNumber(true)
        val isValid = unnamed.isValidPhoneNumber(msisdn)

        // The format check comes before the length check, so input that fails both gets the format
        // warning. Any space also counts as a format error.
        return if (!isValid || msisdn.contains(" ")) {
            ProvisioningHelper.showMsisdnWarning(this, R.string.provisioning_login_infovalid_normal_line2)
            false
        } else if (TextUtils.isEmpty(msisdn) || msisdn.length < 7) {
            ProvisioningHelper.showMsisdnWarning(this, R.string.msg_empty_number)
            false
        } else {
            // Also check for the MSISDN maximum characters
            if (getFormattedNumber(false).length > 15) {
                ProvisioningHelper.showMsisdnWarning(this, R.string.provisioning_invalid_i18n_msisdn)
                false
            } else {
                val dialogMessage = "+" + getFormattedNumber(false) + "\n\n" +
                        getString(R.string.provisioning_login_infovalid_normal_line3)

                val args = BundleParcel.createEmpty()
                args.putSerializable("sg.caltevia.tpg4gvoice.MSISDN", msisdn)

                val dialog = WmcDialog.builder("sg.caltevia.tpg4gvoice.PROVISIONING_VERIFICATION_FAIL").apply {
                    setTitle(R.string.provisioning_login_infovalid_normal_title)
                    setMessage(dialogMessage)
                    cancelable = false
                    addAction(DialogAction.negative().apply { setTitleRes(R.string.generic_cancel) })
                    addAction(DialogAction.positive().apply { setTitleRes(R.string.generic_continue); setData(args) })
                }.build()

                unnamed.showDialog(this, dialog)

                true
            }
        }
    }

    /**
     * The progress area is looked up on every call rather than taken from the binding, and the
     * call throws if the layout lacks it.
     */
    fun setProgressVisible(visibility: Int) {
        val view = findViewById<View>(R.id.progress_area)!!
        view.visibility = visibility
    }

    fun setControlsEnabled(enabled: Boolean) {
        binding.input.isEnabled = enabled
        // The button stays disabled while the input is empty, even when enabled is true. For
        // example, setControlsEnabled(true) with an empty field enables only the input and the
        // spinner.
        binding.button.isEnabled = enabled && !TextUtils.isEmpty(binding.input.text)
        binding.spinner.isEnabled = enabled
    }

    override fun onPause() {
        // The listener is removed before the superclass pause, so provisioning callbacks stop
        // reaching a screen that is not in the foreground.
        UserInputController.listeners.remove(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The listener is added again on every resume, matching its removal in onPause.
        UserInputController.addListener(this)

        // While a primary identity request is pending, make sure the views are enabled (ui not in loading mode)
        val request = UserInputController.primaryIdentityCallback
        if (request != null) {
            setProgressVisible(View.INVISIBLE)
            setControlsEnabled(true)
        }
    }
}
