/*
 * Writes text into the chat input field without firing its message and mention watchers, so text
 * set in code is not handled as typing.
 */
package unnamed;

public final class StringLogCallback implements PathConsumer, LengthLimitWatcher.LimitListener {
    public final ChatInputFragment host;

    /**
     * The int argument is ignored.
     */
    public StringLogCallback(ChatInputFragment chatInputFragment, int i) {
        this.host = chatInputFragment;
    }

    @Override
    public void accept(String charSequence) {
        ChatInputFragment chatInputFragment = this.host;
        LockableTextUtils.setTextWithoutWatchers(charSequence, chatInputFragment.messageEditText, chatInputFragment.messageTextWatcher, chatInputFragment.mentionsWatcher);
    }
}
