package sg.caltevia.tpg4gvoice.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import unnamed.TouchListener;

/**
 * A FrameLayout whose touches a listener may take over: while one is set, it sees every touch
 * first, and a touch it consumes goes no further (the chat's share sheet holds its child so while
 * the sheet moves).
 */
public class InterceptTouchFrameLayout extends FrameLayout {
  @Nullable
  public TouchListener touchListener;
  /** True from the touch the listener took until the end of that gesture. */
  public boolean intercepting;

  public InterceptTouchFrameLayout(Context context) {
    super(context);
  }

  public InterceptTouchFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public InterceptTouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
