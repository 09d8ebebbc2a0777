package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * The recipients' input field of ComposerRecipientsController: when the chips wrap it to another
 * line (its bounds change), the scrolling parents are asked to bring the field back into view, so
 * the user keeps seeing what they type.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final ComposerRecipientsController controller;

    public LayoutChangeListener(ComposerRecipientsController controller) {
        this.controller = controller;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
            return;
        }
        if (controller.inputView.hasFocus()) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()));
        }
    }
}
