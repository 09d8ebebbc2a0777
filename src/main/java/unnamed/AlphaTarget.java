package unnamed;

import android.widget.ImageView;

/**
 * A screen with an image that fades in and out (AnimatorUpdateHandler kind 0 sets the image's
 * alpha while it is not hidden) and that can be put back to its first state (BackPressedAction:
 * resetView, then a toast).
 */
public abstract class AlphaTarget extends BaseFragment {

    /** Set while the image is hidden: the fade leaves its alpha alone. */
    public boolean hidden;

    /** The image whose alpha the fade animates. */
    public ImageView imageView;

    /** Puts the screen back to its first state. */
    public abstract void resetView();
}
