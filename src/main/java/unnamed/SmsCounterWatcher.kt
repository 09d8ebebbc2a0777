/*
 * Turns the text of an edit field into a counter string passed to onNameChanged. The string holds
 * the characters left when a maximum is set, and otherwise a count built from SMS segments; empty
 * text gives "-1".
 */
package unnamed

import android.text.Editable
import com.dortatra.wcl.sdk.sms.GsmCharset

class SmsCounterWatcher(
    private val maxLength: Int,
    private val countDeterminer: GsmCharset.SMSCharCounter,
    private val callback: NameListener
) : ToggleTextWatcher() {

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        if (enabled) {
            return
        }
        val body = editable?.toString() ?: ""
        if (body.isEmpty()) {
            callback.onNameChanged("-1")
        } else if (maxLength != -1) {
            // For example, maxLength 160 and 10 characters give "150", and text longer than the
            // maximum gives a negative number.
            callback.onNameChanged((maxLength - body.length).toString())
        } else {
            val bodyCount = SmsSegments.countSmsSegments(body)
            if (bodyCount[1] > 50 && bodyCount[0] <= 1) {
                callback.onNameChanged("-1")
            } else {
                // An array [2, 30] gives "30 (2)", and any size other than two gives an empty
                // string.
                callback.onNameChanged(if (bodyCount.size == 2) "${bodyCount[1]} (${bodyCount[0]})" else "")
            }
        }
    }
}
