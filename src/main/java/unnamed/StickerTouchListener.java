/*
 * Sends each touch on the image editor to one of two sticker layers. Nothing happens while
 * imageEditState.hasAlpha is false, but the event is still consumed. A layer already marked moved
 * gets the event first, with firstLayer checked before secondLayer. Otherwise the touch point is
 * hit-tested against each layer in the same order. The layer that gets the event keeps its
 * highlight and the other layer's is cleared.
 */
package unnamed;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import sg.caltevia.tpg4gvoice.sketch.components.SketchStickerLayer;

/**
 * Handle {@link MotionEvent} on two sticker layers.
 */
public final class StickerTouchListener implements View.OnTouchListener {

    public final ImageEditState imageEditState;
    public final SketchStickerLayer firstLayer;
    public final SketchStickerLayer secondLayer;
    public PointF lastPoint;


    /**
     * Note the parameter order: the second layer comes before the first.
     */
    public StickerTouchListener(ImageEditState imageEditState,
                                SketchStickerLayer secondLayer,
                                SketchStickerLayer firstLayer) {
        this.imageEditState = imageEditState;
        this.firstLayer = firstLayer;
        this.secondLayer = secondLayer;
        // lastPoint starts at (0,0) until the first ACTION_DOWN.
        this.lastPoint = new PointF();
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // check if correct item touched
        float x = motionEvent.getX();
        float y = motionEvent.getY();

        // The event is still reported as handled, so it does not pass to other views.
        if (!imageEditState.hasAlpha)
            return true;

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // start
            lastPoint.x = motionEvent.getX();
            lastPoint.y = motionEvent.getY();

        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            float deltaX = Math.abs(motionEvent.getX() - lastPoint.x);
            float deltaY = Math.abs(motionEvent.getY() - lastPoint.y);
            // The point moves only after a shift of at least 4 on either axis. From (10,10), a
            // move to (12,15) has deltaY 5 and updates the point, while (12,13) does not.
            if (deltaX >= 4 || deltaY >= 4) {
                lastPoint.x = motionEvent.getX();
                lastPoint.y = motionEvent.getY();
            }
        }

        // whichever is moved send the events there...
        if (firstLayer.moved) {
            firstLayer.onTouchEvent(motionEvent);
            secondLayer.clearHighlighted();
        } else if (secondLayer.moved) {
            secondLayer.onTouchEvent(motionEvent);
            firstLayer.clearHighlighted();
        } else {
            // ok, figure out which is hit...
            if (firstLayer.hitsItem(x, y)) {
                firstLayer.onTouchEvent(motionEvent);
                secondLayer.clearHighlighted();
            } else if (secondLayer.hitsItem(x, y)) {
                secondLayer.onTouchEvent(motionEvent);
                firstLayer.clearHighlighted();
            }
        }
        // Always true, so this listener consumes every touch, including those that hit no sticker.
        return true;
    }
}
