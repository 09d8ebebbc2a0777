/*
 * Watches a phone number field, rewriting pasted or prefixed numbers and capping the digit count.
 * It fires the next action once a long enough valid number is in place. onTextChanged only
 * computes pendingNumber, and afterTextChanged applies it. The listener is detached while the
 * field is rewritten, and pendingNumber is cleared afterwards. The country code is kept as a
 * non-null string in which "" means none.
 */
package unnamed

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import androidx.annotation.VisibleForTesting
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.calmetra.wmc.uicomponents.font.FontTextInputEditText
import sg.caltevia.tpg4gvoice.calls.CountryCodeResolver
import java.lang.ref.WeakReference

/**
 * For country code, always use the [getCountryCode] public method instead of using the private
 * variable; it returns either an empty string or the specified country code.
 */
class PhoneNumberTextWatcher(
    etNumber: FontTextInputEditText,
    countryCode: String?,
    listener: NextActionListener
) : TextWatcher {
    /**
     * Held weakly so the field is not kept alive; once it is collected, afterTextChanged does
     * nothing.
     */
    private val editTextRef = WeakReference(etNumber)
    private lateinit var myCountryCode: String

    private var nextActionListener: NextActionListener

    /**
     * The hand-off from onTextChanged to afterTextChanged; "" means no rewrite is pending.
     */
    private var pendingNumber = ""

    @VisibleForTesting
    fun extractPlusPrefix(stringBuilder: StringBuilder): String {
        val plus = "+"
        if (stringBuilder.isNotEmpty()) {
            if (stringBuilder.substring(0, 1) == plus) {
                stringBuilder.deleteCharAt(0)
                return plus
            } else if (stringBuilder.length >= 2 && stringBuilder.substring(0, 2) == "00") {
                stringBuilder.delete(0, 2)
                return plus
            }
        }

        return ""
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * When more than two characters arrive at once, removes the country code of the number's region
     * if it is ours and normalizes the result. When nothing was added, removes a leading
     * international prefix together with our country code.
     */
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        when {
            // More than two characters inserted in one edit, as in a paste.
            count > 2 -> {
                val enteredNumber = sequence.toString()
                val uriStr = UriUtils3.makePhoneNumberUri(enteredNumber)
                var countryCodeInt = 0
                if (uriStr != null) {
                    val countryCodeStr = CountryCodeResolver.INSTANCE.resolveCountryCode(uriStr)
                    if (!TextUtils.isEmpty(countryCodeStr)) {
                        countryCodeInt = PhoneNumberUtil.getInstance()
                            .getCountryCodeForRegion(countryCodeStr)
                    }
                    // When no region resolves, the whole input is only normalized.
                    if (countryCodeInt == 0) {
                        pendingNumber = unnamed.normalizePhoneNumber(enteredNumber)!!
                    } else {
                        val strBuilder = StringBuilder(uriStr.toCleanString())
                        extractPlusPrefix(strBuilder)
                        val countryCodeIntStr = countryCodeInt.toString()
                        val countryCodeIntPos = strBuilder.indexOf(countryCodeIntStr)
                        // The code is removed only when it equals ours, and indexOf finds its
                        // first occurrence anywhere. With ours "65", "+6591234567" becomes
                        // "6591234567" and then "91234567". A different code leaves pendingNumber
                        // unchanged.
                        if (countryCodeIntPos >= 0 && getCountryCode() == countryCodeIntStr) {
                            strBuilder.delete(
                                countryCodeIntPos,
                                countryCodeIntPos + countryCodeIntStr.length
                            )
                            val finalNormalizedNumber =
                                unnamed.normalizePhoneNumber(strBuilder.toString())!!
                            pendingNumber = finalNormalizedNumber
                        }
                    }
                }
            }
            // Covers edits that added nothing, once the text is at least as long as our country
            // code.
            count <= 0 && !sequence.isNullOrEmpty() && sequence.length >= getCountryCode().length -> {
                val countryCode = getCountryCode()
                val strBuilder = StringBuilder(sequence.toString())
                val plusFound = extractPlusPrefix(strBuilder)
                val plusWithCc = plusFound + countryCode
                pendingNumber = if (plusFound.isNotEmpty()
                    && strBuilder.contains(getCountryCode(), true)
                ) {
                    // plusWithCc.length - 1 equals the country code length when "+" was found.
                    // With ours "65", "+6591234567" gives the builder "6591234567", deletes 2
                    // characters and leaves "91234567". Without a prefix or a matching code, the
                    // pending number becomes "".
                    val deletesAllUntil = plusWithCc.length - 1
                    strBuilder.delete(0, deletesAllUntil)
                    strBuilder.toString()
                } else ""
            }
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        val sequence = editable.toString()
        val editText = editTextRef.get()
        if (editText != null) {
            if (sequence.isNotEmpty()) {
                val countryCode = getCountryCode()
                // 15 digits in total, minus the country code digits; "+65" leaves 13.
                var maxLength = 15
                if (countryCode.isNotEmpty()) {
                    val cleanedCountryCode = countryCode.replace("+", "")
                    maxLength -= cleanedCountryCode.length
                }
                val filterArray = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
                editTextRef.get()?.filters = filterArray
            } else {
                editText.filters = arrayOf()
            }

            if (!TextUtils.isEmpty(pendingNumber)) {
                // Detached so setText does not re-enter this watcher.
                editText.removeTextChangedListener(this)
                editText.setText(pendingNumber)
                // Re-read because the length filter may have shortened the text during setText.
                pendingNumber = editText.text.toString()
                editText.setSelection(pendingNumber.length)
                editText.addTextChangedListener(this)
                if (!pendingNumber.isNullOrEmpty()) {
                    val pendingNumberLength = pendingNumber.length
                    val pendingNumberCCode = getCountryCode()
                    val startsWithCCode =
                        !pendingNumberCCode.isNullOrEmpty() && pendingNumber.startsWith(pendingNumberCCode)
                    // At least 7 digits, plus the country code length when the number starts with
                    // it. With "65" and "6591234567", the minimum is 9.
                    val minLength =
                        (if (startsWithCCode) pendingNumberCCode.length else 0) + 7

                    if (pendingNumberLength >= minLength && unnamed.isValidPhoneNumber(
                            pendingNumber
                        )
                    ) {
                        nextActionListener.onNextAction()
                    }
                }
                // Cleared so the next edit starts with nothing pending.
                pendingNumber = ""
            }
        }
    }

    fun getCountryCode(): String = myCountryCode

    fun setCountryCode(countryCode: String?) {
        // A null code is stored as "", so getCountryCode never returns null.
        myCountryCode = countryCode ?: ""
    }

    init {
        myCountryCode = countryCode ?: ""
        nextActionListener = listener
    }
}
