package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of chat_message_mms_part_audio_incoming, an MMS audio part shown
 * like an incoming audio message (ChatMessageAudioIncomingBinding), with the same views.
 */
public class ChatMessageMmsPartAudioIncomingBinding extends ChatMessageAudioIncomingBinding {

    public ChatMessageMmsPartAudioIncomingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
