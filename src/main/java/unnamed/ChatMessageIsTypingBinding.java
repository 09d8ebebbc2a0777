package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of the "is typing" row (chat_message_is_typing): the root is the single font text view
 * that IsTypingMessage fills, so it is a {@link TextBinding}.
 */
public class ChatMessageIsTypingBinding extends TextBinding {

  public ChatMessageIsTypingBinding(@Nullable DataBindingComponent component, @NonNull View view) {
    super(component, view);
  }
}
