package sg.caltevia.tpg4gvoice.chatbots.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.uicomponents.font.FontTextView;

/**
 * One suggested reply or action chip of a chatbot message (SuggestionsAdapter binds its text,
 * colours, icon and click).
 */
public class ChatbotChipView extends FontTextView {

  public ChatbotChipView(@NonNull Context context) {
    super(context);
  }

  public ChatbotChipView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }
}
