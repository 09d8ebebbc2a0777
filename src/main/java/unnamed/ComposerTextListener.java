package unnamed;

import androidx.annotation.NonNull;

/**
 * Hears the text typed in a chat input: ComposerMentionsWatcher is one and hands each change on to
 * the input's composerListener.
 */
public interface ComposerTextListener {

    /** The text changed; start is where the change began (4 for a 1:1 chat), count its length. */
    void onTextChanged(@NonNull CharSequence text, int start, int count);

    /** The input is back to no pending change. */
    void onReset();
}
