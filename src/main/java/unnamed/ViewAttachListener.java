/*
 * One-shot attach listener. On the first attach it removes itself and sets up gesture exclusion
 * for the fragment's preview view. Detach events are ignored.
 */
package unnamed;

import android.view.View;

public class ViewAttachListener implements View.OnAttachStateChangeListener {

    public final VideoCallFragment fragment;

    public ViewAttachListener(VideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Removing the listener first means a later re-attach of the same view does not repeat the
        // setup.
        v.removeOnAttachStateChangeListener(this);
        this.fragment.setupPreviewGestureExclusion(this.fragment.getPreviewView());
    }

    @Override
    public void onViewDetachedFromWindow(View v) {}
}
