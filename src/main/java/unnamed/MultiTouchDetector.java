/*
 * Tracks a two-finger gesture and passes moves to a listener, holding off while the touch sits
 * within the screen-edge slop zone. onTouchEvent works in two phases: before gestureActive is set,
 * it waits for a second pointer away from the edge; after that, it refreshes state through
 * updateEvents on each move and calls onMove when the pressure ratio allows. The listener, the
 * edge flag and reset belong to MultiTouchGestureDetector, which this instance must be.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.calmetra.wmc.imagelibrary.components.ImageSize;

import java.util.Objects;

public abstract class MultiTouchDetector {

    public final Context context;
    public ImageSize padding;
    public final float edgeSlop;

    public MotionEvent firstEvent;
    public MotionEvent lastEvent;
    public float startSpanY;
    public float startSpanX;
    public float startPressure;
    public float spanX;
    public float spanY;
    public float currentPressure;
    /**
     * Stays false until a two-finger touch is seen away from the screen edge, and selects which
     * switch in onTouchEvent handles events.
     */
    public boolean gestureActive;

    public MultiTouchDetector(Context context, ImageSize padding) {
        this.context = context;
        this.padding = padding;

        ViewConfiguration configuration = ViewConfiguration.get(context);
        edgeSlop = configuration.getScaledEdgeSlop();
    }

    public MultiTouchDetector(Context context) {
        this.context = context;
        this.padding = new ImageSize(0,0);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        edgeSlop = configuration.getScaledEdgeSlop();
    }

    /**
     * True when the raw screen position lies within edgeSlop of a border, with padding taken off
     * the right and bottom; width 1080, slop 24 and zero padding give rightEdge 1056, so x = 1060
     * is true.
     */
    @SuppressWarnings("UnnecessaryLocalVariable") public boolean isOutsideEdge(MotionEvent event) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float edgeSlop = this.edgeSlop;
        float rightEdge = metrics.widthPixels - edgeSlop - padding.width;
        float bottomEdge = metrics.heightPixels - edgeSlop - padding.height;
        float x0 = event.getRawX();
        float y0 = event.getRawY();
        return (x0 < edgeSlop || y0 < edgeSlop || x0 > rightEdge || y0 > bottomEdge);
    }

    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Edge state, listener and reset belong to the concrete detector
        final MultiTouchGestureDetector detector = (MultiTouchGestureDetector) this;

        if (!gestureActive) {
            switch (action) {
                case MotionEvent.ACTION_POINTER_DOWN: {
                    detector.reset();

                    firstEvent = MotionEvent.obtain(event);
                    updateEvents(event);

                    boolean touchOutsideEdge = isOutsideEdge(event);
                    detector.active = touchOutsideEdge;
                    // Starting away from the edge arms the gesture at once; the listener must
                    // already be set or requireNonNull throws.
                    if (!touchOutsideEdge) {
                        Objects.requireNonNull(detector.listener);
                        gestureActive = true;
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    // Only a touch that began in the edge zone is checked again, and the gesture
                    // arms once the touch moves inside.
                    if (!detector.active) break;

                    // Check if still outside edge
                    boolean touchOutsideEdge = isOutsideEdge(event);
                    detector.active = touchOutsideEdge;
                    if (!touchOutsideEdge) {
                        Objects.requireNonNull(detector.listener);
                        gestureActive = true;
                    }
                }
            }
        } else {
            switch (action) {
                case MotionEvent.ACTION_MOVE: {
                    updateEvents(event);
                    // Ratio of current to baseline pressure; a baseline of 0.9 and a current of
                    // 0.6 give about 0.667, which is below 0.67, so onMove is skipped.
                    float pressure = currentPressure / startPressure;
                    if (pressure > 0.67f) {
                        // When the listener returns true, the current event becomes the new
                        // baseline, so later spans are measured from here.
                        if (detector.listener.onMove(detector)) {
                            firstEvent.recycle();
                            firstEvent = MotionEvent.obtain(event);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    updateEvents(event);
                    if (!detector.active) {
                        Objects.requireNonNull(detector.listener);
                    }
                    detector.reset();
                    break;
                }
                // Unlike pointer up, cancel resets without reading the event.
                case MotionEvent.ACTION_CANCEL: {
                    if (!detector.active) {
                        Objects.requireNonNull(detector.listener);
                    }
                    detector.reset();
                    break;
                }
            }
        }

        return true;
    }

    public void updateEvents(MotionEvent event) {
        MotionEvent prev = firstEvent;

        // Cleanup previous current MotionEvent
        if (lastEvent != null) {
            // Recycled before a new copy is obtained, so only one latest-event copy is held.
            lastEvent.recycle();
            lastEvent = null;
        }

        lastEvent = MotionEvent.obtain(event);
        long timeDelta = event.getEventTime() - prev.getEventTime();
        currentPressure = event.getPressure(event.getActionIndex());
        startPressure = prev.getPressure(prev.getActionIndex());

        // Calculate current and previous coordinates
        float cX, cY;
        float pX, pY;

        // Spans need two pointers in both events; otherwise the span fields keep their previous
        // values.
        if (event.getPointerCount() >= 2 && firstEvent.getPointerCount() >= 2) {
            final MotionEvent upEvent = prev;
            final int id1 = 0;
            final int id2 = 1;

            final float x0 = upEvent.getX(id1);
            final float y0 = upEvent.getY(id1);
            final float x1 = upEvent.getX(id2);
            final float y1 = upEvent.getY(id2);

            // Signed differences, pointer 1 minus pointer 0; pointers at (100,200) and (300,260)
            // give a span of (200,60).
            pX = (x1 - x0);
            pY = (y1 - y0);


            cX = (event.getX(id2) - event.getX(id1));
            cY = (event.getY(id2) - event.getY(id1));

            startSpanX = pX;
            startSpanY = pY;
            spanX = cX;
            spanY = cY;
        }

    }
}
