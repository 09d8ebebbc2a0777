package unnamed;

import android.content.Context;

import com.calmetra.wmc.imagelibrary.components.ImageSize;

/**
 * A two-pointer gesture with its listener: {@link MultiTouchDetector#onTouchEvent} reports each
 * move of the two pointers to {@link #listener}, and resets the gesture when a pointer goes up.
 */
public abstract class MultiTouchGestureDetector extends MultiTouchDetector {

    /** Receives the moves of the gesture; a true result makes the move the next baseline. */
    public interface Listener {
        boolean onMove(MultiTouchGestureDetector detector);
    }

    public final Listener listener;

    /** True while the second pointer went down at a screen edge: the gesture waits to start. */
    public boolean active;

    public MultiTouchGestureDetector(Context context, ImageSize padding, Listener listener) {
        super(context, padding);
        this.listener = listener;
    }

    public MultiTouchGestureDetector(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    /** Ends the gesture and drops the events it kept. */
    public void reset() {
        if (firstEvent != null) {
            firstEvent.recycle();
            firstEvent = null;
        }
        if (lastEvent != null) {
            lastEvent.recycle();
            lastEvent = null;
        }
        active = false;
        gestureActive = false;
    }
}
