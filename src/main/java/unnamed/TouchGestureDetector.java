/*
 * Turns a stream of touch events into drag steps and fling notifications for an optional listener.
 * Down records the start point and opens a velocity tracker. Moves report no drag until the
 * pointer has travelled the touch slop; after that, each move reports its offset from the last
 * reported point. Up, after a drag, reports a fling when either velocity axis reaches the platform
 * minimum, and up and cancel both recycle the tracker.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Single-pointer drag and fling detection. Subclasses pick the pointer (getActiveX/Y) and add
 * scaling (isScaling).
 */
public class TouchGestureDetector {

    /**
     * May stay null; drags and flings are then still tracked but not reported.
     */
    public GestureListener gestureListener;
    /**
     * Updated only once dragging, so small moves before the drag add up against the slop, measured
     * from the down point.
     */
    public float mLastTouchX;
    public float mLastTouchY;
    public final float mTouchSlop;
    public final float mMinimumVelocity;

    private VelocityTracker mVelocityTracker;
    private boolean mIsDragging;

    public TouchGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public float getActiveX(MotionEvent event) {
        return event.getX();
    }

    public float getActiveY(MotionEvent event) {
        return event.getY();
    }

    public boolean isScaling() {
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mVelocityTracker = VelocityTracker.obtain();
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(event);
                }
                mLastTouchX = getActiveX(event);
                mLastTouchY = getActiveY(event);
                mIsDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(event);
                final float y = getActiveY(event);
                // With a slop of 8, a move to (6, 8) from the down point gives a distance of 10,
                // starts the drag and reports onDrag(6, 8) at once.
                final float dx = x - mLastTouchX;
                final float dy = y - mLastTouchY;
                if (!mIsDragging) {
                    // A drag starts once the pointer has moved at least the touch slop.
                    mIsDragging = Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
                }
                if (mIsDragging) {
                    if (gestureListener != null) {
                        gestureListener.onDrag(dx, dy);
                    }
                    mLastTouchX = x;
                    mLastTouchY = y;
                    // Only the moves of a drag feed the tracker, besides the down and up events.
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(event);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (mIsDragging && mVelocityTracker != null) {
                    mLastTouchX = getActiveX(event);
                    mLastTouchY = getActiveY(event);
                    mVelocityTracker.addMovement(event);
                    // A unit of 1000 gives pixels per second, the unit of mMinimumVelocity.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    final float vX = mVelocityTracker.getXVelocity();
                    final float vY = mVelocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity && gestureListener != null) {
                        // The velocities are passed negated.
                        gestureListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
                    }
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
            }
        }
        // Every event is reported as consumed, whatever its action.
        return true;
    }
}
