/*
 * Forwards focus changes to the owning fragment's current focusListener. It reads the listener on
 * every change, so a later replacement takes effect, and does nothing while it is null.
 */
package unnamed;

import android.view.View;

public final class FocusListenerForwarder implements View.OnFocusChangeListener {
    public final ChatInputFragment owner;

    public FocusListenerForwarder(ChatInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        View.OnFocusChangeListener listener = owner.focusListener;
        if (listener != null) {
            listener.onFocusChange(v, hasFocus);
        }
    }
}
