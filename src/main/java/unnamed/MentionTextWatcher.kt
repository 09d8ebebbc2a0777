/*
 * Text watcher that runs EmojiProcessor when a growing edit leaves text that wholly matches
 * EmojiTables.lastSeparatorRegex, and passes any changed result to textSink.
 */
package unnamed

import android.text.Editable

class MentionTextWatcher(textProcessor : TextProcessor, private val textSink : PathConsumer) : ToggleTextWatcher() {

    var lastText: String = ""

    override fun afterTextChanged(editable: Editable?) {
        val text = editable.toString()
        // Skips while enabled is true, on deletions and on unchanged text; lastText is set only in
        // beforeTextChanged.
        if (enabled || lastText.length > text.length || lastText == text ||
                !EmojiTables.lastSeparatorRegex.matches(text)) {
            return
        }
        val newText = EmojiProcessor.process(text).toString()
        if (text != newText) {
            textSink.accept(newText)
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        if (enabled || lastText == sequence.toString()) {
            return
        }
        lastText = sequence.toString()
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
