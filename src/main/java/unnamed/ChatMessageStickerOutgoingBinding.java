package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of chat_message_sticker_outgoing, the outgoing twin of the
 * incoming sticker message (ChatMessageStickerIncomingBindingImpl), with the same views.
 */
public class ChatMessageStickerOutgoingBinding extends ChatMessageStickerIncomingBindingImpl {

    public ChatMessageStickerOutgoingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
