/*
 * Reports to a listener each time a scroll leaves the last child's bottom edge within the visible
 * area, so it can fire repeatedly while the view stays at the bottom.
 */
package sg.caltevia.tpg4gvoice.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import unnamed.ScrollViewListener;

/**
 * This is a custom view that overrides default scroll view
 * It notifies its listener when the scroll view is scrolled
 * to bottom.
 */

public class CustomScrollView extends ScrollView {
  public ScrollViewListener listener;

  public CustomScrollView(Context context) {
    super(context);
  }

  public CustomScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


  @Override
  public void onScrollChanged(int x, int y, int oldx, int oldy) {
    // Expects at least one child. Example: child top 0, bottom 2000, view height 800 and scrollY
    // 1200 give diff 2000 - (2000 + 0) = 0, so the listener is told.
    View view = getChildAt(getChildCount() - 1);
    final int viewBottom = view.getBottom();
    final int scrollViewBottom = getHeight() + getScrollY();
    int diff = (viewBottom - (scrollViewBottom + view.getTop()));

    if (diff <= 0 && listener != null) {
      listener.onScrolledToBottom();
    }
    super.onScrollChanged(x, y, oldx, oldy);
  }

  public void setScrollViewListener(ScrollViewListener scrollViewListener) {
    this.listener = scrollViewListener;
  }
}
