package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of chat_message_sticker_outgoing, the outgoing twin of the
 * incoming sticker message (ChatMessageBinding5), with the same views.
 */
public class ChatMessageStickerOutgoingBinding extends ChatMessageBinding5 {

    public ChatMessageStickerOutgoingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
