/*
 * Shows an overlay that starts fully transparent and becomes opaque as the user drags horizontally
 * towards its middle or flings, limited by the flags in allowedDirections. dispatchTouchEvent can
 * decline a gesture entirely or leave it to a chosen view underneath; onTouchEvent turns
 * horizontal moves into alpha and feeds every event to a GestureDetector whose listener records
 * the down point and handles flings. Alpha drives the registered ActionListeners: exactly 1
 * triggers the action, exactly 0 dismisses, and every release resets them and fades the view out
 * unless it is fully opaque.
 */
package sg.caltevia.tpg4gvoice.components.overlay;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;

import com.dortatra.wcl.COMLibApp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.R;

import unnamed.ActionListener;
import unnamed.Bits;
import unnamed.UiLog;

/**
 * A view class specialized in overlay swipe gesture. This view fades
 * itself based on the user swipe direction allowance provided.
 */
public class OverlayView extends FrameLayout {

    /**
     * Becomes true once any event of the gesture has more than one pointer and stays so until the
     * next down, which makes moves skip the fade and flings do nothing.
     */
    public boolean multiTouch;
    public Animation fadeAnimation;
    /**
     * Optional view whose on-screen area lets a touch go past this overlay; null excludes no area.
     */
    public View interceptView;
    /**
     * Down position in view coordinates, or -1,-1 between gestures; a negative value makes moves
     * bypass the alpha tracking.
     */
    public float[] touchDownPoint;
    public GestureDetectorCompat gestureDetector;
    /**
     * Copy-on-write, so a listener may add or remove listeners while the loops below iterate
     * without a ConcurrentModificationException.
     */
    public List<ActionListener> listeners;
    /**
     * Bit set of Direction flags, 0 until setAllowedDirections is called.
     */
    public int allowedDirections;

    public OverlayView(Context context) {
        super(context);
        init();
    }

    /**
     * Called by each constructor. Alpha is set to 0 last, while the listener list is still empty,
     * so this first onDismiss reaches nobody.
     */
    public final void init() {
        touchDownPoint = new float[] {-1F, -1F};
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureListener());
        listeners = new CopyOnWriteArrayList<>();

        // Loaded with the application context from COMLibApp rather than this view's context; when
        // the animation ends, alpha is forced to 0, which fires onDismiss.
        fadeAnimation = AnimationUtils.loadAnimation(COMLibApp.getContext(),
                R.anim.alpha_to_transparent_out);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // no-op
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAlpha(0F);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // no-op
            }
        });
        setAlpha(0F);
    }

    /**
     * Checks one Direction flag against allowedDirections using Bits.intersects.
     */
    public final boolean isDirectionAllowed(@Direction int direction) {
        return Bits.intersects(allowedDirections, direction);
    }

    /**
     * Returning false on ACTION_DOWN tells the parent that this view declines the gesture, so its
     * later events never arrive here and views beneath can take them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Flag 1 disables all touch handling of this view
        boolean ignore = isDirectionAllowed(1);

        if (ignore) {
            return false;
        }

        if (interceptView != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Let touches on the intercepted view pass through
                Rect hitRect = new Rect();
                int[] location = new int[2];

                interceptView.getDrawingRect(hitRect);
                interceptView.getLocationOnScreen(location);

                // getDrawingRect is in the view's own coordinates, so shifting it by the screen
                // location puts it in the same space as getRawX and getRawY.
                hitRect.offset(location[0], location[1]);

                if (hitRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    return false;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        multiTouch = multiTouch || event.getPointerCount() > 1;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // With no recorded down point (onDown never ran) or with several pointers, only
                // the detector sees the move.
                if (touchDownPoint[0] < 0 || touchDownPoint[1] < 0 || multiTouch) {
                    return gestureDetector.onTouchEvent(event);
                }

                float segment;
                float distance;
                float multiplier = 0F;

                // Fade progressively while the finger moves towards the middle of the view
                if (event.getX() - touchDownPoint[0] > 0) {
                    // A rightward drag only counts while the finger is left of the middle;
                    // getWidth() / 2 is integer division before it becomes a float.
                    if (!isDirectionAllowed(16) || event.getX() > getWidth() / 2) {
                        return gestureDetector.onTouchEvent(event);
                    }

                    // Rightward alpha is (x - downX) / (width/2 - downX): with width 1000 and a
                    // down at 100, x = 300 gives 200/400 = 0.5, and x = 500 gives 1.
                    segment = getWidth() / 2;
                    distance = touchDownPoint[0];
                } else {
                    multiplier = 1F;
                    if (!isDirectionAllowed(4) || event.getX() < getWidth() / 2) {
                        return gestureDetector.onTouchEvent(event);
                    }

                    // Leftward alpha is |1 - (x - width/2) / (downX - width/2)|: with width 1000
                    // and a down at 900, x = 700 gives 1 - 200/400 = 0.5, and x = 500 gives 1.
                    segment = touchDownPoint[0];
                    distance = getWidth() / 2;
                }

                // Clamps x to at least distance; in both branches the checks above already keep x
                // at or above it.
                float position = event.getX() > distance ? event.getX() : distance;
                setAlpha(Math.abs(multiplier - ((position - distance) / (segment - distance))));
                // The detector's answer is ignored, and the move counts as consumed either way.
                gestureDetector.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // Clearing the down point makes any later move of this gesture bypass alpha
                // tracking.
                touchDownPoint[0] = -1;
                touchDownPoint[1] = -1;

                // Check whether animation is needed to dismiss this view
                if (getAlpha() != 1.0) {
                    // Any alpha short of exactly 1 fades out and ends at 0, so a partial drag
                    // dismisses.
                    startAnimation(fadeAnimation);
                }

                for (ActionListener listener : listeners) {
                    listener.onReset();
                }
                // The detector sees the release only after the fade has started, so a fling
                // recognised here sets alpha after the animation has begun.
                gestureDetector.onTouchEvent(event);
                return true;
            default:
                break;
        }
        // ACTION_DOWN lands here, so the detector calls onDown and records the start point.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Replaces the whole flag set, so combine flags before calling.
     */
    public void setAllowedDirections(@Direction int directions) {
        allowedDirections = directions;
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);

        // Only the exact end values notify: 0 fires onDismiss and 1 fires actionTriggered. Values in
        // between notify nobody.
        if (alpha == 0) {
            for (ActionListener listener : listeners) {
                listener.onDismiss();
            }
        } else if (alpha == 1) {
            for (ActionListener listener : listeners) {
                listener.actionTriggered();
            }
        }
    }

    /**
     * Pass null to stop excluding any area.
     */
    public void setViewInterceptor(View view) {
        interceptView = view;
    }

    public OverlayView(Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    public OverlayView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        init();
    }

    /**
     * Inner class, so it can write the outer view's down point and multiTouch flag.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            // For a multi-pointer down, returning false makes the detector report the down as
            // unhandled.
            touchDownPoint[0] = event.getX();
            touchDownPoint[1] = event.getY();
            multiTouch = event.getPointerCount() > 1;
            return !multiTouch;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (multiTouch) {
                return false;
            }
            
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();

                // The larger axis wins. A fling needs over 100 px of travel and over 100 px/s on
                // that axis, and a fling in a direction that is not allowed sets alpha 0, which
                // dismisses instead of triggering.
                if (Math.abs(diffX) > Math.abs(diffY)) {

                    if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                        if (diffX > 0) {
                            setAlpha(isDirectionAllowed(16) ? 1F : 0F);
                        } else {
                            setAlpha(isDirectionAllowed(4) ? 1F : 0F);
                        }
                    }
                } else {
                    // Up & down detection
                    if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                        if (diffY > 0) {
                            setAlpha(isDirectionAllowed(32) ? 1F : 0F);
                        } else {
                            setAlpha(isDirectionAllowed(8) ? 1F : 0F);
                        }
                    }
                }
                result = true;
            } catch (Exception exception) {
                UiLog.warn("OverlayView", "onFling",
                        "Unable to detect onFling direction. Reason: " + exception.getMessage());
            }
            return result;
        }
    }

    /**
     * Direction flags: 1 disables touch handling, 4 swipe left, 8 swipe up,
     * 16 swipe right, 32 swipe down.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
    }
}
