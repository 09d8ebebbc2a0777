package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of chat_message_mms_part_text_outgoing, the outgoing twin of the
 * incoming MMS text part (ChatMessageMmsPartTextIncomingBindingImpl), with the same views.
 */
public class ChatMessageMmsPartTextOutgoingBinding extends ChatMessageMmsPartTextIncomingBindingImpl {

    public ChatMessageMmsPartTextOutgoingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
