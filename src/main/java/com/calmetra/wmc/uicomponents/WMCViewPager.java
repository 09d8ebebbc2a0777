/*
 * Decides which touches reach the ViewPager's swipe handling, optionally sizes the pager to its
 * tallest child, and can page by itself on a timer. Layout attributes read at construction set the
 * swipe, height and auto-page flags. When auto paging is on, the runnable is posted with a delay
 * of autoPageTime whenever the view attaches or a page settles, and removed on detach or whenever
 * a scroll is under way. While auto paging is on, every page scroll also lasts a fixed 500 ms.
 */
package com.calmetra.wmc.uicomponents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import unnamed.R;
import unnamed.AppLogger;
import unnamed.AutoPageRunnable;

/**
 * ViewPager that can:
 * <p>
 * 1) Allow or ignore swipes, optionally allowing only swipes to the right.
 * <p>
 * 2) Wrap its height to the tallest child and page automatically.
 */
public final class WMCViewPager extends ViewPager {

  /**
   * Initial height used when wrapping the height of the children.
   */
  public static final int DEFAULT_VALUE = 0;

  /**
   * This boolean just enables or disables the intercept operations.<br/>
   */
  public boolean allowSwipe;

  /**
   * This boolean enables swipe to be allowed only to the right side.<br/>
   */
  public boolean allowOnlyRightSwipe;

  /**
   * This boolean allows the view to change size to the currentView size.<br/>
   */
  public boolean wrapHeight;
  /**
   * X of the last ACTION_DOWN; each ACTION_MOVE is compared with this point, not with the previous
   * move.
   */
  public float lastTouchX;

  /**
   * Only created when the allowAutoScroll attribute is true.
   */
  public Runnable autoScrollRunnable;
  /**
   * Delay in milliseconds before the next automatic page; zero or less means nothing is posted.
   */
  public long autoPageTime;

  public WMCViewPager(@NonNull final Context context) {
    super(context);
    parseAttributes(context, null);
  }

  public WMCViewPager(@NonNull final Context context, @Nullable final AttributeSet attrs) {
    super(context, attrs);
    parseAttributes(context, attrs);
  }

  public final void parseAttributes(@NonNull final Context context, @Nullable final AttributeSet attrs) {
    // Without an attribute set nothing here runs, so allowSwipe keeps its field default of false
    // and swipes are ignored until setAllowSwipe(true).
    if (!isInEditMode()) {
      if (attrs != null) {

        allowSwipe = true;
        autoPageTime = 0;

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WMCViewPager, 0, 0);
        allowSwipe = typedArray.getBoolean(R.styleable.WMCViewPager_allowSwipe, true);
        allowOnlyRightSwipe = typedArray.getBoolean(R.styleable.WMCViewPager_allowOnlyRightSwipe, false);
        wrapHeight = typedArray.getBoolean(R.styleable.WMCViewPager_wrapHeight, false);
        final boolean allowAutoPage = typedArray.getBoolean(R.styleable.WMCViewPager_allowAutoScroll, false);
        typedArray.recycle();

        if (allowAutoPage) {
          autoScrollRunnable = new AutoPageRunnable(this);

          try {
            // Replaces ViewPager's private scroller so page changes use AutoPageScroller; if the
            // field lookup or assignment throws, the exception is only logged and the default
            // scroller stays.
            final Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(this, new AutoPageScroller(getContext()));
          } catch (final Exception e) {
            AppLogger.logger.logDebug("WMCViewPager", "setAutoPageScroll: ", e.toString());
          }
        }

        super.setOverScrollMode(OVER_SCROLL_NEVER);
      }
    }
  }

  /**
   * Returns false only for a move that ends left of the down point: down at x=100 then move to 80
   * gives false, while a move to 120 gives true; other actions always pass.
   */
  public final boolean isSwipeAllowed(@NonNull final MotionEvent motionEvent) {
    if (!allowOnlyRightSwipe) {
      return true;
    }

    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      lastTouchX = motionEvent.getX();
      return true;
    }

    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
      return !(motionEvent.getX() < lastTouchX);
    }

    return true;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (autoPageTime > 0) {
      postDelayed(autoScrollRunnable, autoPageTime);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    removeCallbacks(autoScrollRunnable);
  }

  @Override
  public boolean onInterceptTouchEvent(@NonNull final MotionEvent motionEvent) {
    // An IllegalArgumentException thrown by ViewPager is swallowed here, and the event is reported
    // as not intercepted.
    boolean intercept = false;
    try {
      // Swipes need allowSwipe to be true and must also pass the direction check.
      if (allowSwipe && isSwipeAllowed(motionEvent)) {
        intercept = super.onInterceptTouchEvent(motionEvent);
      }
    } catch (IllegalArgumentException iae) {
      // do nothing
    }
    return intercept;
  }

  @Override
  public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    // Each child is measured with an unspecified height and the tallest result becomes an exact
    // height, so the pager's own height spec is ignored; with no children the height is 0.
    if (wrapHeight && getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
      int desiredHeight = DEFAULT_VALUE;

      // Find the tallest child
      for (int i = 0; i < getChildCount(); i++) {
        final View child = getChildAt(i);
        child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        final int h = child.getMeasuredHeight();
        if (h > desiredHeight) {
          desiredHeight = h;
        }
      }
      // Measure the pager with exactly the tallest child's height
      super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY));
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    super.onPageScrolled(position, positionOffset, positionOffsetPixels);

    // Any scroll cancels the pending automatic page.
    removeCallbacks(autoScrollRunnable);
    // A nonzero pixel offset means the pager sits between pages, so the timer is restarted only
    // once it lands exactly on a page.
    if (positionOffsetPixels != 0) {
      return;
    }
    if (autoPageTime > 0) {
      postDelayed(autoScrollRunnable, autoPageTime);
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(@NonNull final MotionEvent motionEvent) {
    boolean handled = false;
    try {
      if (allowSwipe && isSwipeAllowed(motionEvent)) {
        handled = super.onTouchEvent(motionEvent);
      }
    } catch (IllegalArgumentException iae) {
      // do nothing
    }
    return handled;
  }

  /**
   * Ignored so the OVER_SCROLL_NEVER set through super during construction cannot be changed
   * later.
   */
  @Override
  public void setOverScrollMode(final int mode) {
    // do nothing
  }

  public void setAllowSwipe(final boolean allowSwipe) {
    this.allowSwipe = allowSwipe;
  }

  /**
   * A positive value also posts one run right away, without waiting for attach or a page change.
   */
  public void setAutoPageTime(final long autoPageTime) {
    this.autoPageTime = autoPageTime;

    if (autoPageTime > 0) {
      postDelayed(autoScrollRunnable, autoPageTime);
    }
  }

  public static class AutoPageScroller extends Scroller {

    public AutoPageScroller(final Context context) {
      super(context, new DecelerateInterpolator());
    }

    @Override
    public void startScroll(final int startX, final int startY, final int dx, final int dy, final int duration) {
      // The requested duration is dropped, so every scroll takes 500 ms whatever its distance.
      super.startScroll(startX, startY, dx, dy, 500);
    }
  }

}
