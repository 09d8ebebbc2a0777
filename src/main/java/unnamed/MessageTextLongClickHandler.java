/*
 * Long-click listener that consumes the event only while the owner's mentionsSpanListener exists
 * and its isActive2 returns true; in every other case it returns false, and the long click is not
 * consumed.
 */
package unnamed;

import android.view.View;

public final class MessageTextLongClickHandler implements View.OnLongClickListener{
    public final ChatInputFragment owner;

    public MessageTextLongClickHandler(ChatInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        final Interruptible mentionsSpanListener = owner.mentionsSpanListener;
        return mentionsSpanListener != null && mentionsSpanListener.isActive2();
    }
}
