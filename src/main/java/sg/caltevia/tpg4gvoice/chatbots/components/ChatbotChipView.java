package sg.caltevia.tpg4gvoice.chatbots.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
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

  /** The chip's outline: a 1 dp border in color (ChatbotChipsHolder's chip list). */
  public void setBorderColor(@NonNull ColorStateList color) {
    getChipBackground().setStroke(Math.round(getResources().getDisplayMetrics().density), color);
  }

  /** The chip's fill (SuggestionsAdapter's chips); the border stays as set. */
  public void setBackgroundColor(@NonNull ColorStateList color) {
    getChipBackground().setColor(color);
  }

  /**
   * The rounded shape behind the chip, created on first use. Its corner radius is larger than any
   * chip, so the shape draws as a pill (GradientDrawable clamps it to half the height).
   */
  @NonNull
  private GradientDrawable getChipBackground() {
    if (!(getBackground() instanceof GradientDrawable)) {
      GradientDrawable shape = new GradientDrawable();
      shape.setCornerRadius(100 * getResources().getDisplayMetrics().density);
      setBackground(shape);
    }
    return (GradientDrawable) getBackground();
  }
}
