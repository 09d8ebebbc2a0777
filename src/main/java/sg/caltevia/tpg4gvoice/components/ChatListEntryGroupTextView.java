package sg.caltevia.tpg4gvoice.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.calmetra.wmc.uicomponents.font.FontTextView;

/**
 * A TextView that limits its width to half of the spec width it is given.
 */

public class ChatListEntryGroupTextView extends FontTextView {
  public ChatListEntryGroupTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int width = MeasureSpec.getSize(widthMeasureSpec);
    // Caps the text at half the offered width. For example, a 600 px spec allows at most 300 px.
    setMaxWidth(width / 2);
    setMeasuredDimension(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
