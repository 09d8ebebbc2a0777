package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of chat_message_mms_part_file_incoming, the incoming twin of the outgoing MMS file
 * part (ChatMessageMmsPartFileOutgoingBindingImpl), with the same views.
 */
public class ChatMessageMmsPartFileIncomingBinding extends ChatMessageMmsPartFileOutgoingBindingImpl {

    public ChatMessageMmsPartFileIncomingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
