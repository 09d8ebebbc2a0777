package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of chat_message_mms_part_vcard_incoming, an MMS vCard part (incoming),
 * with the views and base of the vCard balloon binding (ChatMessageVcardOutgoingBindingImpl).
 */
public class ChatMessageMmsPartVcardIncomingBinding extends ChatMessageVcardOutgoingBindingImpl {

    public ChatMessageMmsPartVcardIncomingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
