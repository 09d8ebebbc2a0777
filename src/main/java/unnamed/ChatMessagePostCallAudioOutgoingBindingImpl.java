package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of chat_message_post_call_audio_outgoing, the outgoing twin of the
 * incoming post-call audio message (ChatMessagePostCallAudioIncomingBindingImpl), with the same views.
 */
public class ChatMessagePostCallAudioOutgoingBindingImpl extends ChatMessagePostCallAudioIncomingBindingImpl {

    public ChatMessagePostCallAudioOutgoingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
