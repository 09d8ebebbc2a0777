/*
 * Links a ChatInputFragment to the quick share list. Scrolling is allowed unless the fragment's
 * quick share callback exists and is showing, and accepted strings replace the subject field text
 * without firing its length and text watchers.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.chats.quickshare.QuickShareRecyclerView;

public final class QuickShareListener implements QuickShareRecyclerView.ScrollGate, PathConsumer {
    public final ChatInputFragment owner;

    @Override
    public final boolean isScrollEnabled() {
        QuickShareCallback b;
        b = owner.quickShareListener;
        return (b == null) || !b.isShowing();
    }

    @Override
    public final void accept(String s) {
        ChatInputFragment fragment = this.owner;
        LockableTextUtils.setTextWithoutWatchers(s, fragment.subjectEditText,
                fragment.subjectLengthWatcher, fragment.subjectTextWatcher);
    }

    public QuickShareListener(ChatInputFragment owner, int i) {
        this.owner = owner;
    }
}
