package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Moves a draggable view (DraggableViewHelper, the call overlays) with the finger. The position the
 * callback reports at touch down plus the finger's travel is offered to it on every move; each
 * position it takes is recorded in the SwipeTracker so that the release can be read as a fling.
 * A touch that never travels beyond the touch slop ends as a tap.
 */
public class DragTouchHandler implements View.OnTouchListener {

    private final SwipeTracker tracker;
    private final ViewSelectionCallback callback;
    private int startX;
    private int startY;
    private boolean dragging;

    public DragTouchHandler(SwipeTracker tracker, ViewSelectionCallback callback) {
        this.tracker = tracker;
        this.callback = callback;
    }

    public DragTouchHandler(ViewSelectionCallback callback) {
        this(new SwipeTracker(), callback);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                dragging = false;
                if (!callback.isEnabled()) {
                    return false;
                }
                startX = callback.getX();
                startY = callback.getY();
                tracker.samples.clear();
                tracker.regression = null;
                tracker.direction = Integer.MIN_VALUE;
                tracker.firstX = tracker.lastX = (int) event.getRawX();
                tracker.firstY = tracker.lastY = (int) event.getRawY();
                tracker.firstTime = tracker.lastTime = event.getEventTime();
                tracker.pointerCount = event.getPointerCount();
                addSample(event.getEventTime());
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                tracker.lastX = (int) event.getRawX();
                tracker.lastY = (int) event.getRawY();
                tracker.lastTime = event.getEventTime();
                tracker.pointerCount = Math.max(tracker.pointerCount, event.getPointerCount());
                int dx = tracker.lastX - tracker.firstX;
                int dy = tracker.lastY - tracker.firstY;
                if (!dragging) {
                    int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    if (!callback.isEnabled() || dx * dx + dy * dy <= slop * slop) {
                        return false;
                    }
                    dragging = true;
                    callback.onDragStart();
                }
                int x = startX + dx;
                int y = startY + dy;
                if (callback.isDragAllowed(x, y)) {
                    callback.moveTo(x, y);
                    callback.updatePosition();
                }
                addSample(event.getEventTime());
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                tracker.lastTime = event.getEventTime();
                if (dragging) {
                    dragging = false;
                    tracker.direction = tracker.getDirection();
                    callback.onDragEnd();
                    callback.saveFraction();
                    return true;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP && callback.isEnabled()) {
                    // No travel beyond the slop: the drag never started, the touch was a tap.
                    callback.onDragCancel();
                    return true;
                }
                return false;
            }
            default:
                return dragging;
        }
    }

    private void addSample(long time) {
        TransferStats sample = new TransferStats();
        sample.mCount = callback.getX();
        sample.mErrors = callback.getY();
        sample.mBytes = time;
        tracker.samples.add(sample);
    }
}
