package sg.caltevia.tpg4gvoice.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import unnamed.TouchListener;

/**
 * A CoordinatorLayout whose touches a listener may take over: while one is set, it sees every
 * touch first, and a touch it consumes goes no further (the home screen drags its content so).
 */
public class InterceptTouchCoordinatorLayout extends CoordinatorLayout {
  @Nullable
  public TouchListener touchListener;
  /** True from the touch the listener took until the end of that gesture. */
  public boolean intercepting;

  public InterceptTouchCoordinatorLayout(Context context) {
    super(context);
  }

  public InterceptTouchCoordinatorLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InterceptTouchCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setOnInterceptTouchListener(@Nullable TouchListener listener) {
    touchListener = listener;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Once the listener consumes a touch, the rest of the gesture comes to onTouchEvent.
    intercepting = touchListener != null && touchListener.onTouch(ev);
    return intercepting || super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (intercepting && touchListener != null) {
      int action = ev.getActionMasked();
      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
        intercepting = false;
      }
      return touchListener.onTouch(ev);
    }
    return super.onTouchEvent(ev);
  }
}
