package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of chat_message_youtube_outgoing, an outgoing YouTube link,
 * shown like an outgoing link preview (ChatMessageLinkPreviewOutgoingBinding), with the same views.
 */
public class ChatMessageYoutubeOutgoingBinding extends ChatMessageLinkPreviewOutgoingBinding {

    public ChatMessageYoutubeOutgoingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
