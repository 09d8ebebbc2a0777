/*
 * Reports edits to callback with the new text, the previous text and whether the trimmed text is
 * non-empty. Both steps act only while enabled is false: beforeTextChanged stores lastText, and
 * afterTextChanged reports only when the text differs, so typing "a" over "a" reports nothing.
 */
package unnamed

import android.text.Editable

class TextChangeWatcher(val callback: UploadStatusListener) : ToggleTextWatcher() {
    var lastText = ""

    override fun afterTextChanged(s: Editable?) {
        if (!enabled) {
            val currentText = s?.toString() ?: ""
            if (currentText != lastText) {
                callback.onUploadStatus(currentText, lastText, currentText.trimmedString.isNotEmpty())
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        if (!enabled) lastText = s?.toString() ?: ""
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // no-op
    }
}
