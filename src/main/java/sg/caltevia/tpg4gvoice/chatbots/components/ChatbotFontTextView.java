package sg.caltevia.tpg4gvoice.chatbots.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.uicomponents.font.FontTextView;

/**
 * The chatbot's name in the app font (the details header and the chatbot overlay).
 */
public class ChatbotFontTextView extends FontTextView {

  public ChatbotFontTextView(@NonNull Context context) {
    super(context);
  }

  public ChatbotFontTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }
}
