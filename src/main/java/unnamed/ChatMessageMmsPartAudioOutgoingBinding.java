package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of chat_message_mms_part_audio_outgoing, an MMS audio part shown
 * like an outgoing audio message (ChatMessageAudioOutgoingBinding), with the same views.
 */
public class ChatMessageMmsPartAudioOutgoingBinding extends ChatMessageAudioOutgoingBinding {

    public ChatMessageMmsPartAudioOutgoingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
