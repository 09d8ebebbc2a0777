/*
 * Waits until the owner's content container has been laid out with a nonzero size, then removes
 * itself and calls initCanvas.
 */
package unnamed;

import android.view.ViewTreeObserver;

public class GlobalLayoutWaiter implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SelfieStickerFragment owner;

    public GlobalLayoutWaiter(SelfieStickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Layout passes with a zero width or height are skipped, and the listener is removed
        // before initCanvas so later layouts do not run it again.
        if (owner.binding.contentContainer.getWidth() != 0 && owner.binding.contentContainer.getHeight() != 0) {
            CompatUtils.removeLayoutListener(owner.binding.contentContainer.getViewTreeObserver(), this);
            owner.initCanvas();
        }
    }
}
