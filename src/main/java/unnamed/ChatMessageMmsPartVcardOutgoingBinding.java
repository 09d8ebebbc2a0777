package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of chat_message_mms_part_vcard_outgoing, an MMS vCard part shown
 * like an outgoing vCard message (ChatMessageVcardOutgoingBindingImpl), with the same views.
 */
public class ChatMessageMmsPartVcardOutgoingBinding extends ChatMessageVcardOutgoingBindingImpl {

    public ChatMessageMmsPartVcardOutgoingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
