package sg.caltevia.tpg4gvoice.components;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The container of the actions overlay (overlay_flow_actions): its action views are laid out in
 * rows that wrap to the next line. The material library's flow layout does the measuring and
 * layout.
 */
public class FlowLayout extends com.google.android.material.internal.FlowLayout {

  public FlowLayout(Context context) {
    super(context);
  }

  public FlowLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
