/*
 * Defers a single onMessageSent call on a SingleChatComposerFragment. Its arguments are captured
 * at construction, so the call can run later on whatever thread executes the Runnable.
 */
package unnamed;

import java.util.List;

/** @noinspection ALL */
public final class ForwardCallRunnable implements Runnable {

    public final SingleChatComposerFragment owner;
    public final boolean enabled;

    public final String name;
    public final String label;
    public final List items;
    public final int index;

    public ForwardCallRunnable(SingleChatComposerFragment fragment, String name, String label, List items, int index, boolean enabled) {
        this.owner = fragment;
        this.name = name;
        this.label = label;
        this.items = items;
        this.index = index;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // The fifth argument is always true. enabled, passed last, is the only flag that varies
        // per instance.
        this.owner.onMessageSent(this.name, this.label, this.items, this.index, true, this.enabled);
    }

}
