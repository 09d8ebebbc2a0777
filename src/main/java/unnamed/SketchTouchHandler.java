/*
 * Turns touches on the sketch view into strokes on the DrawArea or, while editor.hasAlpha is set,
 * into sticker layer events. onTouch is the entry point. It drops touches outside anchorView
 * except up and cancel, sends sticker-mode touches to the sticker layer, and feeds the
 * GestureDetector. It then passes up, move and cancel to the DrawArea itself. The detector's
 * onDown and onScroll pass down and scroll events, and drawing always needs a single pointer.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.calmetra.wmc.imagelibrary.components.DrawArea;

import sg.caltevia.tpg4gvoice.sketch.components.SketchStickerLayer;

public class SketchTouchHandler extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    public View anchorView;
    public DrawArea drawArea;
    public ImageEditState editor;
    public GestureDetector gestureDetector;
    public TouchEventListener listener;
    public SketchStickerLayer stickerLayer;

    /**
     * This constructor leaves listener and stickerLayer null, so sticker routing and touch-start
     * callbacks never happen.
     */
    public SketchTouchHandler(@NonNull Context context, @NonNull ImageEditState imageEditState, @NonNull View view) {
        this.editor = imageEditState;
        this.drawArea = imageEditState.drawArea;
        this.gestureDetector = new GestureDetector(context, this);
        this.anchorView = view;
    }

    public SketchTouchHandler(@NonNull Context context, @NonNull ImageEditState imageEditState, @NonNull View view, @NonNull SketchStickerLayer stickerLayer, @NonNull TouchEventListener touchEventListener) {
        this.editor = imageEditState;
        this.listener = touchEventListener;
        this.drawArea = imageEditState.drawArea;
        this.stickerLayer = stickerLayer;
        this.gestureDetector = new GestureDetector(context, this);
        this.anchorView = view;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        if (this.listener != null) {
            this.listener.onTouchStart();
        }
        // Returns true even when nothing is drawn, because GestureDetector only delivers the rest
        // of a gesture after onDown accepts it.
        if (!(this.editor.hasAlpha || event.getPointerCount() >= 2)) {
            this.drawArea.handleTouch(event.getAction(), event.getX(), event.getY());
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float x = e2.getX();
        float y = e2.getY();
        // Multi-touch or sticker mode makes the scroll unhandled, and the DrawArea does not see
        // it.
        if (this.editor.hasAlpha || e2.getPointerCount() >= 2) {
            return false;
        }
        this.drawArea.handleTouch(e2.getAction(), x, y);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Returns false only when an anchor is set, the point lies outside its bounds and the
        // action is neither UP (1) nor CANCEL (3). For example, with bounds 0,0 to 100,100, a MOVE
        // at (150, 50) is dropped, while an UP there still ends the stroke.
        if (!(this.anchorView == null || new Rect(this.anchorView.getLeft(), this.anchorView.getTop(), this.anchorView.getRight(), this.anchorView.getBottom()).contains((int) event.getX(), (int) event.getY())) && event.getAction() != 1 && event.getAction() != 3) {
            return false;
        }
        // Sticker handling needs both the listener and the layer. Outside sticker mode, every
        // touch clears the layer's highlight first.
        if (this.listener != null && this.stickerLayer != null) {
            if (this.editor.hasAlpha) {
                this.listener.onTouchStart();
                this.stickerLayer.onTouchEvent(event);
                return true;
            }
            this.stickerLayer.clearHighlighted();
        }
        this.gestureDetector.onTouchEvent(event);
        // 1, 2 and 3 are UP, MOVE and CANCEL; DOWN reaches the DrawArea through onDown instead.
        if ((event.getAction() == 1 || event.getAction() == 2 || event.getAction() == 3) && !this.editor.hasAlpha && event.getPointerCount() < 2) {
            this.drawArea.handleTouch(event.getAction(), x, y);
        }
        return true;
    }
}
