package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of chat_message_post_call_text_incoming, the incoming twin of the
 * outgoing post-call text message (ChatMessagePostCallTextOutgoingBindingImpl), with the same views.
 */
public class ChatBalloonLottieBinding extends ChatMessagePostCallTextOutgoingBindingImpl {

    public ChatBalloonLottieBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
