package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

/**
 * Tracks the active pointer of a multi-touch gesture.
 */
@TargetApi(5)
public class ActivePointerTouchHelper extends TouchGestureDetector {

    /**
     * -1 means no pointer is down. It is set on DOWN and cleared on UP or CANCEL.
     */
    public int mActivePointerId = -1;
    public int mActivePointerIndex = 0;

    public ActivePointerTouchHelper(Context context) {
        super(context);
    }

    @Override
    public float getActiveX(MotionEvent event) {
        // getX(int) can throw when the stored index is not valid for this event, such as -1 from
        // findPointerIndex. The primary pointer's X is used then.
        try {
            return event.getX(mActivePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    @Override
    public float getActiveY(MotionEvent event) {
        try {
            return event.getY(mActivePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer that lifted is encoded in the action bits, not at index 0.
                final int pointerIndex =
                        (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (event.getPointerId(pointerIndex) == mActivePointerId) {
                    // This was our active pointer going up.
                    // Choose a new active pointer and move the last touch position there.
                    final int newIndex = pointerIndex == 0 ? 1 : 0;
                    mActivePointerId = event.getPointerId(newIndex);
                    mLastTouchX = event.getX(newIndex);
                    mLastTouchY = event.getY(newIndex);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = -1;
                break;
        }

        // Fall back to the first pointer when no pointer is active.
        mActivePointerIndex = event.findPointerIndex(mActivePointerId != -1 ? mActivePointerId : 0);

        try {
            super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // Ignored so that the gesture does not crash.
        }

        // Every event is reported as handled, even when the superclass threw.
        return true;
    }
}
