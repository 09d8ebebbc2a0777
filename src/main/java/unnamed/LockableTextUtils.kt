@file:JvmName("LockableTextUtils")

package unnamed

import android.widget.EditText

/**
 * Utility function that sets text to a view while ignoring current watchers that receive the change.
 *
 * @param text                 the text to be set.
 * @param editText             the view to change text.
 * @param lockableTextWatchers the watchers that should ignore changes.
 */
fun setTextWithoutWatchers(text: String, editText: EditText,
    vararg lockableTextWatchers: TextChangeWatcher2?,
) {
    // Null watchers are skipped.
    val filteredWatchers = lockableTextWatchers.filterNotNull()
    run {
        filteredWatchers.forEach {
            // Watchers get true before and false after the text change. If setText throws, false
            // is never sent.
            it.onTextEnabledChanged(true)
        }
    }
    editText.setText(text)
    // Places the cursor at the end of the new text.
    editText.setSelection(editText.text.length)
    run<Unit> {
        filteredWatchers.forEach {
            it.onTextEnabledChanged(false)
        }
    }
}
