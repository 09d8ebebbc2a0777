/*
 * Lets the refresh gesture depend on a chosen child: when one is set, refresh can start only once
 * that child cannot scroll further up; with none set, the base check applies.
 */
package sg.caltevia.tpg4gvoice.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
  public View activeChild;

  public CustomSwipeRefreshLayout(Context context) {
    super(context);
  }

  public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean canChildScrollUp() {
    return (activeChild == null) ? super.canChildScrollUp() : activeChild.canScrollVertically(-1);
  }

  public void setActiveChild(View child) {
    activeChild = child;
  }
}
