package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of chat_message_emojis_incoming, the incoming twin of the
 * outgoing emojis message (ChatMessageEmojisOutgoingBindingImpl), with the same views.
 */
public class ChatMessageEmojisIncomingBinding extends ChatMessageEmojisOutgoingBindingImpl {

    public ChatMessageEmojisIncomingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
