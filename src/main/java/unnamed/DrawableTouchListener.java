/*
 * Detects touches on the compound drawables of a text field by testing the touch coordinates
 * against each drawable's bounds, in the order left, right, top, bottom. On release it reports a
 * position code to the field's listener. A touch that lands in a drawable region is consumed for
 * the whole gesture, so the field does not also handle it as a tap on the text.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.calmetra.wmc.uicomponents.font.FontTextInputEditText;

/**
 * {@link View.OnTouchListener} that reports clicks on the compound drawables of a
 * {@link FontTextInputEditText}.
 */
public final class DrawableTouchListener implements View.OnTouchListener {

    public final FontTextInputEditText editText;

    public DrawableTouchListener(FontTextInputEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a listener every touch falls through to the field's normal handling.
        if (editText.listener == null) {
            return false;
        }

        // The left region runs from x = 0 to the drawable's width; a 48 px icon catches touches at
        // x ≤ 48. The codes reported are 2 for left, 3 for right, 0 for top and 1 for bottom.
        if (editText.drawableLeft != null && event.getX() <= editText.drawableLeft.getBounds().width()) {
            // Returning true already on ACTION_DOWN keeps the rest of the gesture coming here, so
            // the click is reported once, on ACTION_UP.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                editText.listener.onDrawableClick(2);
            }
            return true;
        } else if (editText.drawableRight != null && event.getX() >= (editText.getWidth() - editText.drawableRight.getBounds().width())) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                editText.listener.onDrawableClick(3);
            }
            return true;
        } else if (editText.drawableTop != null && event.getY() <= editText.drawableTop.getBounds().height()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                editText.listener.onDrawableClick(0);
            }
            return true;
        } else if (editText.drawableBottom != null && event.getY() >= (editText.getHeight() - editText.drawableBottom.getBounds().height())) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                editText.listener.onDrawableClick(1);
            }
            return true;
        }

        return false;
    }
}
