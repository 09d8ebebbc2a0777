package sg.caltevia.tpg4gvoice.chatbots.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import unnamed.ChatTheme;

/**
 * The terms and conditions line of the chatbot input form: a check box the user ticks to accept,
 * and the text with the terms link.
 */
public class ChatbotTermsAndConditionsView extends LinearLayout {

  public final CheckBox checkbox;
  public final FontTextView textView;

  public ChatbotTermsAndConditionsView(@NonNull Context context) {
    this(context, null);
  }

  public ChatbotTermsAndConditionsView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    checkbox = new CheckBox(context);
    textView = new FontTextView(context);
    addView(checkbox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
  }

  /**
   * The link takes the conversation's theme colour; the default theme keeps the link colour set.
   */
  public void setChatTheme(@NonNull ChatTheme chatTheme) {
    if (chatTheme.isCustomTheme()) {
      textView.setLinkTextColor(chatTheme.getPrimaryColor());
    }
  }
}
