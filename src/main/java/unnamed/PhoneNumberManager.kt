package unnamed

import android.telephony.PhoneNumberUtils

/**
 * Phone number checks and forms of the contacts screens.
 */
class PhoneNumberManager private constructor() {

    fun isValidNumber(number: String): Boolean = PhoneNumberValidator.isValidPhoneNumber(number)

    /** Keeps the dial characters only: "+34 600-11 22" gives "+346001122". */
    fun normalizeNumber(number: String): String = PhoneNumberUtils.normalizeNumber(number)

    /** The number in international form, with its country code. */
    fun transformCountryCode(number: String): String =
        PhoneHelperHolder.getPhoneNumberHelper().toInternationalFormat(number)

    companion object {
        private val instance = PhoneNumberManager()

        @JvmStatic
        fun getInstance(): PhoneNumberManager = instance
    }
}
